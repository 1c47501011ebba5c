/*
 * Edits a doctor profile. initData fetches the current profile from "UpdateDoctor" with k=1, and
 * showInfos fills the form from it. showInfos then calls getSkillData, which loads the skill and
 * cooperation options from "GoodSkill" and preselects the entries named in the profile. Taps
 * toggle entries in the two selection lists that the grid adapters read. Picked images arrive
 * through onActivityResult as local paths. onAddDoctor posts the form with k=2 and any picked
 * images to the same action. The options are fetched only after the profile, so doctorDetailBean
 * is set before onGetSkills and onGetCoops read it.
 */
package com.braravik.zhongyibd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.CoopBean;
import com.braravik.zhongyibd.bean.DoctorBean;
import com.braravik.zhongyibd.bean.DoctorDetailBean;
import com.braravik.zhongyibd.bean.SkillBean;
import com.braravik.zhongyibd.util.IntentUtil;
import com.braravik.zhongyibd.util.LException;
import com.braravik.zhongyibd.util.LogUtil;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;
import com.braravik.zhongyibd.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompletionInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

  /**
   * gridview lists skill options (skillBeans) and hezuogridview lists cooperation options
   * (coopBeans); both inflate item_jineng.
   */
  private NoScrollGridView gridview, hezuogridview;
  private TextView title;
  private TextView ok;
  // 图片
  private ImageView xueli, icard, gongzuo;
  private ImageButton back;
  private EditText name, phone, yiyuan;
  private TextView phone_tv;
  private RadioGroup radioGroup;
  /**
   * Each selected list holds entries taken from its option list and is tested with List.contains,
   * both by the click handlers and by getView when it sets the highlight.
   */
  private List<SkillBean> selectSkillBeans = new ArrayList<SkillBean>();
  private List<SkillBean> skillBeans = new ArrayList<SkillBean>();
  private List<CoopBean> selectCoopBeans = new ArrayList<CoopBean>();
  private List<CoopBean> coopBeans = new ArrayList<CoopBean>();
  /**
   * "1" goes with the gender_nan radio and "2" with any other checked button; the listener keeps
   * this in step and onAddDoctor sends it as-is.
   */
  private String gender = "1";


  public static void startCompletionInfoActivity(Context mContext, DoctorBean doctor) {
    Intent intent = new Intent(mContext, CompletionInfoActivity.class);
    intent.putExtra("DoctorBean", doctor);
    mContext.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_info);
    title = (TextView) findViewById(R.id.title);
    title.setText("完善信息");
    ok = (TextView) findViewById(R.id.ok);
    gongzuo = (ImageView) findViewById(R.id.gongzuo);
    xueli = (ImageView) findViewById(R.id.xueli);
    icard = (ImageView) findViewById(R.id.icard);
    gridview = (NoScrollGridView) findViewById(R.id.gridview);
    hezuogridview = (NoScrollGridView) findViewById(R.id.hezuogridview);
    yiyuan = (EditText) findViewById(R.id.yiyuan);
    phone = (EditText) findViewById(R.id.phone);
    phone_tv = (TextView) findViewById(R.id.phone_tv);
    name = (EditText) findViewById(R.id.name);
    back = (ImageButton) findViewById(R.id.back);

    // The adapter fields are set by field initializers, which run before onCreate, so both grids
    // get non-null adapters that are empty until the option lists arrive.
    gridview.setAdapter(adapter);
    gridview.setOnItemClickListener(this);
    back.setOnClickListener(this);
    ok.setOnClickListener(this);
    xueli.setOnClickListener(this);
    icard.setOnClickListener(this);
    gongzuo.setOnClickListener(this);

    hezuogridview.setAdapter(hezuoAdapter);
    hezuogridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap flips membership in selectCoopBeans and updates the tapped cell directly rather
        // than calling notifyDataSetChanged; getView rebuilds the same state when the cell is
        // bound again.
        CoopBean coopBean = coopBeans.get(position);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        if (selectCoopBeans.contains(coopBean)) {
          selectCoopBeans.remove(coopBean);
          tv.setSelected(false);
        } else {
          selectCoopBeans.add(coopBean);
          tv.setSelected(true);
        }
      }
    });

    radioGroup = (RadioGroup) findViewById(R.id.gender_rg);
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This also fires when showInfos calls radioGroup.check, so gender follows the loaded
        // profile as well as user taps.
        if (checkedId == R.id.gender_nan) {
          gender = "1";
        } else {
          gender = "2";
        }
      }
    });
    initData();
  }

  /**
   * Set only by a successful initData; showInfos, onGetSkills and onGetCoops read it, so none of
   * them may run before the profile arrives.
   */
  private DoctorDetailBean doctorDetailBean;

  private void initData() {
    Map<String, String> params = new HashMap<String, String>();
    // k=1 marks this as the fetch; onAddDoctor calls the same action with k=2 to save.
    params.put("k", 1 + "");
    NetUtil.sendRequest("UpdateDoctor", params, new NetUtil.ICallback() {

      @Override
      public void onTokenInvalidate() {
        dealTokenInvalidate();
      }

      @Override
      public void onSuccess(String text) {
        LogUtil.debug(text);
        try {
          JSONObject jsonObject = JSON.parseObject(text);
          // If the response has no "data" member the bean is null and showInfos is skipped, so the
          // option grids are never loaded either; parse errors are only logged.
          doctorDetailBean = JSON.parseObject(jsonObject.getString("data"), DoctorDetailBean.class);
          if (doctorDetailBean != null) {
            showInfos();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // A failed profile load shows the server's message. The form remains blank.
      @Override
      public void onFailed(int state, String message) {
        ToastUtil.showShortToast(message);
      }
    });
  }

  /**
   * The phone is shown as read-only text, but the hidden EditText is still filled because
   * onAddDoctor reads the phone from it.
   */
  private void showInfos() {
    name.setText(doctorDetailBean.getName());
    phone_tv.setVisibility(View.VISIBLE);
    phone.setVisibility(View.GONE);
    phone.setText(doctorDetailBean.getPhone());
    phone_tv.setText(doctorDetailBean.getPhone());
    yiyuan.setText(doctorDetailBean.getHospital());
    // Only "2" selects gender_nv; any other value, null included, selects gender_nan.
    radioGroup.check("2".equals(doctorDetailBean.getGender()) ? R.id.gender_nv : R.id.gender_nan);

    // Here the identity, education and organization fields are image URLs; an empty value leaves
    // the layout's own image in place.
    if (!TextUtils.isEmpty(doctorDetailBean.getIdentity())) {
      ImageLoader.getInstance().displayImage(doctorDetailBean.getIdentity(), icard);
    }

    if (!TextUtils.isEmpty(doctorDetailBean.getEducation())) {
      ImageLoader.getInstance().displayImage(doctorDetailBean.getEducation(), xueli);
    }

    if (!TextUtils.isEmpty(doctorDetailBean.getOrganization())) {
      ImageLoader.getInstance().displayImage(doctorDetailBean.getOrganization(), gongzuo);
    }
    getSkillData();
  }

  /**
   * getItem returns null and every id is 0, so the click handlers index coopBeans by position
   * instead.
   */
  private BaseAdapter hezuoAdapter = new BaseAdapter() {
    @Override
    public int getCount() {
      return coopBeans.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = View.inflate(CompletionInfoActivity.this, R.layout.item_jineng, null);
        holder.tv = (TextView) convertView.findViewById(R.id.tv);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      CoopBean coopBean = coopBeans.get(position);
      holder.tv.setText(coopBean.getCooperation());
      // Highlight is recomputed on every bind, so a recycled cell does not carry over the previous
      // entry's selection.
      holder.tv.setSelected(selectCoopBeans.contains(coopBean));
      return convertView;
    }
  };

  /**
   * Same holder pattern as hezuoAdapter, but over skillBeans and selectSkillBeans, showing
   * getGood_skills as the label.
   */
  private BaseAdapter adapter = new BaseAdapter() {
    @Override
    public int getCount() {
      return skillBeans.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = View.inflate(CompletionInfoActivity.this, R.layout.item_jineng, null);
        holder.tv = (TextView) convertView.findViewById(R.id.tv);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      SkillBean skillBean = skillBeans.get(position);
      holder.tv.setText(skillBean.getGood_skills());
      holder.tv.setSelected(selectSkillBeans.contains(skillBean));
      return convertView;
    }
  };

  /**
   * Skill-grid tap handler: it adds the skill to selectSkillBeans if absent, removes it if
   * present, and sets the cell's selected state to match.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    SkillBean skillBean = skillBeans.get(position);
    TextView tv = (TextView) view.findViewById(R.id.tv);
    if (selectSkillBeans.contains(skillBean)) {
      selectSkillBeans.remove(skillBean);
      tv.setSelected(false);
    } else {
      selectSkillBeans.add(skillBean);
      tv.setSelected(true);
    }
  }

  static class ViewHolder {
    TextView tv;
  }

  private void getSkillData() {
    // Each of the callbacks below calls dismissLoading so the loading indicator is cleared on
    // every outcome.
    NetUtil.sendRequest("GoodSkill", null, new NetUtil.ICallback() {

      @Override
      public void onTokenInvalidate() {
        dismissLoading();
        dealTokenInvalidate();
      }

      @Override
      public void onSuccess(String text) {
        LogUtil.debug(text);
        dismissLoading();
        try {
          JSONObject jsonObject = JSON.parseObject(text);
          // The expected shape is data.good_skills as an array and data.cooperation as an array; a
          // missing data object throws inside this try, so neither grid is filled, and a skills
          // failure also skips the cooperation parse.
          JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("good_skills");
          List<SkillBean> temp = JSON.parseArray(jsonArray.toString(), SkillBean.class);
          if (temp != null && temp.size() > 0) {
            onGetSkills(temp);
          }
          List<CoopBean> coops = JSON.parseArray(jsonObject.getJSONObject("data").getString("cooperation"), CoopBean.class);
          if (coops != null && coops.size() > 0) {
            onGetCoops(coops);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailed(int state, String message) {
        dismissLoading();
      }
    });
  }

  /**
   * Appends to the options rather than replacing them. The profile's good_skills is a list of ids,
   * and each id selects the first option with the same getId. For example, profile ["3","7"]
   * against options with ids 1 to 8 selects 3 then 7, in profile order. A null profile list throws
   * here and is logged, leaving no preselection, but the grid is still refreshed.
   */
  private void onGetSkills(List<SkillBean> temp) {
    skillBeans.addAll(temp);
    // 获取默认选中的技能和合作方式
    try {
      List<String> skls = doctorDetailBean.getGood_skills();
      for (int i = 0; i < skls.size(); i++) {
        String str = skls.get(i);
        for (int j = 0; j < skillBeans.size(); j++) {
          SkillBean skillBean = skillBeans.get(j);
          if (!TextUtils.isEmpty(str) && str.equals(skillBean.getId())) {
            selectSkillBeans.add(skillBean);
            break;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Here the profile's cooperation is one comma-separated string matched against each option's
   * getCooperation text. For example, "A,B" splits to "A" and "B", and each selects the first
   * option with that text. An empty string splits to a single "" that the isEmpty check skips;
   * null throws and is logged.
   */
  private void onGetCoops(List<CoopBean> temp) {
    coopBeans.addAll(temp);
    // 获取默认选中的技能和合作方式
    try {
      String[] strs = doctorDetailBean.getCooperation().split(",");
      for (int i = 0; i < strs.length; i++) {
        String str = strs[i];
        for (int j = 0; j < coopBeans.size(); j++) {
          CoopBean coopBean = coopBeans.get(j);
          if (!TextUtils.isEmpty(str) && str.equals(coopBean.getCooperation())) {
            selectCoopBeans.add(coopBean);
            break;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    hezuoAdapter.notifyDataSetChanged();
  }

  @Override
  public void onClick(View v) {
    // The three image views start the picker with request codes 101, 102 and 103, which
    // onActivityResult maps back to the view; an LException from IntentUtil is only logged.
    switch (v.getId()) {
      case R.id.back:
        onBackPressed();
        break;
      case R.id.icard:
        try {
          IntentUtil.startGetpic(CompletionInfoActivity.this, 101);
        } catch (LException e) {
          e.printStackTrace();
        }
        break;
      case R.id.xueli:
        // 学历
        try {
          IntentUtil.startGetpic(CompletionInfoActivity.this, 102);
        } catch (LException e) {
          e.printStackTrace();
        }
        break;
      case R.id.gongzuo:
        // 工作证明
        try {
          IntentUtil.startGetpic(CompletionInfoActivity.this, 103);
        } catch (LException e) {
          e.printStackTrace();
        }
        break;
      case R.id.ok:
        onAddDoctor();
        break;
    }
  }

  /**
   * Local paths of newly picked images; each stays null until a pick succeeds, and onAddDoctor
   * uploads only the non-empty ones.
   */
  private String icard_path, xueli_path, gongzuo_path;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled picks and results without data are ignored; the path comes from the "image_path"
    // extra.
    if (resultCode == Activity.RESULT_OK) {
      if (data != null) {
        String image_path = data.getStringExtra("image_path");
        LogUtil.debug(image_path);
        //大于100小于200为本界面求情码
        if (requestCode == 101) {// 身份证
          icard_path = image_path;
          ImageLoader.getInstance().displayImage("file://" + icard_path, icard);
        } else if (requestCode == 102) {// 学历
          xueli_path = image_path;
          ImageLoader.getInstance().displayImage("file://" + xueli_path, xueli);
        } else if (requestCode == 103) {// 工作证明
          gongzuo_path = image_path;
          ImageLoader.getInstance().displayImage("file://" + gongzuo_path, gongzuo);
        }
      }
    }
  }

  /**
   * The form is not checked on the device: blank fields are sent as empty strings and empty
   * selections as "".
   */
  private void onAddDoctor() {
    showLoading("正在更新...");
    String nameStr = name.getText().toString().trim();
    String phoneStr = phone.getText().toString().trim();
    String hospitalStr = yiyuan.getText().toString().trim();
    String coops = getCoops(); // cooperation
    String good_skills = getGoodSkills();

    Map<String, String> params = new HashMap<String, String>();
    params.put("name", nameStr);
    params.put("phone", phoneStr);
    params.put("gender", gender);
    params.put("hospital", hospitalStr);
    params.put("cooperation", coops);
    params.put("good_skills", good_skills);
    // k=2 marks this request as the save, against k=1 for the fetch in initData.
    params.put("k", 2 + "");
    Map<String, File> files = new HashMap<String, File>();
    if (!TextUtils.isEmpty(icard_path)) {
      files.put("identity", new File(icard_path));
    }
    if (!TextUtils.isEmpty(xueli_path)) {
      files.put("education", new File(xueli_path));
    }
    if (!TextUtils.isEmpty(gongzuo_path)) {
      files.put("organization", new File(gongzuo_path));
    }
    NetUtil.sendPostUpRequest("UpdateDoctor", params, files, new NetUtil.ICallback() {

      @Override
      public void onTokenInvalidate() {
        dismissLoading();
        dealTokenInvalidate();
      }

      @Override
      public void onSuccess(String text) {
        try {
          dismissLoading();
          JSONObject jsonObject = JSON.parseObject(text);
          int state = jsonObject.getIntValue("state");
          String messsage = jsonObject.getString("message");
          // State 1 broadcasts "update_user_info" so receivers registered for that action can
          // refresh, then closes the screen; the server message is toasted on every parsed
          // response.
          if (state == 1) {
            sendBroadcast(new Intent("update_user_info"));
            ToastUtil.showShortToast("更新成功");
            finish();
          }

          ToastUtil.showShortToast(messsage);
        } catch (Exception e) {
          e.printStackTrace();
          // A response that cannot be parsed shows the generic update-failed toast.
          ToastUtil.showShortToast("更新失败");
        }
      }

      @Override
      public void onFailed(int state, String message) {
        dismissLoading();
        ToastUtil.showShortToast(message);
      }
    });
  }

  /**
   * Joins selected skill ids with commas in selection order. For example, ids 3 then 7 give "3,7",
   * one id gives "3", and no selection gives "".
   */
  private String getGoodSkills() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < selectSkillBeans.size(); i++) {
      if (i > 0) {
        sb.append(",");
      }
      sb.append(selectSkillBeans.get(i).getId());
    }
    return sb.toString();
  }

  /**
   * Joins the getId values of the selected cooperation entries with commas in selection order; an
   * empty selection gives "".
   */
  private String getCoops() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < selectCoopBeans.size(); i++) {
      if (i > 0) {
        sb.append(",");
      }
      sb.append(selectCoopBeans.get(i).getId());
    }
    return sb.toString();
  }

}
