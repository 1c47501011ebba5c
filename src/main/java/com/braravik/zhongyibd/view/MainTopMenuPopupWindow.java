/*
 * Manages a drop-down menu built from pop_window_main_top_menu. The first showOrHideMenu call
 * inflates the layout, caches its views and wraps them in a PopupWindow, and later calls toggle
 * it. A HomeBean fills the views with the user's data. setHomeBean only stores the bean until the
 * window exists, and the stored bean is shown when the window is built. The one click listener
 * given to the constructor receives clicks from the logout button and five other buttons.
 */
package com.braravik.zhongyibd.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.bean.HomeBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MainTopMenuPopupWindow {

    private Context mContext;
    private PopupWindow mPop;
    private View.OnClickListener mListener;

    private TextView organizationid;
    private TextView educationid;
    private TextView icard;
    private TextView menunumbertv;
    private TextView menu_level_tv;
    private TextView menunicknametv;
    private CircleImageView menuheadImg;

    private HomeBean homeBean;

    public MainTopMenuPopupWindow(Context context, View.OnClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Refreshes the views only once they exist; before that, showOrHideMenu applies the stored
     * bean when it builds the window.
     */
    public void setHomeBean(HomeBean homeBean) {
        this.homeBean = homeBean;

        if (mPop != null) {
            showDatas(homeBean);
        }
    }

    private void showDatas(HomeBean homeBean) {
        // A null bean leaves the views unchanged. Otherwise each of the three rows gets a left
        // icon, and the level is shown as "LV" followed by its number. The avatar URL is loaded
        // into the circle image through Universal Image Loader.
        if (homeBean != null) {

            if (1 == homeBean.getOrganization_verify()) {    //机构认证
                organizationid.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_jigourenzheng), null, null, null);
            } else {
                organizationid.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_jigourenzheng), null, null, null);
            }
            if (1 == homeBean.getExperience_verify()) {    //行医证
                educationid.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_zilirenheng_sel), null, null, null);
            } else {
                educationid.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_zilirenheng_sel), null, null, null);
            }
            if (1 == homeBean.getIdentity_verify()) {    //身份
                icard.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_shenfenrenzheng_sel), null, null, null);
            } else {
                icard.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_shenfenrenzheng_sel), null, null, null);
            }

            menu_level_tv.setText("LV" + homeBean.getLevel());
            menunumbertv.setText(homeBean.getPhone());
            menunicknametv.setText(homeBean.getFull_name());

            ImageLoader.getInstance().displayImage(homeBean.getAvatar(), menuheadImg);
        }
    }

    public void showOrHideMenu(View aim) {
        try {
            // The window is built only once. The views found here are kept in fields so that
            // showDatas and setHomeBean can update them later.
            if (mPop == null) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.pop_window_main_top_menu, null);

                organizationid = (TextView) view.findViewById(R.id.organization_id);
                educationid = (TextView) view.findViewById(R.id.education_id);
                icard = (TextView) view.findViewById(R.id.icard);
                menunumbertv = (TextView) view.findViewById(R.id.menu_number_tv);
                menu_level_tv = (TextView) view.findViewById(R.id.menu_level_tv);
                menunicknametv = (TextView) view.findViewById(R.id.menu_nickname_tv);
                menuheadImg = (CircleImageView) view.findViewById(R.id.menu_headImg);

                TextView logout_btn = (TextView) view.findViewById(R.id.logout_btn);
                logout_btn.setOnClickListener(mListener);

                view.findViewById(R.id.binglifenxiang_btn).setOnClickListener(mListener);
                view.findViewById(R.id.xitongshezhi_btn).setOnClickListener(mListener);
                view.findViewById(R.id.gongzuoshezhi_btn).setOnClickListener(mListener);
                view.findViewById(R.id.gerenziliao_btn).setOnClickListener(mListener);
                view.findViewById(R.id.showruguanli_btn).setOnClickListener(mListener);

                showDatas(homeBean);

                view.setFocusableInTouchMode(true);
                mPop = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                mPop.setTouchable(true);
                mPop.setFocusable(true);
                // Setting a background drawable together with focusable and outside-touchable lets
                // a touch outside the window, or the back key, dismiss it.
                mPop.setBackgroundDrawable(new BitmapDrawable());
                mPop.setOutsideTouchable(true);
            }
            // Acts as a toggle: a showing window is dismissed, and a hidden one drops down under
            // aim with no offset.
            if (mPop.isShowing()) {
                mPop.dismiss();
            } else
                mPop.showAsDropDown(aim, 0, 0);
        } catch (Exception e) {
            // Any failure while inflating or showing is printed, and the call returns without
            // showing the menu.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the window was never built or is already hidden.
     */
    public void hideMenu() {
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
    }
}
