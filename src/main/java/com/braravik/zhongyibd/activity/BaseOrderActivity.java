/*
 * Paged order list shared by subclasses, which supply the title, adapter, request action and an
 * optional status filter. onCreate sets up a pull-to-refresh list that works in both directions
 * and loads page 1. Pulling down resets to page 1 and replaces the rows, while pulling up requests
 * the next page and appends it. Each reply's top-level "data" array is parsed into orderBeans,
 * after which the subclass adapter is notified.
 */
package com.braravik.zhongyibd.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.adapter.BaseOrderAdapter;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.OrderBean;
import com.braravik.zhongyibd.util.LogUtil;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    protected PullToRefreshListView listview;

    /**
     * Protected rows for the subclass adapter; only a refresh clears them, and each non-empty page
     * adds to them.
     */
    protected List<OrderBean> orderBeans = new ArrayList<>();

    protected Context mContext;

    /**
     * The 1-based number of the page last requested; it is sent as the "page" parameter.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_order);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.common_title);
        tv.setText(getCustomTitle());
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        listview.setAdapter(getAdapter());
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnItemClickListener(this);
        listview.setOnRefreshListener(this);
        getData(true);
    }

    public abstract String getCustomTitle();

    /**
     * Called again after each reply to notify the adapter, so implementations must return the same
     * instance that was set on the list.
     */
    public abstract BaseOrderAdapter getAdapter();

    public abstract String getAction();

    /**
     * An empty or null status means the request carries no "status" parameter.
     */
    public abstract String getStatus();

    /**
     * isRefresh true replaces the rows and false appends them. The loading dialog appears only for
     * a refresh with no rows yet. Later pulls use the list's own indicator, which each callback
     * stops with onRefreshComplete.
     */
    private void getData(final boolean isRefresh) {
        if (isRefresh && orderBeans.size() == 0) {
            showLoading();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "" + page);
        String status = getStatus();
        if (!TextUtils.isEmpty(status)) {
            params.put("status", "" + getStatus());
        }
        NetUtil.sendRequest(getAction(), params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                listview.onRefreshComplete();
                dismissLoading();
                LogUtil.debug(json);
                try {
                    // Example: a page 2 that returns three orders appends them after the page 1
                    // rows; an empty page 2 leaves the rows as they are and only shows a toast.
                    List<OrderBean> temp = JSON.parseArray(JSON.parseObject(json).getString("data"), OrderBean.class);
                    if (temp != null && temp.size() > 0) {
                        if (isRefresh) {
                            orderBeans.clear();
                        }
                        orderBeans.addAll(temp);
                        getAdapter().notifyDataSetChanged();
                    } else {
                        if (isRefresh) {
                            // A refresh that comes back empty clears the old rows too.
                            orderBeans.clear();
                            getAdapter().notifyDataSetChanged();
                            ToastUtil.showShortToast("暂无数据");
                        } else {
                            ToastUtil.showShortToast("无更多订单");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed leaves the rows unchanged and shows a failure
                    // toast.
                    ToastUtil.showShortToast("获取数据失败");
                }
            }

            @Override
            public void onFailed(int state, String message) {
                listview.onRefreshComplete();
                dismissLoading();
                if (isRefresh) {
                    ToastUtil.showShortToast(message);
                } else {
                    // Failures during load-more are shown as "no more orders". page has already
                    // been increased by then and is rolled back, so the next pull asks again.
                    page--;
                    ToastUtil.showShortToast("无更多订单");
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

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is raised before the request so that getData sends the new value; onFailed reverses
        // the increase.
        page++;
        getData(false);
    }
}
