/*
 * Checked exception whose message is a string resource, resolved through the application context
 * when the exception is built.
 */
package com.braravik.zhongyibd.util;

import com.braravik.zhongyibd.base.BaseApplication;

/**
 * 自定义异常类
 *
 */
public class LException extends Exception {
    public LException(int stringResId) {
        super(BaseApplication.getApplication().getString(stringResId));
    }
}
