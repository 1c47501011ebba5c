/*
 * Drives the practitioner's home screen. It shows profile figures from an "Index" request, a list
 * of open orders from "QiangDan" that can be claimed through "ClickOrder", and an order on/off
 * switch stored in AppSetting. Each location fix from the Baidu client saves the address and
 * coordinates to AppSetting and then asks for the order list to be reloaded. For that reason the
 * client is built in onCreate, started in onResume and stopped in onPause. onCreate also checks
 * for an app update, logs into the Hyphenate chat server, registers a JPush tag and handles any
 * push payload in the launch intent, while logout undoes the tag, the chat login and the saved
 * login.
 */
package com.braravik.zhongyibd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.adapter.BaseOrderAdapter;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.HomeBean;
import com.braravik.zhongyibd.bean.OrderBean;
import com.braravik.zhongyibd.bean.UpdateInfoBean;
import com.braravik.zhongyibd.dialog.UpdateDialog;
import com.braravik.zhongyibd.util.AppSetting;
import com.braravik.zhongyibd.util.LogUtil;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;
import com.braravik.zhongyibd.view.CircleImageView;
import com.braravik.zhongyibd.view.HomeProgressView;
import com.braravik.zhongyibd.view.MainTopMenuPopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sourceforge.simcpux.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the layout's buttons, for the claim button in each list row and
 * for the object passed to MainTopMenuPopupWindow, and as the list's pull-to-refresh listener; all
 * clicks meet in onClick and are told apart by view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView listview;
    private TextView weathertv;
    private TextView wendutv;
    private TextView datetv;
    private HomeProgressView progress_bar;

    private int page = 1;
    private LinearLayout headll;
    private View topll;
    private View bottom_pop_menu_ll;
    private ImageView settingorder;
    private ImageView settingvoice;
    private SoundPool soundPool;
    private CircleImageView headImg;
    private TextView nametv;
    private TextView moneytv;
    private TextView levelTv;
    private UpdateDialog mUpdateDialog;
    private int mRetryTime;//设置推送tag的重试次数，重试4次即可

    /**
     * 异步请求的服务器端数据列表
     */
    protected List<OrderBean> orderBeans = new ArrayList<OrderBean>();

    /**
     * Holds the activity itself; the adapter uses it to inflate rows.
     */
    protected Context mContext;

    private MainTopMenuPopupWindow mTopMenuPopupWindow;
    /**
     * Last profile data from the Index request; null until the first successful response, and read
     * later by the unread badge, the message button and the top menu.
     */
    private HomeBean homeBean;
    /**
     * Registered in onCreate and unregistered in onDestroy; on an "update_user_info" broadcast it
     * reloads the profile figures and logs into chat again, and any other action is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("update_user_info".equals(action)) {
                getInfo();
                loginHX();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        this.setContentView(R.layout.activity_main);

        findViewById(R.id.back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.common_title)).setText("看中医");

        RelativeLayout message_rl = (RelativeLayout) findViewById(R.id.message_rl);
        message_rl.setVisibility(View.VISIBLE);
        message_rl.setOnClickListener(this);

        topll = findViewById(R.id.top_ll);
        bottom_pop_menu_ll = findViewById(R.id.bottom_pop_menu_ll);
        findViewById(R.id.money_manager).setOnClickListener(this);
        findViewById(R.id.order_manager).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        settingorder = (ImageView) findViewById(R.id.setting_order);
        settingorder.setOnClickListener(this);
        settingvoice = (ImageView) findViewById(R.id.setting_voice);
        settingvoice.setOnClickListener(this);
        // The two switch icons take their selected state from the saved settings, so after a
        // restart they match the last choice; a selected order switch means orders are paused,
        // because getData returns early while that flag is true.
        settingorder.setSelected(AppSetting.getInstance().getOrderSetting());
        settingvoice.setSelected(AppSetting.getInstance().getVoiceSetting());
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        headll = (LinearLayout) findViewById(R.id.head_ll);

        datetv = (TextView) findViewById(R.id.date_tv);
        wendutv = (TextView) findViewById(R.id.wendu_tv);
        weathertv = (TextView) findViewById(R.id.weather_tv);

        moneytv = (TextView) findViewById(R.id.money_tv);
        nametv = (TextView) findViewById(R.id.name_tv);
        levelTv = (TextView) findViewById(R.id.level_tv);
        progress_bar = (HomeProgressView) findViewById(R.id.progress_bar);

        headImg = (CircleImageView) findViewById(R.id.headImg);
        headImg.setOnClickListener(this);
        // The adapter is a single field built over orderBeans, so rows change only after the list
        // is edited and notifyDataSetChanged is called.
        listview.setAdapter(getAdapter());
        // Only pull-down refresh is enabled for this list.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview.setOnRefreshListener(this);
        // getInfo fills the header; getLocationInfo only configures the client, which begins
        // reporting once onResume calls start, and the first fix is what first loads the orders.
        getInfo();
        getLocationInfo();

        IntentFilter filter = new IntentFilter();
        filter.addAction("update_user_info");
        registerReceiver(receiver, filter);

        // 自动检测版本
        update();

        // loginHX and setPushTag both do nothing unless AppSetting reports a logged-in user.
        loginHX();

        setPushTag();

        // Push extras carried by the launch intent are handled here; extras in later intents
        // delivered to this instance reach dealPushExtra through onNewIntent.
        dealPushExtra(getIntent().getExtras());
    }

    /**
     * Tags the device in JPush with the user's phone number and a null alias. mRetryTime is
     * incremented on every call and never reset in this class, so across this activity's life at
     * most four requests go out; only code 6002, which the callback logs as a timeout, triggers
     * another attempt, and any other failure ends them.
     */
    private void setPushTag() {
        if (AppSetting.getInstance().isLogin()) {
            //只設置四次
            mRetryTime++;
            if (mRetryTime <= 4) {
                Set<String> tagSet = new LinkedHashSet<String>();
                String phoneNum = AppSetting.getInstance().getUserbean().getPhone();
                tagSet.add(phoneNum);
                JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet, new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String s, Set<String> set) {
                        switch (code) {
                            case 0:
                                Log.d("PUSH", "Set tag and alias success");
                                break;
                            case 6002:
                                Log.d("PUSH", "Failed to set alias and tags due to timeout");
                                // Re-entering setPushTag bumps the counter: the first call makes
                                // it 1, three timeouts bring it to 4 with a request still sent,
                                // and a fourth timeout makes it 5 so nothing more is sent.
                                setPushTag();
                                break;
                            default:
                                Log.d("PUSH", "Failed with errorCode =" + code);
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends an empty tag set with a null alias to clear the device's tags on logout; unlike
     * setPushTag, a timeout here is only logged and not retried.
     */
    private void deletePushTag() {
        Set<String> tagSet = new LinkedHashSet<String>();
        JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> set) {
                switch (code) {
                    case 0:
                        LogUtil.debug("del tag and alias success");
                        break;
                    case 6002:
                        LogUtil.debug("Failed to del alias and tags due to timeout");
                        break;
                    default:
                        LogUtil.debug("Failed with errorCode =" + code);
                        break;
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        dealPushExtra(intent.getExtras());
    }

    /**
     * Reads the JPush extra field as a JSON object with an int "type" and a string "href"; a null
     * bundle or one without the key is skipped, and a missing key or non-JSON text raises a
     * JSONException that is caught, so no screen opens. Type 2 opens NewZiXunActivity, 4 and 5
     * open their screens with href, and 1, 3 or any other value do nothing.
     */
    private void dealPushExtra(Bundle bundle) {
        Log.e("xrr", "dealPushExtra bundle = " + bundle);
        if (bundle != null && bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
            String pushExtraStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e("xrr", "dealPushExtra pushExtraStr = " + pushExtraStr);
            try {
                JSONObject jsonObject = new JSONObject(pushExtraStr);
                int type = jsonObject.getInt("type");
                String href = jsonObject.getString("href");
                Log.e("xrr", "dealPushExtra type = " + type);
                Log.e("xrr", "dealPushExtra href = " + href);

                switch (type) {
                    case 1:
                        break;
                    case 2: //跳转资讯列表页
                        NewZiXunActivity.launch(this);
                        break;
                    case 3:
                        break;
                    case 4: //跳转审核失败页面
                        YaoFangVerifyFailActivity.launch(this, href);
                        break;
                    case 5:
                        ZhaoFangZhuaYaoActivity.launch(this, href);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the location client and registers myListener, whose field initializer has already run
     * before onCreate, so the listener is non-null here. No request starts in this method;
     * onResume starts the client and onPause stops it, so fixes arrive only while this screen is
     * in front.
     */
    private void getLocationInfo() {
        // 声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        // 注册监听函数
        mLocationClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
        option.setScanSpan(1000 * 60);// 设置发起定位请求的间隔时间为60000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 设置是否使用GPS

        option.setLocationNotify(true);// 设置是否当gps有效时按照1S1份的频率输出GPS结果
        option.setIsNeedLocationDescribe(true);// 设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);// 设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);// 定位SDK内部是一个SERVICE，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);// 设置是否收集Crash信息，默认收集
        option.setEnableSimulateGps(false);// 设置是否需要过滤GPS仿真结果，默认需要

        mLocationClient.setLocOption(option);
    }

    /**
     * Logs into Hyphenate with the MD5 digest of the user id as user name and the digest of that
     * digest as password, both computed over UTF-8; on success it loads the stored groups and
     * conversations. A failure is only logged, but the update_user_info broadcast calls this
     * method again.
     */
    private void loginHX() {
        if (AppSetting.getInstance().isLogin()) {
            String id = AppSetting.getInstance().getUserbean().getUid();

            EMClient.getInstance().login(MD5Util.MD5Encode(id, "utf-8"),
                    MD5Util.MD5Encode(MD5Util.MD5Encode(id, "utf-8"), "utf-8"), new EMCallBack() {//回调
                        @Override
                        public void onSuccess() {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.d("EMClient", "登录聊天服务器成功！");
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.d("EMClient", "登录聊天服务器失败！");
                        }
                    });
        }
    }

    /**
     * Passing true asks the SDK to unbind the device token; the result is only logged, and
     * onLogout carries on without waiting for it.
     */
    private void logoutHX() {
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d("EMClient", "退出聊天服务器成功！");
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                Log.d("EMClient", "退出聊天服务器失败！");
            }
        });
    }


    /**
     * Any Throwable while reading the address, for example from a null Address, is caught, so a
     * fix without address data still goes on to getData. Latitude and longitude are stored as text
     * through string concatenation, and each call reloads the list with isRefresh true, replacing
     * the current rows only if the request succeeds.
     */
    private void showLocation(BDLocation location) {
        try {
            Address address = location.getAddress();
            String addressStr = address.address;
            AppSetting.getInstance().setAddress(addressStr);
            AppSetting.getInstance().setLatitude(location.getLatitude() + "");
            AppSetting.getInstance().setLongitude(location.getLongitude() + "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        getData(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here halts fixes, so the order list is not reloaded while another screen covers
        // this one.
        mLocationClient.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already built mLocationClient before the first onResume, so start never
        // sees a null field.
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver from onCreate; the sound pool is created lazily by play, so
        // it is released only if a sound was ever requested.
        unregisterReceiver(receiver);
        if (soundPool != null) {
            soundPool.release();
        }
    }

    /**
     * Receives each fix, logs the whole object as JSON at error level and passes it on to
     * showLocation.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtil.error(JSON.toJSONString(location));
            showLocation(location);
        }
    }

    // 声明LocationClient类
    public LocationClient mLocationClient = null;


    // 声明mListener对象，定位监听器
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * Returns the single adapter field; getData, stopOrder and clickOrder go through this method
     * to call notifyDataSetChanged.
     */
    public BaseOrderAdapter getAdapter() {
        return orderAdapter;
    }

    /**
     * orderBeans is declared above this field, and field initializers run in text order, so the
     * adapter is constructed with the already-created list; getView also reads orderBeans by
     * position, so both work on the same list object.
     */
    private BaseOrderAdapter orderAdapter = new BaseOrderAdapter(orderBeans) {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: a new row inflates item_zhipai and keeps its text views in a
            // ViewHolder tag, while a recycled row reuses that tag, so every value below must be
            // set on each call or a previous order's values would show.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_zhipai, null);
                holder.timeTv = (TextView) convertView.findViewById(R.id.time);
                holder.typeTv = (TextView) convertView.findViewById(R.id.type);
                holder.serviceTv = (TextView) convertView.findViewById(R.id.service);
                holder.addressTv = (TextView) convertView.findViewById(R.id.address);
                holder.address2Tv = (TextView) convertView.findViewById(R.id.address2);
                holder.priceTv = (TextView) convertView.findViewById(R.id.price);
                holder.distanceTv = (TextView) convertView.findViewById(R.id.distance);
                holder.jiedanBtn = (TextView) convertView.findViewById(R.id.jiedan);
                holder.jiangli_desc = (TextView) convertView.findViewById(R.id.jiangli_desc);
                holder.jiangliTv = (TextView) convertView.findViewById(R.id.jiangli);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OrderBean orderBean = orderBeans.get(position);
            holder.timeTv.setText(orderBean.getSub_date() + "   " + orderBean.getSub_time());

            // 1单次 2急诊 3 疗程
            if ("1".equals(orderBean.getDetail_name())) {
                holder.typeTv.setText("单次订单");
                holder.typeTv.setTextColor(Color.parseColor("#1699d3"));
            } else if ("2".equals(orderBean.getDetail_name())) {
                holder.typeTv.setText("急诊订单");
                holder.typeTv.setTextColor(Color.parseColor("#fc0203"));
            } else if ("3".equals(orderBean.getDetail_name())) {
                holder.typeTv.setText("疗程订单");
                holder.typeTv.setTextColor(Color.parseColor("#f29500"));
            } else {
                holder.typeTv.setText("");
            }
            // The first address line shows the device's last saved location from AppSetting,
            // identical for every row, while the second shows the order's own address.
            holder.addressTv.setText(AppSetting.getInstance().getAddress());
            holder.address2Tv.setText(orderBean.getAddress());
            holder.serviceTv.setText(orderBean.getSerice_name());
            holder.priceTv.setText(orderBean.getAmount());
            // Units are appended as fixed suffixes, so a distance of 3.5 becomes "3.5km" and a
            // reward of 10 becomes "10元".
            holder.distanceTv.setText(orderBean.getDistance() + "km");
            holder.jiangli_desc.setVisibility(View.VISIBLE);
            holder.jiangliTv.setVisibility(View.VISIBLE);
            holder.jiangliTv.setText(orderBean.getReward() + "元");
            // The claim button carries its OrderBean as tag; onClick reads it back under
            // R.id.jiedan and hands it to clickOrder, and resetting it here keeps recycled rows
            // from claiming the wrong order.
            holder.jiedanBtn.setTag(orderBean);
            holder.jiedanBtn.setOnClickListener(MainActivity.this);
            return convertView;
        }
    };

    /**
     * Static so it keeps no reference to the activity; one instance exists per inflated row and is
     * attached with setTag.
     */
    static class ViewHolder {
        TextView timeTv;
        TextView typeTv;
        TextView serviceTv;
        TextView addressTv;
        TextView address2Tv;
        TextView priceTv;
        TextView distanceTv;
        TextView jiedanBtn;
        TextView jiangli_desc;
        TextView jiangliTv;
    }

    /**
     * Sends an Index request with no parameters, parses the "data" member of the response into a
     * HomeBean and hands a non-null result to onGetInfo. Parse errors are printed and ignored, a
     * failure shows the server message, and an invalid token goes to dealTokenInvalidate. It is
     * called at start, on the update broadcast and after an order is claimed.
     */
    private void getInfo() {
        HashMap<String, String> params = new HashMap<String, String>();

        NetUtil.sendRequest("Index", params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    HomeBean homeBean = JSON.parseObject(JSON.parseObject(json).getString("data"), HomeBean.class);
                    if (homeBean != null) {
                        onGetInfo(homeBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int state, String message) {
                ToastUtil.showShortToast(message);
            }

            @Override
            public void onTokenInvalidate() {
                dealTokenInvalidate();
            }
        });
    }

    /**
     * Stores the bean first because initMessageView and the top menu read the field. The level bar
     * shows all_integral as a truncated percentage of ceiling: 150 of 600 gives 150*100.0/600 =
     * 25, and 199 of 600 gives 33.16, cast to 33. A ceiling of zero sets 0 instead of dividing by
     * zero.
     */
    private void onGetInfo(HomeBean homeBean) {
        this.homeBean = homeBean;

        ImageLoader.getInstance().displayImage(homeBean.getAvatar(), headImg);
        nametv.setText(homeBean.getFull_name() + " " + homeBean.getTitle());
        moneytv.setText("￥" + homeBean.getMoney());
        datetv.setText(homeBean.getTime());
        levelTv.setText("" + homeBean.getLevel());

        if (homeBean.getCeiling() == 0) {
            progress_bar.setProgress(0);
        } else {
            int progress = (int) (homeBean.getAll_integral() * 100.0f / homeBean.getCeiling());
            progress_bar.setProgress(progress);
        }

        initMessageView();

        if (mTopMenuPopupWindow != null) {
            mTopMenuPopupWindow.setHomeBean(homeBean);
        }
    }

    /**
     * Hides the unread badge when the count is zero or less and otherwise shows the number; both
     * callers set homeBean before calling.
     */
    private void initMessageView() {
        TextView message_count_tv = (TextView) findViewById(R.id.message_count_tv);
        if (homeBean != null && homeBean.getRead_count() <= 0) {
            message_count_tv.setVisibility(View.GONE);
        } else {
            message_count_tv.setVisibility(View.VISIBLE);
            message_count_tv.setText(homeBean.getRead_count() + "");
        }
    }

    /**
     * Returns at once while the order switch flag is true, so no orders are fetched while orders
     * are paused. A loading overlay appears only when a refresh starts on an empty list, so
     * pulling down over existing rows relies on the list's own indicator. The request sends
     * stop_order "1", while stopOrder uses the same endpoint with "0".
     */
    private void getData(final boolean isRefresh) {
        if (AppSetting.getInstance().getOrderSetting()) {
            return;
        }

        if (isRefresh && orderBeans.size() == 0) {
            showLoading();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("stop_order", "1");
        NetUtil.sendRequest("QiangDan", params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                // The pull indicator and the loading overlay are closed in all three callbacks,
                // including an invalid token, so neither stays on screen. Rows are cleared only
                // after a successful response, so a failed refresh keeps the old list, while an
                // empty or missing data array leaves the list empty after a refresh and shows a
                // toast.
                listview.onRefreshComplete();
                dismissLoading();
                if (isRefresh) {
                    orderBeans.clear();
                }
                LogUtil.debug(json);
                try {
                    List<OrderBean> temp = JSON.parseArray(JSON.parseObject(json).getString("data"), OrderBean.class);
                    if (temp != null && temp.size() > 0) {
                        orderBeans.addAll(temp);
                    } else {
                        ToastUtil.showShortToast("暂无数据");
                    }
                    getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int state, String message) {
                listview.onRefreshComplete();
                dismissLoading();
                ToastUtil.showShortToast(message);
            }

            @Override
            public void onTokenInvalidate() {
                listview.onRefreshComplete();
                dismissLoading();
                dealTokenInvalidate();
            }
        });
    }

    private void switchPushVoice() {
        if (AppSetting.getInstance().getVoiceSetting()) {
            // 打开

        } else {
            // 关闭
        }
    }

    /**
     * Called after onClick has already flipped the saved flag, so a value that is now true means
     * orders were just turned off and stopOrder runs, and false means they were turned on and
     * startOrder reloads the list.
     */
    private void switchOrder() {
        if (AppSetting.getInstance().getOrderSetting()) {
            stopOrder();
        } else {
            startOrder();
        }
    }

    /**
     * Hides the bottom menu, requests the start sound through play and refreshes with isRefresh
     * true; the flag is already false at this point, so getData does not return early.
     */
    private void startOrder() {
        showLoading();
        bottom_pop_menu_ll.setVisibility(View.GONE);
        page = 1;
        play(R.raw.start);
        getData(true);
    }

    /**
     * Tells the server to stop with stop_order "0" and empties the list on success. onFailed with
     * state 0 is also taken as stopped: it plays the stop sound and empties the list. Any other
     * state shows a failure toast, flips the saved flag back and resyncs the icon, undoing the
     * toggle made in onClick.
     */
    private void stopOrder() {
        showLoading();
        bottom_pop_menu_ll.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("stop_order", "0");

        NetUtil.sendRequest("QiangDan", params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                dismissLoading();
                ToastUtil.showShortToast("停止接单成功");
                orderBeans.clear();
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailed(int state, String message) {
                dismissLoading();
                if (state == 0) {
                    ToastUtil.showShortToast("停止接单成功");
                    play(R.raw.stop);
                    orderBeans.clear();
                    getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast("停止接单失败");
                    AppSetting.getInstance().setOrderSetting(!AppSetting.getInstance().getOrderSetting());
                    settingorder.setSelected(AppSetting.getInstance().getOrderSetting());
                }
            }

            @Override
            public void onTokenInvalidate() {
                dismissLoading();
                dealTokenInvalidate();
            }
        });
    }

    /**
     * Rejects a null order or an empty order id with a toast before any request is made. The
     * request sends order_id and reward; on success the claimed object is removed from the shared
     * list, the header is reloaded through getInfo, and the server's "message" is shown, with a
     * fixed text as the fallback if parsing throws.
     */
    private void clickOrder(final OrderBean orderBean) {
        if (orderBean == null) {
            ToastUtil.showShortToast("订单信息为空");
            return;
        }

        String orderId = orderBean.getOrder_id();
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showShortToast("订单id为空");
            return;
        }

        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderBean.getOrder_id());
        params.put("reward", orderBean.getReward());

        NetUtil.sendRequest("ClickOrder", params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                dismissLoading();

                orderBeans.remove(orderBean);
                getAdapter().notifyDataSetChanged();
                getInfo();
                try {
                    ToastUtil.showShortToast(JSON.parseObject(json).getString("message"));
                } catch (Throwable e) {
                    ToastUtil.showShortToast("接单成功");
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
     * Resets page to 1 and reloads with isRefresh true, so a successful response replaces every
     * row.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        getData(false);
    }

    @Override
    public void onClick(View v) {
        AppSetting setting = AppSetting.getInstance();

        switch (v.getId()) {
            case R.id.headImg:
                switchTopPopMenu();
                break;

            case R.id.order_manager:// 订单管理
                startActivity(OrderManagerActivity.class);
                break;
            case R.id.money_manager:// 问诊
                ZiXunActivity.launch(this);
                break;

            // Flips the saved flag first and updates the icon to match, then switchOrder acts on
            // the new value; stopOrder can flip it back if the server refuses.
            case R.id.setting_order:// 接单开关
                setting.setOrderSetting(setting.getOrderSetting() ? false : true);
                settingorder.setSelected(setting.getOrderSetting());
                switchOrder();
                break;

            // The voice flag is only flipped and shown here; play reads the same flag each time a
            // sound is requested.
            case R.id.setting_voice:// 语音开关
                setting.setVoiceSetting(setting.getVoiceSetting() ? false : true);
                settingvoice.setSelected(setting.getVoiceSetting());
                switchPushVoice();
                break;

            // Toggles the bottom menu; startOrder and stopOrder also hide it.
            case R.id.setting:// 设置
                if (bottom_pop_menu_ll.getVisibility() == View.VISIBLE) {

                    bottom_pop_menu_ll.setVisibility(View.GONE);
                } else {
                    bottom_pop_menu_ll.setVisibility(View.VISIBLE);
                }
                break;
            // Clears the unread count locally so the badge hides at once, before the message list
            // opens; the next Index response sets the count again from the server.
            case R.id.message_rl:
                if (homeBean != null) {
                    homeBean.setRead_count(0);
                    initMessageView();
                }

                MessageActivity.launch(this);
                break;
            // The view here is a row's claim button, whose tag getView set to that row's order.
            case R.id.jiedan://接单
                OrderBean orderBean = (OrderBean) v.getTag();
                clickOrder(orderBean);

                break;
            // Each top-menu entry hides mTopMenuPopupWindow before opening its screen; the field
            // is assigned in switchTopPopMenu.
            case R.id.binglifenxiang_btn:
                mTopMenuPopupWindow.hideMenu();
                startActivity(BingLiActivity.class);
                break;
            case R.id.gerenziliao_btn:
                mTopMenuPopupWindow.hideMenu();
                startActivity(CompletionInfoActivity.class);
                break;
            case R.id.xitongshezhi_btn:
                mTopMenuPopupWindow.hideMenu();
                startActivity(SettingActivity.class);
                break;
            case R.id.showruguanli_btn:
                mTopMenuPopupWindow.hideMenu();

                startActivity(MoneyManagerActivity.class);
                break;
            case R.id.gongzuoshezhi_btn:
                mTopMenuPopupWindow.hideMenu();
                startActivity(ChuzhenSettingActivity.class);
                break;
            // onLogout finishes this activity, so the toast is the last step taken here.
            case R.id.logout_btn:
                mTopMenuPopupWindow.hideMenu();
                onLogout();
                ToastUtil.showShortToast("退出登录");
                break;
        }
    }

    /**
     * Removes the push tag and ends the chat session, then clears the saved login, opens
     * LoginAnimActivity and finishes, so the back key does not lead back to this screen.
     */
    private void onLogout() {
        deletePushTag();
        logoutHX();
        AppSetting.getInstance().setLogin(false, null);
        startActivity(LoginAnimActivity.class);
        finish();

    }

    /**
     * Builds the popup once on first use and toggles it with topll, then passes the latest
     * homeBean, which is still null if Index has not answered; onGetInfo pushes later data into an
     * existing popup.
     */
    private void switchTopPopMenu() {
        if (mTopMenuPopupWindow == null) {
            mTopMenuPopupWindow = new MainTopMenuPopupWindow(this, this);
        }
        mTopMenuPopupWindow.showOrHideMenu(topll);
        mTopMenuPopupWindow.setHomeBean(homeBean);
    }

    /**
     * Asks the Version endpoint about the Android build for client_type 2. Only a response with
     * state 1 is parsed: its data opens the update dialog, or the message is shown when data
     * parses to null. A failed request is ignored without any message.
     */
    private void update() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("client", "android");
        params.put("client_type", "2");// 1 用户端 2技师端
        NetUtil.sendRequest("Version", params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(response);
                    if (json.getIntValue("state") == 1) {
                        String data = json.getString("data");
                        Log.i("info", json.toString());
                        UpdateInfoBean infoBean = JSON.parseObject(data, UpdateInfoBean.class);
                        if (infoBean != null) {
                            showUpdateDialog(infoBean);
                        } else {
                            ToastUtil.showShortToast(json.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int state, String message) {
            }

            @Override
            public void onTokenInvalidate() {
                dealTokenInvalidate();
            }
        });
    }

    /**
     * The dialog and its listener are created once and reused, while setInfo refreshes the content
     * on each call. A force_update of "1" makes it non-cancelable, and setCancel is not called
     * otherwise. The right button opens the url with ACTION_VIEW, and an exception from
     * startActivity, such as when no app can open it, is caught and shown as a toast.
     */
    private void showUpdateDialog(final UpdateInfoBean infoBean) {
        if (infoBean != null) {
            if (mUpdateDialog == null) {
                mUpdateDialog = new UpdateDialog(this);
                mUpdateDialog.setClickListener(new UpdateDialog.IClickListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        try {
                            String url = infoBean.getUrl();
                            if (TextUtils.isEmpty(url)) {
                                ToastUtil.showShortToast("url 为 空");
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast("请安装浏览器");
                        }
                    }
                });
            }
            mUpdateDialog.setInfo(infoBean);

            if ("1".equals(infoBean.getForce_update())) {
                mUpdateDialog.setCancel(false);
            }

            mUpdateDialog.show();
        }
    }

    /**
     * Two back presses within this many milliseconds close the screen.
     */
    private static final long DOUBLE_CLICK_BACK_EXIT_INTERVAL = 2000;
    private long mExitBackTime = 0;

    /**
     * Repeats from a held key are swallowed by returning true with no action. The back key is
     * consumed and handed to dealDoubleClickExit, and other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (event.getRepeatCount() <= 0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dealDoubleClickExit();
                    break;
                default:
                    ret = super.onKeyDown(keyCode, event);
                    break;
            }
        }
        return ret;
    }

    /**
     * For example, a press at 10000 ms stores that time and shows a hint; a second press at 11500
     * is 1500 ms later, below 2000, so the activity finishes, while a press at 12500 would be 2500
     * ms later, store the new time and show the hint again. mExitBackTime starts at 0, so the
     * first press shows the hint.
     */
    private void dealDoubleClickExit() {
        long curTime = System.currentTimeMillis();
        if (curTime - mExitBackTime < DOUBLE_CLICK_BACK_EXIT_INTERVAL) {
            finish();
        } else {
            mExitBackTime = curTime;
            ToastUtil.showShortToast("再按一次返回键退出");
        }
    }

    /**
     * Returns without sound when the saved voice flag is true. Otherwise it releases any previous
     * pool and builds a new one for each sound, so only one pool is alive at a time and onDestroy
     * frees the last one. Playback starts only in onLoadComplete, after the load finishes, and
     * exceptions are printed and ignored.
     */
    public void play(int raw) {
        if (AppSetting.getInstance().getVoiceSetting()) {
            return;
        }
        try {
            if (soundPool != null) {
                soundPool.release();
            }
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            soundPool.load(this, raw, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(1, 1, 1, 0, 0, 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
