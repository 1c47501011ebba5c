// Stand-in for the IM service's chat screen (a phone-only service): a title bar, the messages of
// one conversation and a box to send text, built in code.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Arguments: "userId" is the peer, i.e. the conversation shown; "userNickname" the title (the user
 * id when absent).
 */
public class EaseChatFragment extends Fragment {

    private int mRightActionResId;
    private View.OnClickListener mRightActionListener;
    private String mUserId;
    private ListView mListView;
    private List<EMMessage> mMessages = new ArrayList<>();
    private final MessageAdapter mAdapter = new MessageAdapter();

    private final EMMessageListener mMessageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /** Icon and click action at the right of the title bar; may be set before the view exists. */
    public void setRightAction(int drawableResId, View.OnClickListener listener) {
        mRightActionResId = drawableResId;
        mRightActionListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * dp);
        mUserId = getArguments().getString("userId");
        String nickname = getArguments().getString("userNickname");

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        // This title bar has only the title and an optional right icon, with no back button; the
        // EaseUI title bar's left image closes the activity.
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(0xff3c8f6e);
        titleBar.setPadding(pad, 0, pad, 0);
        TextView title = new TextView(context);
        title.setText(nickname != null ? nickname : mUserId);
        title.setTextColor(0xffffffff);
        title.setTextSize(18);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (mRightActionResId != 0) {
            ImageView action = new ImageView(context);
            action.setImageResource(mRightActionResId);
            action.setOnClickListener(mRightActionListener);
            titleBar.addView(action, new LinearLayout.LayoutParams((int) (32 * dp), (int) (32 * dp)));
        }
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp)));

        mListView = new ListView(context);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Only a text box and a send button here; the EaseUI chat fragment's input menu also
        // offers emoji, voice and extra items such as pictures and location.
        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        inputBar.setPadding(pad, pad / 2, pad, pad / 2);
        final EditText input = new EditText(context);
        input.setHint("输入消息");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, mUserId));
                    input.setText("");
                    refresh();
                }
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
    }

    /** Shows the conversation's messages, newest at the bottom, and marks them read. */
    private void refresh() {
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get(mUserId);
        if (conversation != null) {
            mMessages = conversation.getAllMessages();
            conversation.markAllMessagesAsRead();
        }
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mMessages.size() - 1);
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text;
            if (convertView == null) {
                int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
                FrameLayout row = new FrameLayout(parent.getContext());
                row.setPadding(pad, pad / 2, pad, pad / 2);
                text = new TextView(parent.getContext());
                text.setPadding(pad, pad, pad, pad);
                text.setTextColor(0xff333333);
                row.addView(text);
                convertView = row;
            } else {
                text = (TextView) ((FrameLayout) convertView).getChildAt(0);
            }
            EMMessage message = mMessages.get(position);
            boolean received = message.getFrom() != null && message.getFrom().equals(mUserId);
            text.setText(message.getText());
            text.setBackgroundColor(received ? 0xffeeeeee : 0xffc8ecd9);
            text.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, received ? Gravity.LEFT : Gravity.RIGHT));
            return convertView;
        }
    }
}
