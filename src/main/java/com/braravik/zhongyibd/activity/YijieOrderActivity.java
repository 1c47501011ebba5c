/*
 * Lists the orders the user has accepted, on top of BaseOrderActivity, which it gives its title,
 * the "GrabSingle" action, status "2" and its adapter. Each row shows the order details, a call
 * button and a treatment button whose label follows treatment_type (0 start, 1 in progress, 2
 * end). Clicking start sends ClickTreatment, stores the returned type and time, and opens
 * Step1Activity. Clicking end sends ClickTreatment1 and drops the order from the list. In-progress
 * orders each run a MyCountTimer from the timers map. The timer finds its row's time label by the
 * OrderBean tag and switches the order to ended when it runs out.
 */
package com.braravik.zhongyibd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.adapter.BaseOrderAdapter;
import com.braravik.zhongyibd.bean.OrderBean;
import com.braravik.zhongyibd.util.AppSetting;
import com.braravik.zhongyibd.util.LogUtil;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;
import com.braravik.zhongyibd.util.Uitls;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的已接订单
 */
public class YijieOrderActivity extends BaseOrderActivity {

    /** The running countdown of each in-progress order; all are cancelled when the screen is destroyed. */
    private Map<OrderBean, MyCountTimer> timers = new HashMap<>();

    private BaseOrderAdapter orderAdapter = new BaseOrderAdapter(orderBeans) {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // The row is inflated without a parent, and the holder is stored in the tag so
                // recycled rows skip the findViewById calls.
                convertView = View.inflate(YijieOrderActivity.this.mContext, R.layout.item_yijie, null);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.service = (TextView) convertView.findViewById(R.id.service);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.address2 = (TextView) convertView.findViewById(R.id.address2);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.distance = (TextView) convertView.findViewById(R.id.distance);
                holder.username = (TextView) convertView.findViewById(R.id.username);
                holder.phone = (TextView) convertView.findViewById(R.id.phone);
                holder.call = (ImageView) convertView.findViewById(R.id.call);
                holder.zhenliao_time = (TextView) convertView.findViewById(R.id.zhenliao_time);
                holder.zhenliao = (TextView) convertView.findViewById(R.id.zhenliao);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OrderBean orderBean = orderBeans.get(position);
            holder.time.setText(orderBean.getSub_date() + " " + orderBean.getSub_time());
            String detailName = orderBean.getDetail_name();
            // detail_name "2" marks an urgent order and "3" a course order. Anything else,
            // including null, is shown as a single order.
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
            // The first address line is the app-wide address from AppSetting, and the second is
            // the order's own address.
            holder.address.setText(AppSetting.getInstance().getAddress());
            holder.address2.setText(orderBean.getAddress());
            holder.service.setText(orderBean.getSerice_name());
            holder.price.setText(orderBean.getAmount());
            holder.distance.setText(Uitls.getDistance(orderBean.getDistance()));
            holder.username.setText(orderBean.getName());
            holder.phone.setText(orderBean.getOrder_tel());
            // The click listener is the activity itself. The position tag is rewritten on every
            // bind so a recycled row points at its current order.
            holder.call.setOnClickListener(YijieOrderActivity.this);
            holder.call.setTag(position);

            holder.zhenliao.setOnClickListener(YijieOrderActivity.this);
            holder.zhenliao.setTag(position);
            // The time label is tagged with the bean itself, not a position. A timer's
            // findViewWithTag then reaches whichever row currently shows that order. Once the row
            // is rebound to another order, the old timer no longer finds it.
            holder.zhenliao_time.setTag(orderBean);
            if (orderBean.getTreatment_type() == 0) { // 未开始诊疗
                holder.zhenliao.setText("开始诊疗");
                holder.zhenliao_time.setText("");
            } else if (orderBean.getTreatment_type() == 1) { // 诊疗进行中
                // The time label text is left for the timer's next tick, which arrives once a
                // second.
                holder.zhenliao.setText("诊疗进行中");
                // treatment_time is in seconds and is converted to ms. Each order gets one timer,
                // the first time its in-progress row is bound; later binds leave it running.
                if (!timers.containsKey(orderBean)) {
                    // For example, treatment_time 5400 becomes 5,400,000 ms, ticking every 1000 ms
                    // for 90 minutes.
                    MyCountTimer timer = new MyCountTimer(orderBean.getTreatment_time() * 1000L, 1000L, orderBean);
                    timers.put(orderBean, timer);
                    timer.start();
                }
            } else if (orderBean.getTreatment_type() == 2) { // 结束诊疗
                holder.zhenliao.setText("结束诊疗");
                holder.zhenliao_time.setText("");
            } else {
                holder.zhenliao.setText("");
                holder.zhenliao_time.setText("");
            }

            return convertView;
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling every timer stops ticks and finishes from touching the list or adapter after
        // the screen is gone.
        for (MyCountTimer timer : timers.values()) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public String getCustomTitle() {
        return "已接订单";
    }

    @Override
    public String getAction() {
        return "GrabSingle";
    }

    @Override
    public String getStatus() {
        return "2";
    }

    @Override
    public BaseOrderAdapter getAdapter() {
        return orderAdapter;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.call: // 打电话
                onCall(v);
                break;

            case R.id.zhenliao: // 诊疗
                zhenliao(v);
                break;
        }
    }

