// Stand-in for the push service SDK (a phone-only service): no pushes arrive through it; tags set
// here are kept in memory. A push that opens the app is an Intent carrying EXTRA_EXTRA.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    /** Intent extra holding the push's custom JSON. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static Set<String> sTags = Collections.emptySet();

    /** The stand-in writes no push log either way. */
    public static void setDebugMode(boolean debugMode) {
    }

    /** There is no push connection to open. */
    public static void init(Context context) {
    }

    /** The stand-in shows no notifications, so the builder is not used. */
    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
    }

    /** Replaces the device's tags (an empty set clears them; null keeps them) and reports success. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (tags != null) {
            sTags = new LinkedHashSet<>(tags);
        }
        // Always calls back at once with 0, while the real SDK answers later and can fail.
        callback.gotResult(0, alias, tags);
    }

    /** The tags set last. */
    public static Set<String> getTags() {
        return sTags;
    }
}
