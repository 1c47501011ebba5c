// Stand-in for the chat UI kit's helpers (a phone-only service): a one-line preview of a message.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;

public class EaseCommonUtils {

    /** Messages here are all text, so the preview is the text. */
    public static String getMessageDigest(EMMessage message, Context context) {
        // EaseUI gives placeholders for non-text messages; this stub ignores context.
        return message.getText();
    }
}
