/*
 * Shows the wenzhen section of a case record in nineteen text views: twelve are filled from the
 * wenzhen entity and seven from its nested renti entity. The record arrives as a serializable
 * argument written by newInstance. showDatas runs from initData and can be called again with
 * another record. The view stays invisible until a non-null record arrives.
 */
package com.braravik.zhongyibd.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseFragment;
import com.braravik.zhongyibd.bean.NewBingliBean;

public class WenzhenFragment extends BaseFragment {
    private TextView shesetv, ganmaitv, xinmaitv, huxitv, yuyantv, shengyintv, miansetv, shezhitv, shenmaitv, shangjiaotv,
            xiajiaotv, zhongjiaotv, pimaitv, quanshentv, feimaitv, jizhuitv, sizhitv, mingmaitv, toujingtv;

    public static WenzhenFragment newInstance(NewBingliBean bingliBean) {
        WenzhenFragment fragment = new WenzhenFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("NewBingliBean", bingliBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        mView = View.inflate(getActivity(), R.layout.fragment_wenzhen, null);
        quanshentv = (TextView) findViewById(R.id.quanshen_tv);
        sizhitv = (TextView) findViewById(R.id.sizhi_tv);
        xiajiaotv = (TextView) findViewById(R.id.xiajiao_tv);
        zhongjiaotv = (TextView) findViewById(R.id.zhongjiao_tv);
        jizhuitv = (TextView) findViewById(R.id.jizhui_tv);
        shangjiaotv = (TextView) findViewById(R.id.shangjiao_tv);
        toujingtv = (TextView) findViewById(R.id.toujing_tv);
        mingmaitv = (TextView) findViewById(R.id.mingmai_tv);
        feimaitv = (TextView) findViewById(R.id.feimai_tv);
        pimaitv = (TextView) findViewById(R.id.pimai_tv);
        shenmaitv = (TextView) findViewById(R.id.shenmai_tv);
        ganmaitv = (TextView) findViewById(R.id.ganmai_tv);
        xinmaitv = (TextView) findViewById(R.id.xinmai_tv);
        huxitv = (TextView) findViewById(R.id.huxi_tv);
        yuyantv = (TextView) findViewById(R.id.yuyan_tv);
        shengyintv = (TextView) findViewById(R.id.shengyin_tv);
        miansetv = (TextView) findViewById(R.id.mianse_tv);
        shezhitv = (TextView) findViewById(R.id.shezhi_tv);
        shesetv = (TextView) findViewById(R.id.shese_tv);

        // The view stays hidden until showDatas receives a non-null record.
        mView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This uses the same key that newInstance writes; an absent entry gives null, which
            // showDatas skips.
            NewBingliBean bingliBean = (NewBingliBean) bundle.getSerializable("NewBingliBean");
            showDatas(bingliBean);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Needs the views from initView. A non-null record alone makes the view visible, and the two
     * nested null checks then decide what gets filled. With a null wenzhen entity nothing is
     * written, so the text views keep the layout's text or an earlier record's values. With a null
     * renti entity, only the first twelve fields change.
     */
    public void showDatas(NewBingliBean bingliBean) {
        if (bingliBean != null) {
            mView.setVisibility(View.VISIBLE);
            NewBingliBean.WenzhenEntity wenzhen = bingliBean.getWenzhen();
            if (wenzhen != null) {
                // These twelve values come straight from wenzhen getters; setText accepts a null
                // string and then shows empty text.
                shesetv.setText(wenzhen.getInspection_color());
                shezhitv.setText(wenzhen.getInspection_tongue());
                miansetv.setText(wenzhen.getInspection_face());
                shengyintv.setText(wenzhen.getHear_voice());
                yuyantv.setText(wenzhen.getHear_language());
                huxitv.setText(wenzhen.getHear_breathing());
                xinmaitv.setText(wenzhen.getHeart());
                ganmaitv.setText(wenzhen.getLiver());
                shenmaitv.setText(wenzhen.getRenal());
                pimaitv.setText(wenzhen.getSpleen());
                feimaitv.setText(wenzhen.getLung());
                mingmaitv.setText(wenzhen.getLife());
                // The seven remaining fields live in a nested entity that may be absent, so they
                // get their own check.
                NewBingliBean.WenzhenEntity.RentiEntity renti = wenzhen.getRenti();
                if (renti != null) {
                    toujingtv.setText(renti.getToujing());
                    shangjiaotv.setText(renti.getShangjiao());
                    zhongjiaotv.setText(renti.getZhongjiao());
                    xiajiaotv.setText(renti.getXiajiao());
                    jizhuitv.setText(renti.getJizhui());
                    sizhitv.setText(renti.getSizhi());
                    quanshentv.setText(renti.getQuanshen());
                }
            }
        }
    }
}
