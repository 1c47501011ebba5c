/*
 * Shows the message list page by page in a pull-to-refresh list. The refresh listeners and the
 * request callbacks share the page counter: pulling down resets it to 1 and reloads, and pulling
 * up advances it and appends the next page. Each response's "data" array is parsed into
 * MessageBean items and written into dataList, which was handed to the adapter, followed by
 * notifyDataSetChanged. Every callback ends the pull indicator and the loading dialog before it
 * handles the result.
 */
package com.braravik.zhongyibd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.adapter.MessageAdapter;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.MessageBean;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView listview;
    /**
     * 1-based page to request next; page 1 replaces the contents of dataList, and higher pages
     * append to it.
     */
    private int page = 1;
    private MessageAdapter mMessageAdapter;
    /**
     * Passed to the adapter at construction and then changed in place, so each change is followed
     * by notifyDataSetChanged.
     */
    protected List<MessageBean> dataList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        findView();
        initUi();
        getData(true);
    }

    private void findView() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
    }

    private void initUi() {
        initTitleView();
        initListView();
    }

    private void initTitleView() {
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_title)).setText("消息中心");
    }

    private void initListView() {
        mMessageAdapter = new MessageAdapter(MessageActivity.this, dataList);
        listview.setAdapter(mMessageAdapter);
        // BOTH enables both pull-down refresh and pull-up loading of further pages.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request is sent; onFailed steps it back if that
                // later page fails.
                page++;
                getData(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getData(boolean isShow) {
        // Only the first load and pull-down pass true; pull-up passes false, so no loading dialog
        // appears for it.
        if (isShow) showLoading();
        Map<String, String> params = new HashMap<>();
        // The page number is sent as a decimal string, e.g. "2".
        params.put("page", "" + page);
        NetUtil.sendRequest("MessageList", params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                // The refresh is ended before parsing, so the pull indicator resets even when the
                // parse below throws.
                listview.onRefreshComplete();
                dismissLoading();

                try {
                    JSONObject job = JSON.parseObject(json);
                    List<MessageBean> temp = JSON.parseArray(job.getString("data"), MessageBean.class);
                    if (temp != null && temp.size() > 0) {
                        // Page 1 replaces the list: after a pull-down that returns 10 items,
                        // dataList holds exactly those 10.
                        if (page == 1) {
                            dataList.clear();
                        }
                        dataList.addAll(temp);
                        mMessageAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page 1 clears stale items and shows an empty-data toast. An
                        // empty later page leaves dataList unchanged and only reports that there
                        // are no more messages.
                        if (page == 1) {
                            dataList.clear();
                            mMessageAdapter.notifyDataSetChanged();
                            ToastUtil.showShortToast("暂无数据");
                        } else {
                            ToastUtil.showShortToast("无更多消息");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("获取数据失败");
                }

            }

            @Override
            public void onFailed(int state, String message) {
                listview.onRefreshComplete();
                dismissLoading();
                // When a later page fails, the counter steps back. For example, a failed request
                // for page 3 leaves page at 2, so the next pull-up asks for page 3 again. A failed
                // page 1 shows the server's message instead.
                if (page == 1) {
                    ToastUtil.showShortToast(message);
                } else {
                    page--;
                    ToastUtil.showShortToast("无更多消息");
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
     * Starts this screen from any given context; a null context is ignored.
     */
    public static void launch(Context context) {
        if(context != null){
            Log.e("xrr", "onClick");
            Intent intent = new Intent(context, MessageActivity.class);
            context.startActivity(intent);
        }
    }
}
