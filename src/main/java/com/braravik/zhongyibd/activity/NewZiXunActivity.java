/*
 * Lists new consultation requests in a pull-to-refresh list, paging through the "HxUserList"
 * request with type 1. The page field is shared state: pull-down resets it to 1 and replaces the
 * list, pull-up increments it and appends, and a failed later page steps it back. Tapping a row
 * opens a chat with that user. refuceOrAccept stores the chosen ChatBean and sends "DocToUser"
 * with state 2 to refuse or 1 to accept; a refusal removes the row, and an acceptance opens the
 * chat.
 */
package com.braravik.zhongyibd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.adapter.ZiXunAdapter;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.ChatBean;
import com.braravik.zhongyibd.bean.UserBean;
import com.braravik.zhongyibd.im.ChatActivity;
import com.braravik.zhongyibd.util.AppSetting;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewZiXunActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView listview;

	/**
	 * One-based page number sent with each request; page 1 means the list is replaced rather than
	 * appended to.
	 */
	private int page = 1;

	private ZiXunAdapter mZiXunAdapter;

	/**
	 * Backing list owned by this activity and shared with the adapter; every change is followed by
	 * notifyDataSetChanged.
	 */
	protected List<ChatBean> dataList = new ArrayList<ChatBean>();

	/**
	 * The consultation waiting for an accept or refuse reply; the callbacks read it after the
	 * request returns.
	 */
	private ChatBean mRefuceOrAcceptChatBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zixun);
		findView();
		initTitleView();
		initListView();
		getData(true);
	}

	private void findView() {
		listview = (PullToRefreshListView) findViewById(R.id.listview);
	}

	private void initTitleView() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView)findViewById(R.id.common_title)).setText("新的咨询");
	}

	private void initListView() {
		// In this mode only the pull-down gesture from the top of the list is offered.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getData(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page++;
				getData(false);
			}
		});

		mZiXunAdapter = new ZiXunAdapter(this, dataList, true);
		listview.setAdapter(mZiXunAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the pull-to-refresh header
				if ((position - 1) >=0 && (position - 1 < dataList.size())) {
					ChatBean chatBean = dataList.get(position - 1);
					// Opening a chat needs the signed-in user's own avatar, so without a stored
					// user bean the tap does nothing.
					UserBean userBean = AppSetting.getInstance().getUserbean();
					if (userBean != null) {
						ChatActivity.startChatActivity(NewZiXunActivity.this, chatBean.getName(),
								chatBean.getUserid(), chatBean.getHx_id(), chatBean.getAvatar(), userBean.getAvatar());
					}
				}
			}
		});
		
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
	
	/**
	 * isShow controls only the loading dialog; the list update itself depends on page.
	 */
	private void getData(final boolean isShow) {
		if (isShow) {
			showLoading();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("page", "" + page);
		
		NetUtil.sendRequest("HxUserList", params, new NetUtil.ICallback() {
			
			@Override
			public void onTokenInvalidate() {
				// Each callback ends the refresh animation so the pull header doesn't stay stuck
				// open.
				listview.onRefreshComplete();
				dismissLoading();
				dealTokenInvalidate();
			}
			
			@Override
			public void onSuccess(String json) {
				listview.onRefreshComplete();
				dismissLoading();
				
				try {
					JSONObject jsonObject = JSON.parseObject(json);
					List<ChatBean> temp = JSON.parseArray(jsonObject.getString("data"), ChatBean.class);
					
					// On page 1 the old rows are cleared before the new ones are added, so a
					// refresh replaces the list; later pages append.
					if (temp != null && temp.size() > 0) {
						if (page == 1) {
							dataList.clear();
						}
						dataList.addAll(temp);
					} else {
						if (page == 1) {
							// An empty first page clears the consultations shown before.
							dataList.clear();
							ToastUtil.showShortToast("暂无咨询");
						} else {
							ToastUtil.showShortToast("无更多咨询");
						}
					}
					mZiXunAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(int state, String message) {
				listview.onRefreshComplete();
				dismissLoading();
				// A failed later page steps page back, so after page 3 fails it is 2 again and the
				// next pull-up asks for 3 once more.
				if (page == 1) {
					ToastUtil.showShortToast(message);
				} else {
					page--;
					ToastUtil.showShortToast("无更多咨询");
				}
			}
		});
	}
	
	/**
	 * The bean is kept in a field because the asynchronous callbacks in refuce and accept need it
	 * after the request returns.
	 */
	public void refuceOrAccept(boolean isRefuce, ChatBean chatBean) {
		mRefuceOrAcceptChatBean = chatBean;
		if (isRefuce) {
			refuce();
		} else {
			accept();
		}
	}

	private void refuce() {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", mRefuceOrAcceptChatBean.getId());
		params.put("state", "2");
		
		NetUtil.sendRequest("DocToUser", params, new NetUtil.ICallback() {
			
			@Override
			public void onTokenInvalidate() {
				dismissLoading();
				dealTokenInvalidate();
			}
			
			@Override
			public void onSuccess(String json) {
				dismissLoading();
				try {
					ToastUtil.showShortToast("拒绝咨询成功");
					// The row is removed only if the list still holds this bean; otherwise both
					// the list and the field are left unchanged.
					if (dataList.contains(mRefuceOrAcceptChatBean)) {
						dataList.remove(mRefuceOrAcceptChatBean);
						mRefuceOrAcceptChatBean = null;
						mZiXunAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShortToast("拒绝咨询失败");
				}
			}
			
			@Override
			public void onFailed(int state, String message) {
				dismissLoading();
				ToastUtil.showShortToast("拒绝咨询失败");
			}
		});
	}

	private void accept() {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", mRefuceOrAcceptChatBean.getId());
		params.put("state", "1");
		
		NetUtil.sendRequest("DocToUser", params, new NetUtil.ICallback() {
			
			@Override
			public void onTokenInvalidate() {
				dismissLoading();
				dealTokenInvalidate();
			}
			
			@Override
			public void onSuccess(String json) {
				dismissLoading();
				try {
					ToastUtil.showShortToast("开始咨询成功");
					UserBean userBean = AppSetting.getInstance().getUserbean();
					if (userBean != null) {
						ChatActivity.startChatActivity(NewZiXunActivity.this, mRefuceOrAcceptChatBean.getName(),
								mRefuceOrAcceptChatBean.getUserid(), mRefuceOrAcceptChatBean.getHx_id(),
								mRefuceOrAcceptChatBean.getAvatar(), userBean.getAvatar());
					}
					// After a successful accept the row stays in the list; only the pending bean
					// is cleared.
					mRefuceOrAcceptChatBean = null;
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShortToast("开始咨询失败");
				}
				
			}
			
			@Override
			public void onFailed(int state, String message) {
				dismissLoading();
				ToastUtil.showShortToast("开始咨询失败");
			}
		});
	}

	/**
	 * A null context is ignored instead of throwing.
	 */
	public static void launch(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, NewZiXunActivity.class);
			context.startActivity(intent);
		}

	}
}
