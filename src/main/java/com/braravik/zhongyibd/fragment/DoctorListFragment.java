/*
 * Lists doctors page by page from the "signcontract" request and runs a separate name search
 * against "searchdoctor". The index argument sets the type parameter for both requests: 0 sends
 * "1", and any other value sends "0". The same flag goes to both adapters. Pull-down reloads page
 * 1 and replaces doctorBeans, while pull-up appends the next page; both go through getData, whose
 * callbacks share the page counter with the pull handlers. Row taps open the detail screen, and
 * buttons inside rows call onClick to open the completion screen.
 */
package com.braravik.zhongyibd.fragment;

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
import com.braravik.zhongyibd.activity.CompletionInfoActivity;
import com.braravik.zhongyibd.activity.DoctorDetailActivity;
import com.braravik.zhongyibd.adapter.DoctorAdapter;
import com.braravik.zhongyibd.base.BaseFragment;
import com.braravik.zhongyibd.bean.DoctorBean;
import com.braravik.zhongyibd.util.LogUtil;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	private int index = 0,page = 1;
	private TextView name_tv,date_tv,phone_tv,precent_tv;
	private PullToRefreshListView listview;
	private DoctorAdapter adapter,searchAdapter;
	private ListView searchlist;

	/**
	 * Each list is only cleared and refilled in place, with its adapter notified afterwards;
	 * doctorBeans backs the pull-to-refresh list and resultDoctorBeans backs the search list.
	 */
	private List<DoctorBean> doctorBeans = new ArrayList<>();
	private List<DoctorBean> resultDoctorBeans = new ArrayList<>();

	public static DoctorListFragment newInstance(int index){
		DoctorListFragment fragment = new DoctorListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index",index);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initView() {
		mView = View.inflate(getActivity(), R.layout.fragment_doctorlist, null);
		name_tv = (TextView) findViewById(R.id.name_tv);
		date_tv = (TextView) findViewById(R.id.date_tv);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		precent_tv = (TextView) findViewById(R.id.precent_tv);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		searchlist = (ListView) findViewById(R.id.searchlist);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes a pull-down always reload from the first page, whatever pull-ups
		// came before; for example, after pages 1 to 3 the next request asks for page 1, and the
		// success path clears the list first.
		page = 1;
		getData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request. An empty load-more keeps the new number; a failed one
		// rolls it back, so the next pull asks for the same page again.
		page ++ ;
		getData(false);
	}

	private void getData(final boolean isRefresh){
		// The loading dialog is shown only for a refresh of an empty list, such as the first load
		// from initData; later refreshes rely on the pull-to-refresh indicator alone.
		if(isRefresh && doctorBeans.size() == 0){
			showLoading();
		}

		Map<String, String> params = new HashMap<>();
		params.put("type", index == 0 ? "1" : "0");
		params.put("page", page + "");
		NetUtil.sendRequest("signcontract", params, new NetUtil.ICallback() {
			@Override
			public void onSuccess(String json) {
				// The indicator and dialog are cleared before parsing, so they are cleared even if
				// the JSON is malformed and the catch below swallows the error.
				listview.onRefreshComplete();
				dismissLoading();
				LogUtil.debug(json);
				try {
					// The body is expected to be a JSON object whose "data" field holds an array
					// of doctor objects; anything else throws and is only printed.
					List<DoctorBean> temp = JSON.parseArray(JSON.parseObject(json).getString("data"), DoctorBean.class);
					// An empty or null page leaves the list as it is when loading more; a refresh
					// with no data clears it.
					if(temp!= null && temp.size() > 0){
						if(isRefresh){
							doctorBeans.clear();
						}
						doctorBeans.addAll(temp);
						adapter.notifyDataSetChanged();
					} else {
						if(isRefresh){
							doctorBeans.clear();
							adapter.notifyDataSetChanged();
							ToastUtil.showShortToast("暂无数据");
						} else {
							ToastUtil.showShortToast("无更多医生");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(int state, String message) {
				listview.onRefreshComplete();
				dismissLoading();
				if(isRefresh){
					ToastUtil.showShortToast(message);
				} else {
					// Rolls back the pull-up increment; a failed refresh leaves page at 1 because
					// onPullDownToRefresh already set it.
					page--;
					ToastUtil.showShortToast("无更多医生");
				}
			}

			@Override
			public void onTokenInvalidate() {
				listview.onRefreshComplete();
				dismissLoading();
				// Every callback stops the indicator so the list never stays in its refreshing
				// state, here before dealTokenInvalidate runs.
				dealTokenInvalidate();
			}
		});
	}


	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		if(bundle != null){
			index = bundle.getInt("index");
		}

		// Index 1 recolours the four column headers; other values keep the layout's colours.
		if(index == 1){
			name_tv.setTextColor(getActivity().getResources().getColor(R.color.blue_62bae2));
			date_tv.setTextColor(getActivity().getResources().getColor(R.color.blue_62bae2));
			phone_tv.setTextColor(getActivity().getResources().getColor(R.color.blue_62bae2));
			precent_tv.setTextColor(getActivity().getResources().getColor(R.color.blue_62bae2));
		}

		searchAdapter = new DoctorAdapter(getActivity(), resultDoctorBeans, index == 0, this);
		searchlist.setAdapter(searchAdapter);
		searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The search list is a plain ListView with no header, so the position maps
				// directly onto resultDoctorBeans.
				DoctorDetailActivity.startDoctorDetailActivity(getActivity(), resultDoctorBeans.get(position));
			}
		});


		adapter = new DoctorAdapter(getActivity(), doctorBeans, index == 0, this);
		listview.setAdapter(adapter);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// the pull-to-refresh header occupies position 0
					DoctorDetailActivity.startDoctorDetailActivity(getActivity(), doctorBeans.get(position-1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		listview.setOnRefreshListener(this);
		// The adapters must exist before this first load, because every success path calls
		// notifyDataSetChanged on them.
		getData(true);
	}

	/**
	 * An empty or null key clears and hides the search list. Any other key empties the list, shows
	 * it, and requests doctors with that name and the same type as the main list. Each response
	 * appends its results to whatever the list holds when the response arrives.
	 */
	public void searchKeywords(final String key){
		if(TextUtils.isEmpty(key)){
			resultDoctorBeans.clear();
			searchAdapter.notifyDataSetChanged();
			searchlist.setVisibility(View.GONE);
		} else {
			showLoading();
			resultDoctorBeans.clear();
			searchAdapter.notifyDataSetChanged();
			searchlist.setVisibility(View.VISIBLE);
			Map<String, String> params = new HashMap<>();
			params.put("type", index == 0 ? "1" : "0");
			params.put("name", key);
			NetUtil.sendRequest("searchdoctor", params, new NetUtil.ICallback() {
				@Override
				public void onSuccess(String json) {
					try {
						dismissLoading();
						List<DoctorBean> temp = JSON.parseArray(JSON.parseObject(json).getString("data"), DoctorBean.class);
						if(temp!=null && temp.size() > 0){
							resultDoctorBeans.addAll(temp);
							searchAdapter.notifyDataSetChanged();
						} else {
							ToastUtil.showShortToast("未搜索到医生");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed(int state, String message) {
					dismissLoading();
					ToastUtil.showShortToast(message);
				}

				@Override
				public void onTokenInvalidate() {
					dismissLoading();
					dealTokenInvalidate();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer position, set by DoctorAdapter, into the list the button's row
		// belongs to.
		int position = (int) v.getTag();
		// getPositionForView returns INVALID_POSITION when the button is not inside the search
		// list, so the tag then indexes doctorBeans; otherwise it indexes resultDoctorBeans.
		List<DoctorBean> list = searchlist.getPositionForView(v) == AdapterView.INVALID_POSITION ? doctorBeans : resultDoctorBeans;
		CompletionInfoActivity.startCompletionInfoActivity(getActivity(), list.get(position));
	}

}
