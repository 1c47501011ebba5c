/*
 * Lists orders the user has taken on, passing BaseOrderActivity the title, the action "OrderState"
 * and an empty status, together with an adapter over the inherited orderBeans. Each row shows the
 * time, a coloured order-kind label, the service, the amount and the formatted distance. It also
 * shows two addresses: the app's stored address and the order's own address. The order's type
 * decides whether the row shows a status message or the done and detail controls. Every detail
 * control opens YijieOrderActivity.
 */
package com.braravik.zhongyibd.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.adapter.BaseOrderAdapter;
import com.braravik.zhongyibd.bean.OrderBean;
import com.braravik.zhongyibd.util.AppSetting;
import com.braravik.zhongyibd.util.Uitls;

public class JiedanOrderActivity extends BaseOrderActivity {


    @Override
    public String getCustomTitle() {
        return "接单列表";
    }

    @Override
    public String getAction() {
        return "OrderState";  ///接单列表
    }

    @Override
    public String getStatus() {
        // An empty string is the status value handed to the base class for this list.
        return "";
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public BaseOrderAdapter getAdapter() {
        return orderAdapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The detail view carries no tag, so every row's detail opens YijieOrderActivity
            // without any order data.
            case R.id.detail:
                startActivity(YijieOrderActivity.class);
                break;
        }
    }

    private BaseOrderAdapter orderAdapter = new BaseOrderAdapter(orderBeans) {
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Rows are inflated and their children cached in a ViewHolder only when no recycled
            // view is passed in.
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.item_jiedan, null);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.type = (TextView) view.findViewById(R.id.type);
                holder.service = (TextView) view.findViewById(R.id.service);
                holder.address = (TextView) view.findViewById(R.id.address);
                holder.address2 = (TextView) view.findViewById(R.id.address2);
                holder.price = (TextView) view.findViewById(R.id.price);
                holder.distance = (TextView) view.findViewById(R.id.distance);
                holder.detail = (TextView) view.findViewById(R.id.detail);
                holder.done = (TextView) view.findViewById(R.id.done);
                holder.doing = (TextView) view.findViewById(R.id.doing);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            OrderBean orderBean = orderBeans.get(position);

            holder.time.setText(orderBean.getSub_date() + " " + orderBean.getSub_time());
            String detailName = orderBean.getDetail_name();
            // detail_name "2" is the red emergency label, "3" the orange course label, and
            // anything else, including null, the blue single-order label.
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
            // The first address comes from the AppSetting singleton, so it is the same on every
            // row; address2 is the order's own address.
            holder.address.setText(AppSetting.getInstance().getAddress());
            holder.address2.setText(orderBean.getAddress());
            holder.service.setText(orderBean.getSerice_name());
            holder.price.setText(orderBean.getAmount());
            // The bean's raw distance value is formatted for display by Uitls.getDistance.
            holder.distance.setText(Uitls.getDistance(orderBean.getDistance()));
            holder.detail.setOnClickListener(JiedanOrderActivity.this);

            String type = orderBean.getType();
            // Type "2" shows "waiting for user confirmation" and "4" shows "order failed", each
            // hiding done and detail. Any other type shows done and detail and hides the message.
            // Each branch sets all three visibilities because a recycled row may keep the previous
            // row's state.
            if ("2".equals(type)) {
                holder.done.setVisibility(View.GONE);
                holder.doing.setVisibility(View.VISIBLE);
                holder.doing.setText("等待用户确认");
                holder.detail.setVisibility(View.GONE);
            } else if ("4".equals(type)) {
                holder.done.setVisibility(View.GONE);
                holder.doing.setVisibility(View.VISIBLE);
                holder.doing.setText("接单失败");
                holder.detail.setVisibility(View.GONE);
            } else {
                holder.done.setVisibility(View.VISIBLE);
                holder.doing.setVisibility(View.GONE);
                holder.detail.setVisibility(View.VISIBLE);
            }

            return view;
        }
    };

    /**
     * Holds the child views of one inflated row so getView skips repeated lookups.
     */
    static class ViewHolder {
        TextView time;
        TextView type;
        TextView service;
        TextView address;
        TextView address2;
        TextView price;
        TextView distance;
        TextView done;
        TextView doing;
        TextView detail;
    }

}
