package com.braravik.zhongyibd;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name string; the package prefix differs from this class's package and is kept
         * as written.
         */
        public static final String JPUSH_MESSAGE = "com.kanzhongyi.doctor.android.permission.JPUSH_MESSAGE";
    }
}
