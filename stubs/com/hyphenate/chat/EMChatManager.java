// Stand-in for the IM cloud service SDK (a phone-only service): the conversations, kept in memory,
// and the listeners told about incoming messages.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, EMConversation> mConversations =
            Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
    private final List<EMMessageListener> mListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    /** Live map keyed by the peer's user name; iterate it inside synchronized (map). */
    public Map<String, EMConversation> getAllConversations() {
        return mConversations;
    }

    /** Conversations are never written anywhere else, so they are all loaded already. */
    public void loadAllConversations() {
    }

    private EMConversation getConversation(String username) {
        synchronized (mConversations) {
            EMConversation conversation = mConversations.get(username);
            if (conversation == null) {
                conversation = new EMConversation(username);
                mConversations.put(username, conversation);
            }
            return conversation;
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        mListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        mListeners.remove(listener);
    }

    /** Stores a message of the current user in the conversation with its receiver. */
    public void sendMessage(EMMessage message) {
        // Nothing reaches the receiver, unlike the SDK, which sends through its server.
        getConversation(message.getTo()).addMessage(message, false);
    }

    /**
     * A text message from another user (a patient) arrives: it is stored unread in the conversation
     * with that user and every registered listener gets onMessageReceived, on the calling thread.
     */
    public void receiveTextMessage(String from, String text) {
        EMMessage message = new EMMessage(from, EMClient.getInstance().getCurrentUser(), text);
        getConversation(from).addMessage(message, true);
        for (EMMessageListener listener : mListeners) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }
}
