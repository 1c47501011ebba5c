// Stand-in for the IM cloud service SDK (a phone-only service): the messages with one peer.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String mUserName;
    private final List<EMMessage> mMessages = new ArrayList<>();
    private int mUnreadCount;

    EMConversation(String userName) {
        mUserName = userName;
    }

    synchronized void addMessage(EMMessage message, boolean unread) {
        mMessages.add(message);
        if (unread) {
            mUnreadCount++;
        }
    }

    public String getUserName() {
        return mUserName;
    }

    /** Oldest first; a copy. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(mMessages);
    }

    /** Null while the conversation is empty. */
    public synchronized EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return mUnreadCount;
    }

    public synchronized void markAllMessagesAsRead() {
        mUnreadCount = 0;
    }
}
