/*
 * Shows three blocks of a record's yizhu entity, named analysis, describe and advice after its
 * getters. Each block has an optional text, a picture and a recording. The record comes in as a
 * serializable argument written by newInstance. showDatas fills the blocks and hides every element
 * whose value is empty, so a block with only a recording shows just the player.
 */
package com.braravik.zhongyibd.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseFragment;
import com.braravik.zhongyibd.bean.NewBingliBean;
import com.braravik.zhongyibd.view.PlayLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

public class YizhuFragment extends BaseFragment {
    private ImageView zhenduanimg, bingqingimg, yizhuimg;
    private TextView zhenduantv, bingqingtv, yizhutv;
    private PlayLayout zhenduanvoice, bingqingvoice, yizhuvoice;

    public static YizhuFragment newInstance(NewBingliBean bingliBean) {
        YizhuFragment fragment = new YizhuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("NewBingliBean", bingliBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        mView = View.inflate(getActivity(), R.layout.fragment_yizhu, null);
        yizhutv = (TextView) findViewById(R.id.yizhu_tv);
        zhenduantv = (TextView) findViewById(R.id.zhenduan_tv);
        // The root stays invisible until showDatas receives a non-null record.
        mView.setVisibility(View.INVISIBLE);

        // zhenduan views hold the analysis block, bingqing views the describe block and yizhu
        // views the advice block, matching how showDatas pairs them.
        yizhuimg = (ImageView) findViewById(R.id.yizhu_img);
        yizhutv = (TextView) findViewById(R.id.yizhu_tv);
        yizhuvoice = (PlayLayout) findViewById(R.id.yizhu_voice);
        bingqingimg = (ImageView) findViewById(R.id.bingqing_img);
        bingqingtv = (TextView) findViewById(R.id.bingqing_tv);
        bingqingvoice = (PlayLayout) findViewById(R.id.bingqing_voice);
        zhenduanimg = (ImageView) findViewById(R.id.zhenduan_img);
        zhenduantv = (TextView) findViewById(R.id.zhenduan_tv);
        zhenduanvoice = (PlayLayout) findViewById(R.id.zhenduan_voice);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This uses the same key that newInstance writes; a missing entry gives null, and
            // showDatas then does nothing.
            NewBingliBean bingliBean = (NewBingliBean) bundle.getSerializable("NewBingliBean");
            showDatas(bingliBean);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Requires the views from initView. All nine values follow one rule: a null or empty string
     * sets its view to GONE so it takes no space; otherwise the view is made VISIBLE and filled.
     * Setting VISIBLE explicitly matters on repeat calls, where an earlier record may have hidden
     * the view. With a null yizhu entity the root is shown but no element is touched.
     */
    public void showDatas(NewBingliBean bingliBean) {
        if (bingliBean != null) {
            mView.setVisibility(View.VISIBLE);
            NewBingliBean.YizhuEntity yizhu = bingliBean.getYizhu();

            if (yizhu != null) {
                String zdStr = yizhu.getAnalysis_txt();
                // For example, an analysis text of "" or null hides zhenduantv, while any
                // non-empty string shows it with that text.
                if (TextUtils.isEmpty(zdStr)) {
                    zhenduantv.setVisibility(View.GONE);
                } else {
                    zhenduantv.setVisibility(View.VISIBLE);
                    zhenduantv.setText(zdStr);
                }

                String zdPic = yizhu.getAnalysis_pic();
                if (TextUtils.isEmpty(zdPic)) {
                    zhenduanimg.setVisibility(View.GONE);
                } else {
                    zhenduanimg.setVisibility(View.VISIBLE);
                    // The picture string is handed to Universal Image Loader as a URI and loaded
                    // asynchronously into the view.
                    ImageLoader.getInstance().displayImage(zdPic, zhenduanimg);
                }

                String zdVoice = yizhu.getAnalysis_recording();
                if(TextUtils.isEmpty(zdVoice)){
                    zhenduanvoice.setVisibility(View.GONE);
                } else {
                    zhenduanvoice.setVisibility(View.VISIBLE);
                    zhenduanvoice.setVoicePath(zdVoice);
                }

                // The describe block repeats the same text, picture and recording pattern with the
                // bingqing views.
                String msStr = yizhu.getDescribe_txt();
                if (TextUtils.isEmpty(msStr)) {
                    bingqingtv.setVisibility(View.GONE);
                } else {
                    bingqingtv.setVisibility(View.VISIBLE);
                    bingqingtv.setText(msStr);
                }

                String msPic = yizhu.getDescribe_pic();
                if (TextUtils.isEmpty(msPic)) {
                    bingqingimg.setVisibility(View.GONE);
                } else {
                    bingqingimg.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(msPic, bingqingimg);
                }

                String msVoice = yizhu.getDescribe_recording();
                if(TextUtils.isEmpty(msVoice)){
                    bingqingvoice.setVisibility(View.GONE);
                } else {
                    bingqingvoice.setVisibility(View.VISIBLE);
                    bingqingvoice.setVoicePath(msVoice);
                }

                // The advice block does the same with the yizhu views.
                String jyStr = yizhu.getAdvice_txt();
                if (TextUtils.isEmpty(jyStr)) {
                    yizhutv.setVisibility(View.GONE);
                } else {
                    yizhutv.setVisibility(View.VISIBLE);
                    yizhutv.setText(jyStr);
                }

                String jyPic = yizhu.getAdvice_pic();
                if (TextUtils.isEmpty(jyPic)) {
                    yizhuimg.setVisibility(View.GONE);
                } else {
                    yizhuimg.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(jyPic, yizhuimg);
                }

                String jyVoice = yizhu.getAdvice_recording();
                if(TextUtils.isEmpty(jyVoice)){
                    yizhuvoice.setVisibility(View.GONE);
                } else {
                    yizhuvoice.setVisibility(View.VISIBLE);
                    yizhuvoice.setVoicePath(jyVoice);
                }

            }
        }
    }
}
