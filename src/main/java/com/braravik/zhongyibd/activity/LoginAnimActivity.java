/*
 * Entry screen that sends an already logged-in user straight to MainActivity. Otherwise it shows a
 * bundled HTML page in a WebView until the user lifts a finger, then moves on to LoginActivity.
 */
package com.braravik.zhongyibd.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.util.AppSetting;

public class LoginAnimActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, and the return skips inflating the layout for an activity
        // that is already finishing.
        if (AppSetting.getInstance().isLogin()) {
            startActivity(MainActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_login_anim);
        WebView webView= (WebView) findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/login.html");
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    startActivity(LoginActivity.class);
                    finish();
                }
                // Returning true consumes every touch, so the page itself never reacts to input.
                // Finishing takes this screen off the back stack.
                return true;
            }
        });
    }
}
