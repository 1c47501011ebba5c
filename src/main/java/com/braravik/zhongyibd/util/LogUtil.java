/*
 * Static logging wrappers that add BEGIN_TAG to each tag and filter by mLevel. A message is logged
 * only when its android.util.Log priority is strictly greater than mLevel. Priorities are DEBUG 3,
 * INFO 4, WARN 5 and ERROR 6, so the default of 1 lets all four through. setLevel(4) drops info
 * and debug but keeps warn and error. msg must be non-null, because each method calls its
 * toString.
 */
package com.braravik.zhongyibd.util;

import android.util.Log;

/**
 * Log管理类，将Log 的权限掌握在自己手里
 *
 */
public class LogUtil {
    private static final String DEFAULT_TAG = "DEFAULT";
    private static final String BEGIN_TAG = "LOSER_LOG_";

    /*
     * 日志等级说明 VERBOSE   v   显示所有日志 
     * DEBUG       d   显示调试，提示，警告，错误日志 
     * INFO        i   显示提示，警告，错误日志 
     * WARN        w   显示警告，错误日志
     * ERROR       e   显示错误日志 
     * SILENT          什么都不显示
     */
    public static int mLevel = 1;// 默认就是全部显示

    /**
     * Changes a static value, so the new level applies to every caller in the process.
     */
    public static void setLevel(int level) {
        mLevel = level;
    }

    public static void info(Object msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void info(String tag, Object msg) {
        if (Log.INFO > mLevel) {
            Log.i(BEGIN_TAG + tag, msg.toString());
        }
    }

    public static void debug(Object msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        if (Log.DEBUG > mLevel) {
            Log.d(BEGIN_TAG + tag, msg.toString());
        }
    }

    public static void warn(Object msg) {
        warn(DEFAULT_TAG, msg);
    }

    public static void warn(String tag, Object msg) {
        if (Log.WARN > mLevel) {
            Log.w(BEGIN_TAG + tag, msg.toString());
        }
    }

    public static void error(Object msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(String tag, Object msg) {
        if (Log.ERROR > mLevel) {
            Log.e(BEGIN_TAG + tag, msg.toString());
        }
    }
}
