/*
 * Opens a one-to-one chat screen that hosts an EaseUI chat fragment. startChatActivity packs five
 * string extras into an Intent, and onCreate reads them back. Four of them are copied into the
 * fragment's argument bundle. The "userId" extra is kept apart for the toolbar action that opens
 * the tag screen, so the conversation target and the tagged user come from two different extras.
 */
package com.braravik.zhongyibd.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hyphenate.easeui.ui.EaseChatFragment;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.activity.SetUserTagActivity;
import com.braravik.zhongyibd.base.BaseActivity;

/**
 * 类描述：聊天窗口
 *
 */
public class ChatActivity extends BaseActivity {
    /**
     * Set from the "userId" extra in onCreate and read later by the click listener. It becomes
     * null if the extra is absent.
     */
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        userId = getIntent().getStringExtra("userId");
        String name = getIntent().getStringExtra("name");
        String id = getIntent().getStringExtra("id");
        String head = getIntent().getStringExtra("head");
        String shelfhead = getIntent().getStringExtra("shelfhead");

        EaseChatFragment chatFragment = new EaseChatFragment();
        chatFragment.setRightAction(R.mipmap.icon_im_comm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetUserTagActivity.launch(ChatActivity.this,userId);
            }
        });
        Bundle args = new Bundle();
        // The same chat type value of 1 is sent for every chat opened from this screen.
        args.putInt("chatType", 1);
        // The fragment's "userId" argument takes the "id" extra, not the userId field, so callers
        // must fill both extras for their own purposes.
        args.putString("userId", id);
        args.putString("userNickname", name);
        args.putString("userHead", head);
        args.putString("userShelfHead", shelfhead);

        chatFragment.setArguments(args);
        // Replaces any fragment the fragment manager restored for a recreated activity, so there is
        // one chat, and it has the right action set above.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, chatFragment).commit();
    }

    /**
     * Parameter order differs from the extra order: name comes first, then userId and id, so
     * swapped arguments compile silently.
     */
    public static void startChatActivity(Context context, String name, String userId, String id, String head, String shelfhead) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        intent.putExtra("head", head);
        intent.putExtra("shelfhead", shelfhead);
        context.startActivity(intent);
    }

}
