package com.braravik.zhongyibd.util;

import com.braravik.zhongyibd.base.BaseApplication;

import java.util.Locale;

public class Uitls {

    /**
     * Rounds to the nearest pixel with the application's screen density.
     */
    public static int dp2Px(float dp) {
        float scale = BaseApplication.getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values, e.g. 10 dp at density 1.5 gives
        // 15.5, which becomes 15.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * km is a distance in kilometres: below 1 km it shows whole metres ("850m"), otherwise one
     * decimal ("1.2km").
     */
    public static String getDistance(double km) {
        if (km < 1) {
            // E.g. 0.8496 km rounds to "850m".
            return Math.round(km * 1000) + "m";
        }
        // Locale.US keeps the decimal point a dot whatever the device locale, e.g. 1.25 gives
        // "1.3km".
        return String.format(Locale.US, "%.1fkm", km);
    }
}
