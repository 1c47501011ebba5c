// Stand-in for the chat UI kit's emoji helper (a phone-only service): it has no emoji images.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    /** The text as it is: there are no emoji images to put in place of emoji codes. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
