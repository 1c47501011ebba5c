/*
 * Shows why a prescription review failed. The screen gets an href from the "id" intent extra,
 * sends it to the "Fail" request, and displays the returned data.message after a coloured "失败原因："
 * prefix. The reason view and the re-upload button are only set up after a successful response.
 * Re-upload passes the same href on to ZhaoFangZhuaYaoActivity.
 */
package com.braravik.zhongyibd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 药方审核失败界面
 */
public class YaoFangVerifyFailActivity extends BaseActivity implements View.OnClickListener{

    private String mFailReason; // 失败的原因
    /**
     * Key of the reviewed prescription. It is read from the "id" extra and is used both as the
     * request parameter and as the re-upload argument.
     */
    private String mHref; // 请求的href

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaofang_verify_fail);

        // launch stores the href under the "id" key, so the two must stay in sync.
        mHref = getIntent().getStringExtra("id");

        initTitleView();

        // The UI body is filled in by the response callback, not here.
        getData(true); // 获取数据
    }

    private void initTitleView(){
        findViewById(R.id.back).setOnClickListener(this);

        ((TextView)findViewById(R.id.common_title)).setText("审核失败");
    }

    private void initUi(){
        TextView fail_reason_tv = (TextView) findViewById(R.id.fail_reason_tv);
        String str = "失败原因：" + mFailReason;
        SpannableString ss = new SpannableString(str);
        // The span covers characters 0 to 5, which is exactly the five-character prefix "失败原因："
        // (four characters plus the full-width colon). Only the label is tinted, not the reason
        // itself. Changing the prefix text means changing this end index.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_62bae2)),
                0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fail_reason_tv.setText(ss);

        // The button only gets its listener once a reason has loaded. If loading fails, re-upload
        // stays inert.
        findViewById(R.id.re_upload_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;

            case R.id.re_upload_tv: // 重新上传
                ZhaoFangZhuaYaoActivity.launch(this, mHref);
                break;
        }
    }

    /**
     * 获取数据
     * @param isShow 是否显示加载框
     */
    private void getData(boolean isShow){
        if(isShow){
            showLoading();
        }

        Map<String, String> params = new HashMap<>();
        params.put("href", mHref);

        NetUtil.sendRequest("Fail", params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                dismissLoading();

                try{
                    JSONObject jsonObject = JSON.parseObject(json);
                    // "data" is read as a string and parsed again. A missing or malformed data
                    // object throws inside the try, which ends in the generic failure toast.
                    JSONObject dataJO = JSON.parseObject(jsonObject.getString("data"));

                    mFailReason = dataJO.getString("message");

                    initUi();
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showShortToast("加载失败");
                }
            }

            @Override
            public void onFailed(int state, String message) {
                dismissLoading();
                ToastUtil.showShortToast("加载失败");
            }

            @Override
            public void onTokenInvalidate() {
                dismissLoading();
                dealTokenInvalidate();
            }
        });
    }

    /**
     * 启动
     * @param context
     * @param href 请求标识符
     */
    public static void launch(Context context, String href){
        // A null context or an empty href starts nothing. This means the screen is never opened by
        // this method without a key to request.
        if(context != null && !TextUtils.isEmpty(href)){
            Intent intent = new Intent(context, YaoFangVerifyFailActivity.class);
            intent.putExtra("id", href);
            context.startActivity(intent);
        }
    }
}
