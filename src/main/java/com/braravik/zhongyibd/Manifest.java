/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.braravik.zhongyibd;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.kanzhongyi.doctor.android.permission.JPUSH_MESSAGE";
    }
}
