/*
 * Gives each screen one lazily created loading dialog and a token-expiry path. That path clears
 * push tags, logs out of the chat client, marks the session logged out and restarts at the login
 * animation in a fresh task. Callers pair showLoading and dismissLoading around their work.
 * dismissLoading runs again in onDestroy, so a dialog left up by unfinished work does not outlive
 * its window. The two printLog overloads tag debug output with the concrete screen's class name.
 */
package com.braravik.zhongyibd.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.braravik.zhongyibd.activity.LoginActivity;
import com.braravik.zhongyibd.activity.LoginAnimActivity;
import com.braravik.zhongyibd.util.AppSetting;
import com.braravik.zhongyibd.util.LogUtil;
import com.braravik.zhongyibd.util.ToastUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base of every screen: one reused loading dialog, logout on an expired token, and small helpers.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Created on first use and reused afterwards, so repeated showLoading calls never stack
     * dialogs.
     */
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from holding on to the destroyed
        // activity's window.
        dismissLoading();
        super.onDestroy();
    }

    protected void showLoading() {
        showLoading("加载中...");
    }

    /**
     * Shows the loading dialog with msg; calling it again while it is up only changes the text.
     */
    protected void showLoading(String msg) {
        // Showing a dialog on a finishing activity can fail, so the call is dropped.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            // Only outside touches are disabled; the back key can still cancel the dialog.
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Safe when nothing is showing and after the activity has finished.
     */
    protected void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * The session token expired: log out as MainActivity does and go back to the login start. The
     * login screen itself only shows the toast.
     */
    protected void dealTokenInvalidate() {
        ToastUtil.showShortToast("登录已失效，请重新登录");
        // A screen already finishing also stops after the toast, so it starts no new task.
        if (this instanceof LoginActivity || isFinishing()) {
            return;
        }
        Set<String> tagSet = new LinkedHashSet<String>();
        // The push call's result is only logged, so a failure there does not stop the logout.
        JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> set) {
                LogUtil.debug("del tag and alias result =" + code);
            }
        });
        // The chat logout runs asynchronously; its outcome is only logged, and the steps below go
        // on without waiting for it.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.debug("退出聊天服务器成功！");
            }

            @Override
            public void onProgress(int i, String s) {
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.debug("退出聊天服务器失败！");
            }
        });
        AppSetting.getInstance().setLogin(false, null);
        Intent intent = new Intent(this, LoginAnimActivity.class);
        // NEW_TASK with CLEAR_TASK drops every screen of the current task, so back from the login
        // start cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    protected void printLog(String msg) {
        LogUtil.debug(getClass().getSimpleName(), msg);
    }

    /**
     * data must not be null. The output lists action, data URI and every extra as key=value, for
     * example "action=null,data=null,code=2".
     */
    protected void printLog(Intent data) {
        StringBuilder sb = new StringBuilder();
        sb.append("action=").append(data.getAction()).append(",data=").append(data.getData());
        Bundle extras = data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(",").append(key).append("=").append(extras.get(key));
            }
        }
        printLog(sb.toString());
    }
}
