// Stand-in for the push service SDK (a phone-only service): how a push notification looks.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    /** Notification.DEFAULT_* flags (sound, vibration, light). */
    public int notificationDefaults = -1;

    public BasicPushNotificationBuilder(Context context) {
    }
}
