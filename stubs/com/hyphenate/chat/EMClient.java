// Stand-in for the IM cloud service SDK (a phone-only service): everything is kept in memory in
// this process; login and logout always succeed.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager mChatManager = new EMChatManager();
    private final EMGroupManager mGroupManager = new EMGroupManager();
    private String mCurrentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Nothing to connect to: conversations live in memory, so init may run any number of times. */
    public void init(Context context, EMOptions options) {
    }

    /** The stand-in writes no SDK log either way. */
    public void setDebugMode(boolean debugMode) {
    }

    public void login(String username, String password, EMCallBack callback) {
        mCurrentUser = username;
        // The password is never checked and success comes at once; the SDK asks its server first.
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        mCurrentUser = null;
        callback.onSuccess();
    }

    /** User name given at the last login; null when logged out. */
    public String getCurrentUser() {
        return mCurrentUser;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }
}
