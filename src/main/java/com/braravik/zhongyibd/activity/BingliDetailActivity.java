/*
 * Reads the order passed in the launching intent, asks the "OrderNoteShow" endpoint for that
 * order's record, and on a successful reply builds three fragments from the parsed NewBingliBean
 * and gives them to a ViewPager. Tab taps go through onTabClick, which slides the indicator,
 * changes the page and updates the selected states. Swipes are caught in the adapter's
 * finishUpdate, which does the same syncing. Both paths share currenttab: imageMove reads it as
 * the indicator's starting tab, so it must be updated only after the animation starts. The pager
 * has no adapter until the reply arrives.
 */
package com.braravik.zhongyibd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.NewBingliBean;
import com.braravik.zhongyibd.bean.OrderBean;
import com.braravik.zhongyibd.fragment.TizhengFragment;
import com.braravik.zhongyibd.fragment.WenzhenFragment;
import com.braravik.zhongyibd.fragment.YizhuFragment;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the case record of an order in three tabs.
 */
public class BingliDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the intent's OrderBean in initData and sent as the order_id request parameter.
     */
    private String orderId;

    private ViewPager viewpager;
    private TextView tabline3;
    private TextView tabline2;
    private TextView tabline1;
    private LinearLayout tabrg;
    private TextView tabrb3;
    private TextView tabrb2;
    private TextView tabrb1;
    /**
     * Screen width in pixels. Each tab, and each indicator step, spans a third of it.
     */
    private int screenWidth;

    /**
     * Filled once in getData, in tab order. It stays empty until the reply arrives, so the adapter
     * reports zero pages until then.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Index of the tab the indicator currently sits over. imageMove uses it as the animation's
     * start.
     */
    private int currenttab = 0;

    private TizhengFragment tizhengFragment;
    private WenzhenFragment wenzhenFragment;
    private YizhuFragment yizhuFragment;


    /**
     * The order goes under the key "OrderBean", which initData reads back with
     * getSerializableExtra.
     */
    public static void luanchBingliDetailActivity(Context context, OrderBean orderBean) {
        Intent intent = new Intent(context, BingliDetailActivity.class);
        intent.putExtra("OrderBean", orderBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bingli_detail);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabline3 = (TextView) findViewById(R.id.tab_line3);
        tabline2 = (TextView) findViewById(R.id.tab_line2);
        tabline1 = (TextView) findViewById(R.id.tab_line1);
        tabrg = (LinearLayout) findViewById(R.id.tab_rg);
        tabrb3 = (TextView) findViewById(R.id.tab_rb3);
        tabrb2 = (TextView) findViewById(R.id.tab_rb2);
        tabrb1 = (TextView) findViewById(R.id.tab_rb1);
        TextView commontitle = (TextView) findViewById(R.id.common_title);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabrb1.setOnClickListener(this);
        tabrb2.setOnClickListener(this);
        tabrb3.setOnClickListener(this);
        // Marks tab 0 as selected before any data has loaded.
        refreshBtns(currenttab);
        initData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tab_rb1:
                onTabClick(0);
                break;
            case R.id.tab_rb2:
                onTabClick(1);
                break;
            case R.id.tab_rb3:
                onTabClick(2);
                break;
            default:
                break;
        }
    }

    private void onTabClick(int tab) {
        // The indicator must move before currenttab is overwritten, since imageMove starts from
        // the old tab. For example, going from tab 0 to tab 2 on a 1080-pixel screen slides from 0
        // to 720.
        imageMove(tab);
        currenttab = tab;
        // currenttab already matches the new page here, so the adapter's finishUpdate sees equal
        // indexes and does not animate a second time.
        viewpager.setCurrentItem(currenttab);
        refreshBtns(tab);
    }

    private void refreshBtns(int tab) {
        // Exactly one of the three is selected for indexes 0–2. Any other index clears all three.
        tabrb1.setSelected(tab == 0);
        tabrb2.setSelected(tab == 1);
        tabrb3.setSelected(tab == 2);
    }

    private void initData() {
        OrderBean orderBean = (OrderBean) getIntent().getSerializableExtra("OrderBean");
        // Without the extra, the screen closes and no request is sent.
        if (orderBean == null) {
            finish();
        } else {
            orderId = orderBean.getOrder_id();
            getData();
        }
    }


    private void getData() {
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        // Every callback dismisses the loading indicator shown above.
        NetUtil.sendRequest("OrderNoteShow", params, new NetUtil.ICallback() {

            @Override
            public void onSuccess(String json) {
                dismissLoading();
                try {
                    JSONObject object = JSON.parseObject(json);
                    // Only state 1 is handled. With any other state, the pager gets no adapter.
                    if (object.getIntValue("state") == 1) {
                        String data = object.getString("data");
                        Log.i("info", object.toString());
                        // The "data" field is taken out as a string and then parsed a second time
                        // into the bean.
                        NewBingliBean bingliBean = JSON.parseObject(data, NewBingliBean.class);
                        if (bingliBean != null) {
                            tizhengFragment = TizhengFragment.newInstance(bingliBean);
                            wenzhenFragment = WenzhenFragment.newInstance(bingliBean);
                            yizhuFragment = YizhuFragment.newInstance(bingliBean);
                            // The order of these adds sets the page order: 0, 1 and 2 match
                            // tab_rb1, tab_rb2 and tab_rb3.
                            fragments.add(tizhengFragment);
                            fragments.add(wenzhenFragment);
                            fragments.add(yizhuFragment);
                            // The adapter is attached only after the list is complete, so getCount
                            // is already 3 when the pager first asks.
                            viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
                        } else {
                            ToastUtil.showShortToast(object.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("获取失败");
                }
            }

            @Override
            public void onFailed(int state, String message) {
                dismissLoading();
                ToastUtil.showShortToast(message);
            }

            @Override
            public void onTokenInvalidate() {
                dismissLoading();
                dealTokenInvalidate();
            }
        });
    }

    /**
     * A non-static inner class, so it can read the activity's fragments list, viewpager and
     * currenttab directly.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            int currentItem = viewpager.getCurrentItem();
            if (currentItem != currenttab) {
                imageMove(viewpager.getCurrentItem());
                currenttab = viewpager.getCurrentItem();
            }
        }

    }


    // Slides the tab indicator from the current tab to the given one
    private void imageMove(int moveToTab) {
        // Integer division. With 1080 pixels each step is 360; with 1081, the remaining pixel is
        // dropped.
        int startPosition = currenttab * (screenWidth / 3);
        int movetoPosition = moveToTab * (screenWidth / 3);
        TranslateAnimation translateAnimation = new TranslateAnimation(startPosition, movetoPosition, 0, 0);
        // setFillAfter keeps the line drawn at the destination after the animation ends, because
        // the animation does not move the view's layout position.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
        tabline1.startAnimation(translateAnimation);
        refreshBtns(moveToTab);
    }


}
