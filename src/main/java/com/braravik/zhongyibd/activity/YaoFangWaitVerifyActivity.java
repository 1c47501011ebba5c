/*
 * Shows a waiting-for-review screen whose body text comes from its layout and whose title is set
 * in code. It closes itself when either back control is tapped, and launch is the entry point
 * other screens use to open it.
 */
package com.braravik.zhongyibd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;

/**
 * 药方等待审核界面，文字来自布局
 */
public class YaoFangWaitVerifyActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaofang_wait_verify);

        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_title)).setText("等待审核");
        findViewById(R.id.back_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both back ids fall through to the same finish, so the arrow and the text behave alike.
        switch (v.getId()) {
            case R.id.back:
            case R.id.back_tv:
                finish();
                break;
        }
    }

    /**
     * 启动
     * @param context
     */
    public static void launch(Context context) {
        // A null context starts nothing and raises no error.
        if (context != null) {
            Intent intent = new Intent(context, YaoFangWaitVerifyActivity.class);
            context.startActivity(intent);
        }
    }
}
