/*
 * Shows a user's card (avatar, name, position and a QR code image) loaded from the "userinfo"
 * request. onCreate binds the views and wires the back button, then getData shows a loading
 * indicator and sends the request. Every callback branch dismisses the loading indicator before
 * doing anything else. On success the "data" field is parsed into a QuickBean and passed to
 * showDatas, which fills the four views. A null bean or any parse exception shows the same failure
 * toast instead.
 */
package com.braravik.zhongyibd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.QuickBean;
import com.braravik.zhongyibd.util.LogUtil;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QuickActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private ImageButton back;
    private ImageView qrcode,headImg;
    private TextView positiontv,nametv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick);

        qrcode = (ImageView) findViewById(R.id.qrcode);
        positiontv = (TextView) findViewById(R.id.position_tv);
        nametv = (TextView) findViewById(R.id.name_tv);
        headImg = (ImageView) findViewById(R.id.headImg);

        title = (TextView) findViewById(R.id.title);

        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);

        // getData comes after every findViewById, so showDatas always has the views it writes
        // into.
        getData();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so any click here means going back.
        onBackPressed();
    }

    private void getData() {
        showLoading();
        NetUtil.sendRequest("userinfo", null, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                dismissLoading();
                LogUtil.debug(json);
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    // The payload is read as a string and parsed a second time into QuickBean; a
                    // missing or malformed field ends in the null branch or the catch, and both
                    // show the same toast.
                    String dataStr = jsonObject.getString("data");
                    QuickBean quickBean = JSON.parseObject(dataStr, QuickBean.class);
                    if (quickBean != null) {
                        showDatas(quickBean);
                    } else {
                        ToastUtil.showShortToast("获取信息失败");
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast("获取信息失败");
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
                // The loading indicator is dismissed first, then BaseActivity's token handling
                // takes over.
                dealTokenInvalidate();
            }
        });
    }

    private void showDatas(QuickBean quickBean) {
        // Both images go through the ImageLoader singleton, which fetches each URL and sets the
        // bitmap on its view; the two texts are set directly.
        ImageLoader.getInstance().displayImage(quickBean.getAvatar(), headImg);
        nametv.setText(quickBean.getUsername());
        positiontv.setText(quickBean.getPosition());
        ImageLoader.getInstance().displayImage(quickBean.getQrcode(), qrcode);
    }


}
