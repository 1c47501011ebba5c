/*
 * Shows toasts through the application context, so callers need no Activity. The int overloads
 * treat their argument as a string resource id, and the String overloads show the text as given.
 * Calls should come from the main thread, as Toast needs a Looper.
 */
package com.braravik.zhongyibd.util;

import android.widget.Toast;

import com.braravik.zhongyibd.base.BaseApplication;

public class ToastUtil {
    public static void showShortToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(int text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(int text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    private static void showToast(String text, int length) {
        Toast.makeText(BaseApplication.getApplication(), text, length).show();
    }

    private static void showToast(int text, int length) {
        Toast.makeText(BaseApplication.getApplication(), text, length).show();
    }
}
