/*
 * Shows a web page in a WebView, taking the URL and the title from the intent extras that
 * startWebView sets. Each load is guarded by a timeout: onPageStarted starts a Timer whose
 * background ticks reach the UI thread through sendTask, and onPageFinished or onReceivedError
 * cancel it. Reaching the limit hides the page and shows the refresh panel. The refresh panel
 * reloads and restarts the count only when NetUtil reports a connection. The timer, the task and
 * recLen are shared by these paths, and cleanTimer stops and resets them.
 */
package com.braravik.zhongyibd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 跳转web网页的Activity
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private RelativeLayout refresh;
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Number of one-second ticks allowed for a load before it counts as failed; with the 1000 ms
     * period this is about 60 seconds.
     */
    private long timeout = 60;
    /**
     * Ticks counted so far for the current load; sendTask compares this with timeout.
     */
    private int recLen = 0;
    private TextView title;

    public void sendTask() {
        // This is called from the Timer's background thread, so the count and the view changes are
        // moved onto the UI thread here. Example: the first tick comes 1000 ms after the load
        // starts and the ticks repeat every 1000 ms, so the 60th tick, about 60 seconds in, stops
        // the load, hides the WebView and shows the refresh panel.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                recLen++;
                // cleanTimer resets recLen, so each load counts its own ticks from 0.
                if (recLen == timeout) {//定时器到了
                    recLen = 0;
                    cleanTimer();
                    webView.stopLoading();
                    webView.setVisibility(View.GONE);
                    dismissLoading();
                    refresh.setVisibility(View.VISIBLE);

                    ToastUtil.showShortToast("网络不可连,请稍后重试");
                }
            }
        });
    }

    /**
     * The extra keys "title" and "linkItem" must match the ones onCreate reads.
     */
    public static void startWebView(Context context, String title, String item) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("linkItem", item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.myWebView);
        refresh = (RelativeLayout) findViewById(R.id.refresh);
        WebViewClient client = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                showLoading();
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error ends the wait early: the timer stops and the page is swapped for
                // the refresh panel.
                cleanTimer();
                webView.setVisibility(View.GONE);
                dismissLoading();
                refresh.setVisibility(View.VISIBLE);
                ToastUtil.showShortToast("网络不可连,请稍后重试");

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);
                dismissLoading();
                cleanTimer();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing first means a new page or redirect replaces the running timer instead
                // of adding a second one, and each page counts from 0.
                cleanTimer();
                timer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        sendTask();
                    }
                };
                // The first tick comes after 1000 ms, then one every 1000 ms until the task is
                // cancelled.
                timer.schedule(task, 1000, 1000);

            }
        };
        // Download links are passed to whatever app handles ACTION_VIEW for the URL instead of
        // being downloaded here.
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.getSettings().setJavaScriptEnabled(true);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.common_title);
        // 链接地址
        String str_linkItem = getIntent().getStringExtra("linkItem");
        String str_title = getIntent().getStringExtra("title");
        title.setText(str_title);
        webView.loadUrl(str_linkItem);
        refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry happens only when NetUtil reports a connection; otherwise the refresh
                // panel stays up with the same toast as a failed load. On a retry the count
                // restarts from 0 at once.
                if (NetUtil.isNetworkConnected()) {
                    webView.reload();
                    showLoading();
                    refresh.setVisibility(View.GONE);
                    cleanTimer();
                    timer = new Timer();
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            sendTask();
                        }
                    };
                    timer.schedule(task, 1000, 1000);

                } else {
                    webView.setVisibility(View.GONE);
                    dismissLoading();
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtil.showShortToast("网络不可连,请稍后重试");
                }
            }
        });
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onDestroy() {
        cleanTimer();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; the key gets default handling only when
        // there is no history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //清除之前设置的定时任务
    public void cleanTimer() {
        // The task is cancelled before the timer, and purge drops cancelled tasks. Both fields are
        // nulled so that a second call does nothing, and the tick count starts again from 0.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {// 终止定时任务
            timer.cancel();
            timer.purge();
            timer = null;
        }
        recLen = 0;
    }

    // 监听在webView中点击下载链接要做的动作
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
