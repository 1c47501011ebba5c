/*
 * Collects a doctor's visit settings and posts them to the "SetHome" endpoint. Two sliders report
 * their selections through listeners into string fields: a time range into first and end, and
 * distances into to_home and to_hospital. On save, the checked boxes are turned into id lists, and
 * everything is sent in one request. The screen closes only when the reply has state 1.
 */
package com.braravik.zhongyibd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;
import com.braravik.zhongyibd.view.DistanceSlideProgress;
import com.braravik.zhongyibd.view.SlideProgress;
import com.braravik.zhongyibd.view.TimeSlideProgress;

import java.util.HashMap;
import java.util.Map;

public class ChuzhenSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both are rebuilt by processCheckBox on every save. Each becomes an empty string when none of
     * its boxes is checked.
     */
    private String visit_way = "";
    private String good_project = "";
    /**
     * These four stay null until the matching slider reports its selection, which it does on each
     * measure and at the end of each drag.
     */
    private String first;
    private String end;
    private String to_home;
    private String to_hospital;
    private ImageButton back;
    private TextView title;
    private TimeSlideProgress time;
    private DistanceSlideProgress distance;
    private CheckBox chuzhen1;
    private CheckBox chuzhen2;
    private TextView chuzhen3;
    private ScrollView scrollview;
    private CheckBox service1;
    private CheckBox service2;
    private CheckBox service3;
    private CheckBox service4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuzhen_setting);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        service4 = (CheckBox) findViewById(R.id.service4);
        service3 = (CheckBox) findViewById(R.id.service3);
        service2 = (CheckBox) findViewById(R.id.service2);
        service1 = (CheckBox) findViewById(R.id.service1);
        chuzhen3 = (TextView) findViewById(R.id.chuzhen3);
        chuzhen2 = (CheckBox) findViewById(R.id.chuzhen2);
        chuzhen1 = (CheckBox) findViewById(R.id.chuzhen1);
        distance = (DistanceSlideProgress) findViewById(R.id.distance);
        distance.setScrollView(scrollview);
        distance.setOnSelectedListener(new SlideProgress.OnSelectListener() {

            // The indexes point into the slider's titles array, and the stored value is the title
            // text, not the index.
            @Override
            public void onSelected(int topIndex, int bottomIndex) {
                to_home = distance.getTitles()[topIndex];
                to_hospital = distance.getTitles()[bottomIndex];
            }
        });
        time = (TimeSlideProgress) findViewById(R.id.time);
        time.setScrollView(scrollview);
        time.setOnSelectedListener(new SlideProgress.OnSelectListener() {

            @Override
            public void onSelected(int topIndex, int bottomIndex) {
                // The time slider fills first and end the same way, from its own titles.
                first = time.getTitles()[topIndex];
                end = time.getTitles()[bottomIndex];
            }
        });
        title = (TextView) findViewById(R.id.title);
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        // The save button is not kept in a field. Its id alone routes the click to onSave.
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                onSave();
                break;
            default:
                break;
        }
    }

    private void onSave() {
        Map<String, String> params = new HashMap<String, String>();
        // The slider values are sent as they stand, so a slider that never reported leaves its
        // value null.
        params.put("first", first);
        params.put("end", end);
        params.put("to_home", to_home);
        params.put("to_hospital", to_hospital);
        // This must run before visit_way and good_project are read below. Otherwise the lists from
        // a previous save would be sent.
        processCheckBox();
        params.put("visit_way", visit_way);
        params.put("good_project", good_project);
        showLoading("正在设置...");
        NetUtil.sendRequest("SetHome", params, new NetUtil.ICallback() {

            @Override
            public void onSuccess(String json) {
                dismissLoading();
                try {
                    JSONObject object = JSON.parseObject(json);
                    // Only state 1 counts as success and closes the screen. Otherwise the server's
                    // message is shown.
                    if (object.getIntValue("state") == 1) {
                        ToastUtil.showShortToast("设置成功");
                        finish();
                    } else {
                        ToastUtil.showShortToast(object.getString("message"));
                    }

                } catch (Exception e) {
                    ToastUtil.showShortToast("设置失败");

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

    // Builds comma-separated id lists from the checked boxes
    private void processCheckBox() {
        // Each checked box appends its number and a comma, and the trailing comma is cut below.
        // With both boxes checked, "1,2," becomes "1,2". With neither checked, the result stays
        // "".
        StringBuilder sb = new StringBuilder();
        if (chuzhen1.isChecked()) {
            sb.append("1");
            sb.append(",");
        }
        if (chuzhen2.isChecked()) {
            sb.append("2");
            sb.append(",");
        }
        visit_way = sb.toString();
        if (visit_way.endsWith(",")) {
            visit_way = visit_way.substring(0, visit_way.length() - 1);
        }
        // Same pattern for the four service boxes. Checking boxes 1, 3 and 4 gives "1,3,4,", which
        // is trimmed to "1,3,4".
        StringBuilder sb2 = new StringBuilder();
        if (service1.isChecked()) {
            sb2.append("1");
            sb2.append(",");
        }
        if (service2.isChecked()) {
            sb2.append("2");
            sb2.append(",");
        }
        if (service3.isChecked()) {
            sb2.append("3");
            sb2.append(",");
        }
        if (service4.isChecked()) {
            sb2.append("4");
            sb2.append(",");
        }
        good_project = sb2.toString();
        // The check is needed because an empty list has no trailing comma to remove.
        if (good_project.endsWith(",")) {
            good_project = good_project.substring(0, good_project.length() - 1);
        }
    }


}
