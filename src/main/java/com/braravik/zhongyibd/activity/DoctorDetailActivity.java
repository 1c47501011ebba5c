/*
 * Shows one doctor's details, read-only, for the DoctorBean passed as an intent extra. init sends
 * that doctor's id to "doctorinformation", and showDatas renders the returned DoctorDetailBean. A
 * failure callback, a null "data" member or a parse exception each show a toast and close the
 * screen.
 */
package com.braravik.zhongyibd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.DoctorBean;
import com.braravik.zhongyibd.bean.DoctorDetailBean;
import com.braravik.zhongyibd.util.LogUtil;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener {

  private TextView common_title;
  private ProgressBar progress;
  private TextView wanzhengdu, shouru, jineng, hezuo, yiyuan;
  private TextView icard, xueli, kuaisu, nametv, phonetv;
  private ImageView headImg;

  /**
   * The extra key "DoctorBean" must match the key that init reads, which uses the bean's id as
   * doctor_id.
   */
  public static void startDoctorDetailActivity(Context mContext, DoctorBean doctor) {
    Intent intent = new Intent(mContext, DoctorDetailActivity.class);
    intent.putExtra("DoctorBean", doctor);
    mContext.startActivity(intent);
  }

  @Override
  public void onClick(View v) {
    // Only the back view registers this listener, so every click here leaves the screen.
    onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dotcor_detail);
    findViewById(R.id.back).setOnClickListener(this);
    common_title = (TextView) findViewById(R.id.common_title);
    common_title.setText("医生详情");

    hezuo = (TextView) findViewById(R.id.hezuo);
    jineng = (TextView) findViewById(R.id.jineng);
    yiyuan = (TextView) findViewById(R.id.yiyuan);

    kuaisu = (TextView) findViewById(R.id.kuaisu);
    xueli = (TextView) findViewById(R.id.xueli);
    icard = (TextView) findViewById(R.id.icard);

    phonetv = (TextView) findViewById(R.id.phone_tv);
    wanzhengdu = (TextView) findViewById(R.id.wanzhengdu);
    shouru = (TextView) findViewById(R.id.shouru);
    nametv = (TextView) findViewById(R.id.name_tv);

    headImg = (ImageView) findViewById(R.id.headImg);

    progress = (ProgressBar) findViewById(R.id.progress);
    init();
  }

  private void init() {
    // The screen must be started through startDoctorDetailActivity so that this extra is present.
    DoctorBean doctorBean = (DoctorBean) getIntent().getSerializableExtra("DoctorBean");

    Map<String, String> params = new HashMap<String, String>();
    params.put("doctor_id",doctorBean.getId());
    NetUtil.sendRequest("doctorinformation", params, new NetUtil.ICallback() {
      @Override
      public void onTokenInvalidate() {
        dealTokenInvalidate();
      }

      @Override
      public void onSuccess(String text) {
        LogUtil.debug(text);
        try {
          JSONObject jsonObject = JSON.parseObject(text);
          DoctorDetailBean detailBean =
              JSON.parseObject(jsonObject.getString("data"), DoctorDetailBean.class);
          if (detailBean != null) {
            showDatas(detailBean);
          } else {
            ToastUtil.showShortToast("获取数据失败");
            finish();
          }
        } catch (Exception e) {
          e.printStackTrace();
          ToastUtil.showShortToast("获取数据失败");
          finish();
        }
      }

      @Override
      public void onFailed(int state, String message) {
        ToastUtil.showShortToast(message);
        finish();
      }
    });
  }

  private void showDatas(DoctorDetailBean detailBean) {
    ImageLoader.getInstance().displayImage(detailBean.getAvatar(), headImg);
    nametv.setText(detailBean.getName());
    // Integrity is a percentage string on a bar whose maximum is 100. For example, "85" shows
    // "85%" with the bar at 85; a non-numeric value still shows its raw text but sets the bar to
    // 0.
    wanzhengdu.setText(detailBean.getIntegrity() + "%");
    progress.setMax(100);

    try {
      progress.setProgress(Integer.parseInt(detailBean.getIntegrity()));
    } catch (NumberFormatException e) {
      e.printStackTrace();
      progress.setProgress(0);
    }
    phonetv.setText("电话号码：" + detailBean.getPhone());
    // These flags use "1" to turn on a view's selected state; any other value, null included,
    // leaves it unselected.
    icard.setSelected("1".equals(detailBean.getIdentity()));
    xueli.setSelected("1".equals(detailBean.getEducation_bg()));
    kuaisu.setSelected("1".equals(detailBean.getEmployee_card()));

    yiyuan.setText("所属医院：" + detailBean.getHospital());
    // getGood_skills returns a list, so string concatenation shows it in List.toString form, e.g.
    // "[3, 7]".
    jineng.setText("擅长技能：" + detailBean.getGood_skills());
    hezuo.setText("合作方式：" + detailBean.getCooperation());
  }
}
