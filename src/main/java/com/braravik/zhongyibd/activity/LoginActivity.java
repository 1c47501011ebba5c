/*
 * Signs a user in with a mobile number and a verification code. Tapping the code control sends the
 * trimmed number in a "sendcode" request. The confirm button checks the fields and the agreement
 * checkbox, then sends the number and code in a "doclogin" request. A non-null user parsed from
 * the response's "data" field is stored as the logged-in user through AppSetting, the number is
 * registered as a push tag, MainActivity opens and this screen finishes. Failures in the network
 * callbacks are shown as toasts, and token expiry is handed to the base class.
 */
package com.braravik.zhongyibd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.UserBean;
import com.braravik.zhongyibd.util.AppSetting;
import com.braravik.zhongyibd.util.LogUtil;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView getyanzhengButton;
    private Button confirmButton;
    private EditText phoneEdit;
    private EditText yanzhengEdit;
    private CheckBox check;
    /**
     * Mirrors the agreement checkbox; getLogin refuses to send a request while this is false.
     */
    private boolean checkIsChecked;
    /**
     * Holds the "data" string from the sendcode response; a missing or empty value is reported as
     * a failed send.
     */
    private String code;
    private int TIME = 60;
    /**
     * Gate for onYanzhengma: a code request is made only while this is false.
     */
    private boolean hasSend = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        phoneEdit = (EditText) findViewById(R.id.id_activity_login_phonenumber);
        yanzhengEdit = (EditText) findViewById(R.id.id_activity_login_yanzhengma);
        getyanzhengButton = (TextView) findViewById(R.id.id_activity_login_getyanzheng);
        getyanzhengButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.id_activity_login_confirm);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.user_doc).setOnClickListener(this);
        check = (CheckBox) findViewById(R.id.id_activity_login_check);
        check.setOnCheckedChangeListener(this);
        check.setChecked(true);
        // setChecked(true) fires the listener only when the state actually changes, so the flag is
        // also set directly to keep it in step with the box.
        checkIsChecked = true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkIsChecked = isChecked;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_activity_login_getyanzheng:
                onYanzhengma();
                break;
            case R.id.id_activity_login_confirm:
                getLogin();
                break;
            case R.id.user_doc:
                WebViewActivity.startWebView(this,"看中医服务协议","http://admin.service.example");
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void onYanzhengma() {
        if (!hasSend) {
            getYanzhengma();
        }
    }


    /**
     * Sends a code request for the trimmed phone number. Only emptiness is checked here; the
     * isMobile format check runs only at login. Returns true once the request has been handed to
     * NetUtil, not when the server confirms it, and false for an empty number.
     */
    private boolean getYanzhengma() {
        boolean sent = false;
        String phoneNum = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", phoneNum);
            NetUtil.sendRequest("sendcode", params, new NetUtil.ICallback() {
                @Override
                public void onSuccess(String json) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = JSON.parseObject(json);
                        // A missing or empty "data" value counts as failure, and a response that
                        // cannot be parsed falls into the catch and shows the same failure toast.
                        code = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(code)) {
                            ToastUtil.showShortToast("验证码已发送");
                        } else {
                            ToastUtil.showShortToast("获取验证码失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast("获取验证码失败");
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
            sent = true;
        }
        return sent;
    }


    /**
     * The push tag is set first because it reads phoneEdit before the screen finishes. The login
     * state is stored before MainActivity starts, so a later start of LoginAnimActivity goes
     * straight to MainActivity.
     */
    private void onLoginSuccess(UserBean userBean) {
        setPushTag();
        AppSetting.getInstance().setLogin(true, userBean);
        startActivity(MainActivity.class);
        finish();
    }

    private void setPushTag() {
        String phoneNum = phoneEdit.getText().toString().trim();
        Set<String> tagSet = new LinkedHashSet<>();
        tagSet.add(phoneNum);
        // Registers the phone number as the only tag, with a null alias. The result is only
        // logged: 0 is treated as success and 6002 as a timeout, and nothing is retried.
        JPushInterface.setAliasAndTags(getApplicationContext(),
                null,
                tagSet,
                new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                        switch (code) {
                            case 0:
                                LogUtil.debug("Set tag and alias success");
                                break;

                            case 6002:
                                LogUtil.debug("Failed to set alias and tags due to timeout");
                                break;

                            default:
                                LogUtil.debug("Failed with errorCode =" + code);
                        }
                    }
                });
    }


    /**
     * Checks run in a fixed order and stop at the first failure: code present, phone present,
     * phone matches isMobile, agreement accepted. Only after all of them pass is the loading
     * indicator shown and the doclogin request sent.
     */
    private void getLogin() {
        final String phoneNum = phoneEdit.getText().toString().trim();
        final String verify_code = yanzhengEdit.getText().toString().trim();
        if (TextUtils.isEmpty(verify_code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!isMobile(phoneNum)) {
            Toast.makeText(this, "请检查输入的手机号", Toast.LENGTH_SHORT).show();
        } else if (!checkIsChecked) {
            Toast.makeText(this, "请先阅读服务协议", Toast.LENGTH_SHORT).show();
        } else {
            showLoading("登录中");
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", phoneNum);
            params.put("verify_code", verify_code);
            NetUtil.sendRequest("doclogin", params, new NetUtil.ICallback() {
                @Override
                public void onSuccess(String json) {
                    try {
                        // Dismissed before parsing, so the indicator also closes when the parse
                        // below throws and the catch shows the failure toast.
                        dismissLoading();
                        JSONObject job= JSON.parseObject(json);
                        // The user is read from the nested "data" string. A null result takes the
                        // else branch, and a null top-level object throws into the catch; both end
                        // in the login-failed toast.
                        UserBean userBean = JSON.parseObject(job.getString("data"), UserBean.class);
                        if (userBean != null) {
                            ToastUtil.showShortToast("登录成功");
                            onLoginSuccess(userBean);
                        } else {
                            ToastUtil.showShortToast("登录失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast("登录失败");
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



    /**
     * Accepts exactly 11 digits, where the first is 1 and the second is 3 to 9. For example,
     * "13812345678" matches, while "12812345678" (second digit 2) and the 10-digit "1381234567" do
     * not. The pattern is compiled again on each call.
     */
    public static boolean isMobile(String phoneNum) {
        Pattern pattern = Pattern.compile("^[1][3-9][0-9]{9}$");
        Matcher matcher = pattern.matcher(phoneNum);
        return matcher.matches();
    }

}
