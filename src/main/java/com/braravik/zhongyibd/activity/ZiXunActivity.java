/*
 * Shows a paged, pull-to-refresh list of consultation chats fetched with the "HxUserList" request,
 * and hands the adapter the local chat-SDK conversations that hold messages. onCreate loads those
 * conversations, requests page 1 and registers a message listener that reloads page 1 when
 * messages arrive. The first successful response builds the list view and adapter; later responses
 * only update dataList and notify the adapter. The page field is shared by every request:
 * pull-down and incoming messages reset it to 1, pull-up increments it, and a failed later page
 * steps it back. A long press opens a delete dialog whose left button sends "DocToUser" with state
 * "2" and drops the row locally on success.
 */
package com.braravik.zhongyibd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.adapter.ZiXunAdapter;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.ChatBean;
import com.braravik.zhongyibd.bean.UserBean;
import com.braravik.zhongyibd.dialog.DeleteZiXunDialog;
import com.braravik.zhongyibd.im.ChatActivity;
import com.braravik.zhongyibd.util.AppSetting;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZiXunActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView listview;
    private ListView lv;
    /**
     * One-based page number sent with every list request and read again when the response arrives.
     */
    private int page = 1;
    private View mHeaderView;

    /**
     * Rows shown by the adapter; cleared only when page 1 returns a non-empty array, so an empty
     * page 1 leaves the old rows in place.
     */
    private List<ChatBean> dataList = new ArrayList<>();
    private ZiXunAdapter mZiXunAdapter;
    private Handler handler = new Handler();
    /** Reloads the list when a message arrives; removed again when the screen is destroyed. */
    private EMMessageListener messageListener;

    /**
     * Conversations with at least one message, reloaded after each successful page-1 response once
     * the adapter exists.
     */
    private List<EMConversation> list;
    /**
     * Row picked by the last long press; set back to null after a successful delete, so a repeated
     * confirm sends nothing.
     */
    private ChatBean mDeleteChatBean;
    /**
     * Built on the first long press and reused afterwards with the same click listener.
     */
    private DeleteZiXunDialog mDeleteZiXunDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun);

        findView();
        initTitleView();
        // Loaded before the first request so that initListView can pass the conversations to the
        // adapter when page 1 arrives.
        list = loadConversationList();
        getData(true);

        // The listener is kept in a field so onDestroy can remove this same instance.
        EMClient.getInstance().chatManager().addMessageListener(messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> list) {
                // 获取到消息，刷新列表
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads page 1 without the loading dialog; a successful page-1 response
                        // replaces dataList and reloads the conversations.
                        page = 1;
                        getData(false);
                    }
                });
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {
                //收到透传消息
            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> list) {
                //收到已读回执
            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> list) {
                //收到已送达回执
            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {
                //消息状态变动
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no reload is posted for a finished activity.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
    }

    //加载会话对象
    protected List<EMConversation> loadConversationList() {
        // 获取所有会话，包括陌生人
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // 过滤掉messages size为0的conversation
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();

        // synchronized so the conversations don't change while they are collected
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations without messages are left out.
                if (conversation.getAllMessages().size() != 0) {
                    // Each conversation is paired with its last message time, but the returned
                    // list keeps the iteration order of the map.
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }


    private void findView() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // The inner ListView receives the header, the adapter and the item listeners.
        lv = listview.getRefreshableView();
    }

    private void initTitleView(){
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView)findViewById(R.id.common_title)).setText("咨询开药");
    }

    private void initListView() {
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page; onFailed steps page back by one if that page cannot be
                // loaded.
                page++;
                getData(false);
            }
        });

        lv.setVisibility(View.VISIBLE);
        initHeaderView();
        // Added before setAdapter, the order that older Android versions require for header views.
        lv.addHeaderView(mHeaderView);
        mZiXunAdapter = new ZiXunAdapter(this, dataList, false);
        mZiXunAdapter.setEMConversation(list);
        lv.setAdapter(mZiXunAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 减去两个头部（下拉刷新头和新建咨询头）
                int pos = position - 2;
                // Positions 0 and 1 are the refresh header and the new-consultation header, so
                // position 2 maps to dataList row 0; any other out-of-range position is ignored.
                if (pos < 0 || pos > dataList.size() - 1) {
                    return;
                }
                ChatBean chatBean = dataList.get(pos);
                UserBean userBean = AppSetting.getInstance().getUserbean();
                // The chat opens only when a logged-in user is stored, but marking the
                // conversation read below happens either way.
                if(userBean != null) {
                    ChatActivity.startChatActivity(ZiXunActivity.this, chatBean.getName(), chatBean.getUserid(),
                            chatBean.getHx_id(), chatBean.getAvatar(), userBean.getAvatar());
                }
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        EMConversation con = list.get(i);
                        // A conversation is matched by comparing its user name with the row's hx
                        // id; only the first match is marked read, and then the adapter is rebound
                        // to redraw.
                        if (con.getUserName().equals(chatBean.getHx_id())) {
                            con.markAllMessagesAsRead();
                            break;
                        }
                    }
                    mZiXunAdapter.setEMConversation(list);
                    mZiXunAdapter.notifyDataSetChanged();
                }
            }

        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same two-header offset as for clicks: position 2 is dataList row 0.
                int pos = position - 2;
                if (pos < 0 || pos > dataList.size() - 1) {
                    return false;
                }
                mDeleteChatBean = dataList.get(pos);
                onDelete();
                // Returning true consumes the long press so that no click is delivered for it.
                return true;
            }
        });
    }

    private void initHeaderView() {
        if (mHeaderView == null) {
            mHeaderView = View.inflate(this, R.layout.header_zixun, null);
        }
        // The header is inflated only once, but its click listener is set on every call.
        mHeaderView.findViewById(R.id.new_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.new_rl:
                // new_rl sits inside the list header, which is the only place this listener is
                // attached to it.
                NewZiXunActivity.launch(this);
                break;
            default:
                break;
        }
    }

    private DeleteZiXunDialog.IClickListener mDeleteClickListener = new DeleteZiXunDialog.IClickListener() {
        @Override
        public void onLeftClick() {
            // The left button confirms the deletion of mDeleteChatBean; the right button does
            // nothing here.
            delete();
        }

        @Override
        public void onRightClick() {

        }
    };

    private void showDeleteDialog() {
        if (mDeleteZiXunDialog == null) {
            mDeleteZiXunDialog = new DeleteZiXunDialog(this);
            mDeleteZiXunDialog.setClickListener(mDeleteClickListener);
        }
        mDeleteZiXunDialog.show();
    }

    private void onDelete() {
        showDeleteDialog();
    }

    private void delete() {
        if (mDeleteChatBean != null) {
            showLoading();
            Map<String, String> params = new HashMap<>();
            // The row's getId value, not getUserid, is sent as userid.
            params.put("userid", mDeleteChatBean.getId());
            params.put("state", "2");
            NetUtil.sendRequest("DocToUser", params, new NetUtil.ICallback() {
                @Override
                public void onSuccess(String json) {
                    dismissLoading();

                    try {
                        ToastUtil.showShortToast("删除成功");
                        // Only the server-side list row is removed; the stored conversations and
                        // the chat SDK data are left as they are.
                        dataList.remove(mDeleteChatBean);
                        mDeleteChatBean = null;
                        mZiXunAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtil.showShortToast("删除失败");
                    }
                }

                @Override
                public void onFailed(int state, String message) {
                    dismissLoading();
                    ToastUtil.showShortToast("删除失败");
                }

                @Override
                public void onTokenInvalidate() {
                    dismissLoading();
                    dealTokenInvalidate();
                }
            });
        }
    }

    /**
     * isShow only decides whether the loading dialog appears; the request is always sent for the
     * current page.
     */
    private void getData(boolean isShow) {
        if (isShow) {
            showLoading();
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("page", page + "");

        NetUtil.sendRequest("HxUserList", params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                // The refresh indicator and the loading dialog are ended first, before any
                // parsing, whatever the result.
                listview.onRefreshComplete();
                dismissLoading();

                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    // Only the "data" array of the response is used; a missing or malformed field
                    // ends in the catch block below.
                    List<ChatBean> temp = JSON.parseArray(jsonObject.getString("data"), ChatBean.class);
                    // An empty or missing page leaves dataList unchanged; the toast wording
                    // depends on whether it was page 1 or a later page.
                    if (temp != null && temp.size() > 0) {
                        if (page == 1) {
                            dataList.clear();
                        }

                        dataList.addAll(temp);
                    }else{
                        if(page == 1){
                            ToastUtil.showShortToast("暂无咨询");
                        }else{
                            ToastUtil.showShortToast("无更多咨询");
                        }
                    }

                    // The first successful response builds the list view even when it brings no
                    // rows, because that is where the adapter is created.
                    if (mZiXunAdapter == null) {
                        initListView();
                    } else {
                        if (page == 1) {
                            // Conversations are only reloaded for page 1, so newer messages show
                            // up after a pull-down or after an incoming message.
                            list = loadConversationList();
                            mZiXunAdapter.setEMConversation(list);
                        }
                        mZiXunAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    // Parse errors are only logged; the indicator and dialog were already
                    // dismissed above.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int state, String message) {
                listview.onRefreshComplete();
                dismissLoading();

                if(page == 1) {
                    ToastUtil.showShortToast(message);
                }else{
                    // Steps back so that the next pull-up requests the same page again.
                    page--;
                    ToastUtil.showShortToast("无更多咨询");
                }
            }

            @Override
            public void onTokenInvalidate() {
                listview.onRefreshComplete();
                dismissLoading();
                dealTokenInvalidate();
            }
        });


    }

    /**
     * A null context starts nothing.
     */
    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, ZiXunActivity.class);
            context.startActivity(intent);
        }
    }
}
