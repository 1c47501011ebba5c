/*
 * Base for one step of a multi-screen flow that passes a WenZhenBean from screen to screen in the
 * "wenzhen" extra. onCreate reads the bean or creates one, lets the subclass build its layout,
 * then wires whichever of the title, back, pre and next views exist and calls initData. Each step
 * registers for the ACTION_ADD_SUCCESS broadcast and finishes when it arrives, so one broadcast
 * closes every step that is still registered.
 */
package com.braravik.zhongyibd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.WenZhenBean;

public abstract class BaseStepActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared form state; a fresh bean is created when the launching intent carries none, so
     * subclasses can rely on it being non-null.
     */
    protected WenZhenBean mWenZhenBean;
    public static final String ACTION_ADD_SUCCESS = "add_success";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ADD_SUCCESS);
        registerReceiver(receiver, filter);
        mWenZhenBean = (WenZhenBean) getIntent().getSerializableExtra("wenzhen");
        if (mWenZhenBean == null) {
            mWenZhenBean = new WenZhenBean();
        }
        // initView must set the content view, because the lookups below run right after it; views
        // missing from a layout are skipped by the null checks.
        initView();
        TextView titleTv = (TextView) findViewById(R.id.title);
        View back = findViewById(R.id.back);
        View pre = findViewById(R.id.pre);
        View next = findViewById(R.id.next);
        if (titleTv != null) {
            titleTv.setText(getTitleStr());
        }
        if (back != null) {
            back.setOnClickListener(this);
        }
        if (pre != null) {
            pre.setOnClickListener(this);
        }
        if (next != null) {
            next.setOnClickListener(this);
        }
        initData();
    }

    public abstract String getTitleStr();

    public abstract void initView();

    public abstract void initData();

    public abstract void onNextStep();

    public abstract void onClickEvent(View v);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.pre:
                onPreStep();
                break;
            case R.id.next:
                onNextStep();
                break;
            // Any other clicked view that has this activity as its listener is passed to the
            // subclass.
            default:
                onClickEvent(v);
                break;
        }
    }

    /**
     * Going back one step closes only this screen; subclasses may override it.
     */
    public void onPreStep() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in try so that a failed unregister does not break teardown.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_ADD_SUCCESS.equals(intent.getAction())) {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void startActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("wenzhen", mWenZhenBean);
        startActivity(intent);
    }
}
