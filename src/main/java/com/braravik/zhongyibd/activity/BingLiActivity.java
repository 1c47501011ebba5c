/*
 * Shows records fetched by the "Cases" request in a pull-to-refresh list whose pull modes are
 * disabled, so the user cannot start the refresh callbacks; the load in onCreate fills it. The
 * reply's top-level "data" array is parsed into bingliBeans, the list given to BingLiAdapter when
 * it was built. Only the back button is handled, and it finishes the screen.
 */
package com.braravik.zhongyibd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.adapter.BingLiAdapter;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.BingliBean;
import com.braravik.zhongyibd.util.LogUtil;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BingLiActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView listview;
    private BingLiAdapter adapter;

    /**
     * The backing list handed to BingLiAdapter; the adapter is notified after each non-empty
     * reply.
     */
    private List<BingliBean> bingliBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bingli);
        ((TextView) findViewById(R.id.common_title)).setText("病例");
        findViewById(R.id.back).setOnClickListener(this);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        initData();
    }

    private void initData() {
        adapter = new BingLiAdapter(this, this, bingliBeans);
        listview.setAdapter(adapter);
        // Pulling is disabled here, while the refresh listener set below stays registered.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        // A transparent divider with zero height removes the gaps between rows.
        listview.getRefreshableView().setDivider(getResources().getDrawable(R.color.transparent));
        listview.getRefreshableView().setDividerHeight(0);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listview.setOnRefreshListener(this);
        getData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        getData(true);
    }

    private int page = 1;

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        getData(false);
    }

    /**
     * The loading dialog appears only on a first load with no rows. The request is sent with an
     * empty parameter map.
     */
    private void getData(final boolean isRefresh) {
        listview.onRefreshComplete();
        if (isRefresh && bingliBeans.size() == 0) {
            showLoading();
        }
        Map<String, String> params = new HashMap<String, String>();
        NetUtil.sendRequest("Cases", params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                listview.onRefreshComplete();
                dismissLoading();
                LogUtil.debug(json);
                try {
                    // A non-empty reply replaces the rows on refresh and appends them otherwise.
                    // An empty reply leaves the rows and shows a toast. Parse errors are only
                    // printed, with no message.
                    List<BingliBean> temp = JSON.parseArray(JSON.parseObject(json).getString("data"), BingliBean.class);
                    if (temp != null && temp.size() > 0) {
                        if (isRefresh) {
                            bingliBeans.clear();
                        }
                        bingliBeans.addAll(temp);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (isRefresh) {
                            ToastUtil.showShortToast("暂无数据");
                        } else {
                            ToastUtil.showShortToast("无更多病例");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int state, String message) {
                // On failure the rows stay untouched; a refresh shows the server message, while a
                // load-more shows a fixed toast.
                listview.onRefreshComplete();
                dismissLoading();
                if (isRefresh) {
                    ToastUtil.showShortToast(message);
                } else {
                    ToastUtil.showShortToast("无更多病例");
                }
            }

            @Override
            public void onTokenInvalidate() {
                // On token loss both indicators are closed and handling passes to
                // dealTokenInvalidate from BaseActivity.
                listview.onRefreshComplete();
                dismissLoading();
                dealTokenInvalidate();
            }
        });
    }
}