    /**
     * 拨打订单联系电话
     *
     * @param v
     */
    private void onCall(View v) {
        try {
            // The tag is the row position set in getView, read against the current orderBeans.
            int position = (Integer) v.getTag();
            OrderBean orderBean = orderBeans.get(position);
            String phone = orderBean.getOrder_tel();
            if (!TextUtils.isEmpty(phone)) {
                // ACTION_CALL dials directly and needs the call-phone permission. Without it a
                // SecurityException is thrown and only logged, and an empty number places no call.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 诊疗
     *
     * @param v
     */
    private void zhenliao(View v) {
        int position = (Integer) v.getTag();
        final OrderBean orderBean = orderBeans.get(position);
        // In-progress orders ignore taps, as do unknown types.
        if (orderBean.getTreatment_type() == 0) { // 未开始诊疗
            startZhenLiao(orderBean);
        } else if (orderBean.getTreatment_type() == 1) { // 诊疗进行中
            // 不处理
        } else if (orderBean.getTreatment_type() == 2) { // 结束诊疗
            endZhenLiao(orderBean);
        }


    }

    /**
     * 开始诊疗
     */
    private void startZhenLiao(final OrderBean orderBean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderBean.getOrder_id());
        showLoading();
        NetUtil.sendRequest("ClickTreatment", params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                dismissLoading();
                LogUtil.debug(json);
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    int state = jsonObject.getIntValue("state");
                    String message = jsonObject.getString("message");
                    // Only state 1 updates the order. The new type and time come from the server,
                    // and notifyDataSetChanged lets getView start the countdown. For any other
                    // state the bean is untouched, but the server message is still toasted.
                    if (state == 1) {
                        jsonObject = jsonObject.getJSONObject("data");
                        int treatment_type = jsonObject.getIntValue("treatment_type");
                        long treatment_time = jsonObject.getLongValue("treatment_time");
                        orderBean.setTreatment_time(treatment_time);
                        orderBean.setTreatment_type(treatment_type);
                        orderAdapter.notifyDataSetChanged();
                        // The next step opens with the already updated bean.
                        Step1Activity.luanchStep1Activity(mContext, orderBean);
                    }
                    ToastUtil.showShortToast(message);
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

    /**
     * 结束诊疗
     */
    private void endZhenLiao(final OrderBean orderBean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderBean.getOrder_id());
        showLoading();
        NetUtil.sendRequest("ClickTreatment1", params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                dismissLoading();
                LogUtil.debug(json);
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    int state = jsonObject.getIntValue("state");
                    String message = jsonObject.getString("message");
                    if (state == 1) {
                        // On success the order leaves the list, and the refresh redraws the
                        // remaining rows.
                        orderBeans.remove(orderBean);
                        orderAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.showShortToast(message);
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

    /**
     * Countdown bound to one order. Each tick writes the remaining time into that order's row
     * label, if the row is on screen.
     */
    class MyCountTimer extends CountDownTimer {

        private OrderBean orderBean;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         * @param orderBean         The order whose treatment time is shown.
         */
        public MyCountTimer(long millisInFuture, long countDownInterval, OrderBean orderBean) {
            super(millisInFuture, countDownInterval);
            this.orderBean = orderBean;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // listview belongs to the base class. Lookup by the bean tag returns null when the row
            // is scrolled off screen, and the tick is then skipped.
            TextView textView = (TextView) listview.getRefreshableView().findViewWithTag(orderBean);
            if (textView != null) {
                // If the order is no longer in progress, the label is cleared instead.
                if (orderBean.getTreatment_type() == 1) {
                    textView.setText(format(millisUntilFinished));
                } else {
                    textView.setText("");
                }
            }
        }

        @Override
        public void onFinish() {
            TextView textView = (TextView) listview.getRefreshableView().findViewWithTag(orderBean);
            if (textView != null) {
                textView.setText("");
            }
            // The order moves to "ended" whether or not its row is visible, since its one timer
            // is not started again on a later bind.
            orderBean.setTreatment_type(2);
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Formats remaining time as hours:minutes:seconds, each padded to at least two digits. For
     * example, 3,725,000 ms is 3725 s, which gives hours 3725/3600 = 1, minutes 125/60 = 2 and
     * seconds 125%60 = 5, so the result is "01:02:05". Hours are not capped, so 100 hours shows as
     * "100".
     */
    private String format(long millisUntilFinished) {
        long second = millisUntilFinished / 1000;
        DecimalFormat df = new DecimalFormat("00");

        return df.format(second / 60 / 60) + ":" + df.format(second % 3600 / 60) + ":" + df.format(second % 3600 % 60);
    }

    /**
     * Caches a row's child views so they are looked up once per inflated row.
     */
    static class ViewHolder {
        TextView address;
        TextView address2;
        ImageView call;
        TextView distance;
        TextView phone;
        TextView price;
        TextView service;
        TextView time;
        TextView type;
        TextView username;
        TextView zhenliao;
        TextView zhenliao_time;
    }
}
