/*
 * Sets the fragment_yizhu layout as the activity content and looks up an image, a text and a
 * PlayLayout view for each of the yizhu, bingqing and zhenduan sections, storing them in fields.
 */
package com.braravik.zhongyibd.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.view.PlayLayout;

public class test extends BaseActivity{
    private ImageView yizhuimg;
    private TextView yizhutv;
    private PlayLayout yizhuvoice;
    private ImageView bingqingimg;
    private TextView bingqingtv;
    private PlayLayout bingqingvoice;
    private ImageView zhenduanimg;
    private TextView zhenduantv;
    private PlayLayout zhenduanvoice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each lookup below casts to the view type expected at that id, so the layout must hold
        // these types or a ClassCastException is thrown.
        setContentView(R.layout.fragment_yizhu);
        yizhuimg = (ImageView) findViewById(R.id.yizhu_img);
        yizhutv = (TextView) findViewById(R.id.yizhu_tv);
        // PlayLayout views are looked up like the standard widgets; nothing is bound to any of
        // these fields in this code.
        yizhuvoice = (PlayLayout) findViewById(R.id.yizhu_voice);
        bingqingimg = (ImageView) findViewById(R.id.bingqing_img);
        bingqingtv = (TextView) findViewById(R.id.bingqing_tv);
        bingqingvoice = (PlayLayout)findViewById(R.id.bingqing_voice);
        zhenduanimg = (ImageView) findViewById(R.id.zhenduan_img);
        zhenduantv = (TextView) findViewById(R.id.zhenduan_tv);
        zhenduanvoice = (PlayLayout) findViewById(R.id.zhenduan_voice);
    }
}
