// Stand-in for the IM cloud service SDK (a phone-only service): a text message (the only kind here).
package com.hyphenate.chat;

public class EMMessage {

    private final String mFrom;
    private final String mTo;
    private final String mText;
    private final long mMsgTime = System.currentTimeMillis();

    EMMessage(String from, String to, String text) {
        mFrom = from;
        mTo = to;
        mText = text;
    }

    /** A text message from the logged-in user to another user; send it with EMChatManager.sendMessage. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, content);
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public String getText() {
        return mText;
    }

    public long getMsgTime() {
        return mMsgTime;
    }
}
