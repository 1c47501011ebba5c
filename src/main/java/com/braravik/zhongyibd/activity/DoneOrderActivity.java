/*
 * Lists completed orders by supplying BaseOrderActivity with a title, the action "GrabSingle", the
 * status "3" and an adapter over the inherited orderBeans list. Each row shows the order time, a
 * coloured order-kind label, the user, the service, the amount and the reward. It also has a note
 * icon whose tag holds the row position. Clicking the icon uses the order's type to decide which
 * screen opens, and the same test picks the icon image. Whole-row clicks do nothing.
 */
package com.braravik.zhongyibd.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.adapter.BaseOrderAdapter;
import com.braravik.zhongyibd.bean.OrderBean;

public class DoneOrderActivity extends BaseOrderActivity {

    @Override
    public String getCustomTitle() {
        return "已完成订单";
    }

    @Override
    public String getAction() {
        return "GrabSingle";
    }

    /**
     * The fixed status value handed to the base class, paired with the action from getAction.
     */
    @Override
    public String getStatus() {
        return "3";
    }

    @Override
    public BaseOrderAdapter getAdapter() {
        return orderAdapter;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.note:
                try {
                    // The tag is the row position set in getView and is unboxed from Integer. Any
                    // exception here, including a stale position, is caught and printed, so the
                    // click is simply ignored.
                    int pos = (int) v.getTag();
                    OrderBean orderBean = orderBeans.get(pos);
                    // Type "1" opens BingliDetailActivity and any other type opens Step1Activity,
                    // each receiving the same OrderBean.
                    if (isUpdate(orderBean)) {
                        BingliDetailActivity.luanchBingliDetailActivity(mContext, orderBean);
                    } else {
                        Step1Activity.luanchStep1Activity(mContext, orderBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Only an exact "1" counts as true; a null or any other type gives false, since equals is
     * called on the literal.
     */
    private boolean isUpdate(OrderBean orderBean) {
        String type = orderBean.getType();
        return "1".equals(type);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Built in a field initializer over the inherited orderBeans, so each getView reads whatever
     * that list holds at display time.
     */
    private BaseOrderAdapter orderAdapter = new BaseOrderAdapter(orderBeans) {

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Standard view recycling: a new row is inflated and its child views cached in a
            // ViewHolder tag only when no view is supplied for reuse.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.item_done, null);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.type = (TextView) view.findViewById(R.id.type);
                holder.username = (TextView) view.findViewById(R.id.username);
                holder.service = (TextView) view.findViewById(R.id.service);
                holder.price = (TextView) view.findViewById(R.id.price);
                holder.jiangli = (TextView) view.findViewById(R.id.jiangli);
                holder.note = (ImageView) view.findViewById(R.id.note);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            OrderBean orderBean = orderBeans.get(position);
            // Date and time are joined with one space, e.g. a date and a time of "10:30" give
            // "<date> 10:30".
            holder.time.setText(orderBean.getSub_date() + " " + orderBean.getSub_time());
            String detailName = orderBean.getDetail_name();
            // detail_name "2" gives the red emergency label and "3" the orange course label. Any
            // other value, including null, falls to the blue single-order label.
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
            holder.service.setText(orderBean.getSerice_name());
            holder.username.setText(orderBean.getUser_name());
            holder.price.setText(orderBean.getAmount());
            holder.jiangli.setText(orderBean.getReward());

            // The listener and the position tag are reset on every bind because a recycled row may
            // still carry an earlier position.
            holder.note.setOnClickListener(DoneOrderActivity.this);
            holder.note.setTag(position);
            String type = orderBean.getType();

            // The icon uses the same "1" test as isUpdate, so the image matches the screen a click
            // will open.
            if ("1".equals(type)) {
                holder.note.setImageResource(R.mipmap.bingli_2);

            } else {
                holder.note.setImageResource(R.mipmap.bingli_1);
            }
            return view;
        }
    };


    /**
     * Caches a row's child views so the findViewById lookups run once per inflated row.
     */
    static class ViewHolder {
        TextView time;
        TextView type;
        TextView username;
        TextView service;
        TextView price;
        TextView jiangli;
        ImageView note;
    }

}
