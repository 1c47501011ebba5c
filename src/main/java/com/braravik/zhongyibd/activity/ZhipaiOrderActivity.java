/*
 * Shows the orders assigned to this user and lets each one be accepted. BaseOrderActivity supplies
 * the shared orderBeans list, the loading helpers and the list screen. It is driven by this
 * class's title, its "OrderAssigned" action, an empty status and the adapter. Each row's accept
 * button carries its row position as a tag. A click sends "ClickAssigned" with that order's id,
 * and on state 1 the order is removed from the list and the list is redrawn.
 */
package com.braravik.zhongyibd.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.adapter.BaseOrderAdapter;
import com.braravik.zhongyibd.bean.OrderBean;
import com.braravik.zhongyibd.util.AppSetting;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;
import com.braravik.zhongyibd.util.Uitls;

import java.util.HashMap;
import java.util.Map;

public class ZhipaiOrderActivity extends BaseOrderActivity {
	/**
	 * Caches a row's views so findViewById runs once per inflated row rather than on every bind.
	 */
	static class ViewHolder {
		TextView time;
		TextView type;
		TextView service;
		TextView address;
		TextView address2;
		TextView price;
		TextView distance;
		TextView jiedan;
	}

	/**
	 * getView reads orderBeans directly, so removals made in onJiedan show up after
	 * notifyDataSetChanged.
	 */
	private BaseOrderAdapter orderAdapter = new BaseOrderAdapter(orderBeans) {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = View.inflate(ZhipaiOrderActivity.this.mContext, R.layout.item_zhipai, null);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.service = (TextView) convertView.findViewById(R.id.service);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.address2 = (TextView) convertView.findViewById(R.id.address2);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.distance = (TextView) convertView.findViewById(R.id.distance);
				holder.jiedan = (TextView) convertView.findViewById(R.id.jiedan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			OrderBean orderBean = orderBeans.get(position);
			holder.time.setText(orderBean.getSub_date() + " " + orderBean.getSub_time());
			String detailName = orderBean.getDetail_name();
			// A detail_name of "2" is shown as urgent in red and "3" as a course in orange; any
			// other value, null included, is shown as a single visit in blue.
			if ("2".equals(detailName)) {
				holder.type.setText("急诊订单");
				holder.type.setTextColor(Color.parseColor("#fc0203"));
			} else if ("3".equals(detailName)) {
				holder.type.setText("疗程订单");
				holder.type.setTextColor(Color.parseColor("#f29500"));
			} else {
				holder.type.setText("单次订单");
				holder.type.setTextColor(Color.parseColor("#1699d3"));
			}
			// The first address line is the same stored address on every row; the second is the
			// order's own.
			holder.address.setText(AppSetting.getInstance().getAddress());
			holder.address2.setText(orderBean.getAddress());
			holder.service.setText(orderBean.getSerice_name());
			holder.price.setText(orderBean.getAmount());
			holder.distance.setText(Uitls.getDistance(orderBean.getDistance()));

			// The tag is reset on each bind because recycled rows are reused at other positions.
			holder.jiedan.setOnClickListener(ZhipaiOrderActivity.this);
			holder.jiedan.setTag(position);
			return convertView;
		}
	};

	@Override
	public String getCustomTitle() {
		return "指派订单";
	}

	@Override
	public String getAction() {
		return "OrderAssigned";
	}

	@Override
	public String getStatus() {
		return "";
	}

	@Override
	public BaseOrderAdapter getAdapter() {
		return orderAdapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.jiedan:
				onJiedan(v);
				break;

		}
	}

	private void onJiedan(final View v){
		// The tag holds the position set in getView at the last bind.
		int position = (int)v.getTag();
		final OrderBean orderBean = orderBeans.get(position);
		Map<String,String> params = new HashMap<>();
		params.put("order_id",orderBean.getOrder_id());
		NetUtil.sendRequest("ClickAssigned", params, new NetUtil.ICallback() {
			@Override
			public void onSuccess(String json) {
				dismissLoading();
				try{
					// A state of 1 means the order was accepted, and only then is it removed; the
					// server message is shown either way, and a parse error falls back to a
					// generic failure toast.
					if(JSON.parseObject(json).getIntValue("state") == 1){
						orderBeans.remove(orderBean);
						orderAdapter.notifyDataSetChanged();
						ToastUtil.showShortToast(JSON.parseObject(json).getString("message"));
					}else{
						ToastUtil.showShortToast(JSON.parseObject(json).getString("message"));
					}
				}catch( Exception e){
					e.printStackTrace();
					ToastUtil.showShortToast("接单失败");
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

	/**
	 * Row taps do nothing; orders are accepted only through the row's button.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
