/*
 * Process-wide settings store backed by the private SharedPreferences file "config". It holds the
 * login flag, the logged-in user as fastjson text, and two boolean switches. Location and address
 * live only in memory and are lost when the process ends. init must run before any method that
 * reads mSp, or those methods throw a NullPointerException. The user object is cached in a static
 * field after setLogin or after the first parse in getUserbean.
 */
package com.braravik.zhongyibd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.braravik.zhongyibd.bean.UserBean;

public class AppSetting {

    private static final String SP_NAME = "config";

    private static final String KEY_ISLOGIN = "key_islogin";

    private static final String KEY_USERBEAN = "key_userbean";

    /**
     * Null until init is called, which happens once per process.
     */
    private static SharedPreferences mSp = null;

    private static AppSetting instance;

    /**
     * In-memory copy of the user. It is replaced on every setLogin call, including a logout, with
     * whatever bean is passed.
     */
    private static UserBean userBean;

    /**
     * Not written to preferences, so a new process starts with null until set again.
     */
    private String latitude;

    private String longitude;
    private String address;


    private AppSetting() {
    }

    public static AppSetting getInstance() {
        if (instance == null) {
            instance = new AppSetting();
        }
        return instance;
    }

    public void init(Context context) {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return mSp.getBoolean(KEY_ISLOGIN, false);
    }

    /**
     * On logout the stored JSON is replaced with an empty string, which getUserbean treats as no
     * user. commit writes synchronously before the method returns.
     */
    public void setLogin(boolean login, UserBean userbean) {
        userBean = userbean;
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(KEY_ISLOGIN, login);
        if (login) {
            editor.putString(KEY_USERBEAN, JSON.toJSONString(userbean));
        } else {
            editor.putString(KEY_USERBEAN, "");
        }
        editor.commit();
    }

    public boolean getOrderSetting() {
        return mSp.getBoolean("order_setting", false);
    }

    public void setOrderSetting(boolean isTrue) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean("order_setting", isTrue);
        editor.commit();
    }

    public void setVoiceSetting(boolean isTrue) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean("voice_setting", isTrue);
        editor.commit();
    }

    public boolean getVoiceSetting() {
        return mSp.getBoolean("voice_setting", false);
    }


    /**
     * Returns null whenever the login flag is false, even if a bean is cached. Otherwise it
     * returns the cached bean, or parses the stored JSON once and caches the result.
     */
    public UserBean getUserbean() {
        if (isLogin()) {
            if (userBean != null) {
                return userBean;
            }
            String json = mSp.getString(KEY_USERBEAN, "");
            if (!TextUtils.isEmpty(json)) {
                userBean = JSON.parseObject(json, UserBean.class);
                return userBean;
            }
        }
        return null;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
