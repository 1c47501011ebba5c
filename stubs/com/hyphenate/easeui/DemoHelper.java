// Stand-in for the chat UI kit's app-wide helper (a phone-only service).
package com.hyphenate.easeui;

import android.content.Context;

public class DemoHelper {

    private static final DemoHelper INSTANCE = new DemoHelper();

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    /** The real helper sets up new-message notifications; the stand-in shows none. */
    public void init(Context context) {
    }
}
