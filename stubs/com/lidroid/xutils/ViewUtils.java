// Stand-in for xUtils' view injection (not served by any registry here).
package com.lidroid.xutils;

import android.app.Activity;

public class ViewUtils {

    /**
     * The real library fills fields marked with its view annotations. This stand-in has no such
     * annotations, so no field can be marked and there is nothing to fill; callers find their views
     * themselves.
     */
    public static void inject(Activity activity) {
    }
}
