/*
 * Builds a form of name, phone, gender, hospital and chosen options, and uploads it with up to
 * three picked images to the "addbddoctor" request. On creation it loads skill and cooperation
 * options from the "goodskill" request into two grids, where each tap toggles an entry in the
 * matching selection list. Three image views launch a picture picker and keep the returned file
 * paths. The ok button calls onAddDoctor, which joins the selected ids into comma-separated
 * strings, attaches only the images that were picked, posts everything and finishes the screen
 * when the reply's state is 1.
 */
package com.braravik.zhongyibd.activity;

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

public class AddInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView ok;
    private ImageView gongzuo, xueli, icard;
    private NoScrollGridView gridview;
    private NoScrollGridView hezuogridview;
    private EditText yiyuan;
    private EditText phone;
    private EditText name;
    private ImageButton back;
    private RadioGroup radioGroup;

    /**
     * Selected cooperation entries in tap order; membership is tested with contains, so CoopBean
     * equality decides whether a second tap deselects an entry.
     */
    private List<CoopBean> selectCoopBeans = new ArrayList<>();
    /**
     * Options drawn by hezuogridview, appended once when getData returns.
     */
    private List<CoopBean> coopBeans = new ArrayList<>();

    /**
     * Selected skill entries in tap order, checked with contains the same way as the cooperation
     * selection.
     */
    private List<SkillBean> selectSkillBeans = new ArrayList<>();
    private List<SkillBean> skillBeans = new ArrayList<>();

    /**
     * Local file paths returned by the picker for request codes 103, 102 and 101; each stays null
     * until an image is picked, and the matching upload part is then left out.
     */
    private String gongzuo_path;
    private String xueli_path;
    private String icard_path;

    /**
     * Value sent as "gender": "1" until the radio group reports a change, then "1" for gender_nan
     * and "2" for any other checked id.
     */
    private String gender = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_info);
        ok = (TextView) findViewById(R.id.ok);
        gongzuo = (ImageView) findViewById(R.id.gongzuo);
        xueli = (ImageView) findViewById(R.id.xueli);
        icard = (ImageView) findViewById(R.id.icard);
        gridview = (NoScrollGridView) findViewById(R.id.gridview);
        hezuogridview = (NoScrollGridView) findViewById(R.id.hezuogridview);
        yiyuan = (EditText) findViewById(R.id.yiyuan);
        phone = (EditText) findViewById(R.id.phone);
        name = (EditText) findViewById(R.id.name);
        back = (ImageButton) findViewById(R.id.back);
        // adapter and hezuoAdapter are field initializers, so they already exist when onCreate
        // runs; both grids start empty and fill when getData returns.
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);

        hezuogridview.setAdapter(hezuoAdapter);
        hezuogridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes coopBeans directly because hezuoAdapter draws one cell per
                // list entry in list order.
                CoopBean coopBean = coopBeans.get(position);
                TextView tv = (TextView) view.findViewById(R.id.tv);
                // The cell's selected state is flipped by hand here, and getView restores it from
                // selectCoopBeans whenever cells are redrawn or recycled.
                if (selectCoopBeans.contains(coopBean)) {
                    selectCoopBeans.remove(coopBean);
                    tv.setSelected(false);
                } else {
                    selectCoopBeans.add(coopBean);
                    tv.setSelected(true);
                }
            }
        });
        // The back and ok buttons and all three image views route to onClick below.
        back.setOnClickListener(this);
        ok.setOnClickListener(this);
        xueli.setOnClickListener(this);
        icard.setOnClickListener(this);
        gongzuo.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.gender_rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.gender_nan) {
                    gender = "1";
                } else {
                    gender = "2";
                }
            }
        });
        // getData is called only here, so the option lists load once per activity instance.
        getData();
    }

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

    /**
     * Expects data.good_skills to be an array of skills and data.cooperation to be an array of
     * cooperation entries. Results are appended, and an empty list leaves its grid unchanged. Both
     * lists are parsed in one try block, so a failure on the skills also skips the cooperation
     * list, and the error is only printed.
     */
    private void getData() {
        showLoading();
        NetUtil.sendRequest("goodskill", null, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                LogUtil.debug(json);
                dismissLoading();
                try {
                    JSONObject jsonObject = JSON.parseObject(json).getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("good_skills");
                    List<SkillBean> temp = JSON.parseArray(jsonArray.toString(), SkillBean.class);
                    if (temp != null && temp.size() > 0) {
                        skillBeans.addAll(temp);
                        adapter.notifyDataSetChanged();
                    }
                    // getString returns the JSON text of the value, which parseArray then turns
                    // into CoopBean objects.
                    String cooperation = jsonObject.getString("cooperation");
                    List<CoopBean> coops = JSON.parseArray(cooperation, CoopBean.class);
                    if (coops != null && coops.size() > 0) {
                        coopBeans.addAll(coops);
                        hezuoAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int state, String message) {
                // On failure the loading dialog closes, the grids stay empty and no message is
                // shown.
                dismissLoading();
            }

            @Override
            public void onTokenInvalidate() {
                dismissLoading();
                dealTokenInvalidate();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Request codes 101, 102 and 103 tie each picker launch to the image view and path field
        // that onActivityResult fills; an LException from starting the picker is only printed.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.icard:
                try {
                    IntentUtil.startGetpic(this, 101);
                } catch (LException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.xueli:
                try {
                    IntentUtil.startGetpic(this, 102);
                } catch (LException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.gongzuo:
                try {
                    IntentUtil.startGetpic(this, 103);
                } catch (LException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ok:
                onAddDoctor();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            String image_path = data.getStringExtra("image_path");
            LogUtil.debug(image_path);
            if (requestCode == 101) {
                icard_path = image_path;
                ImageLoader.getInstance().displayImage("file://" + icard_path, icard);
            } else if (requestCode == 102) {
                xueli_path = image_path;
                ImageLoader.getInstance().displayImage("file://" + xueli_path, xueli);
            } else if (requestCode == 103) {
                gongzuo_path = image_path;
                ImageLoader.getInstance().displayImage("file://" + gongzuo_path, gongzuo);
            }
        }
    }

    /**
     * Reads the form, builds text parameters and file parts, and posts them as one upload. Fields
     * are sent as trimmed, empty ones included. The loading dialog is shown first and closed in
     * every callback.
     */
    private void onAddDoctor() {
        showLoading("正在添加...");
        String nameStr = name.getText().toString().trim();
        String phoneStr = phone.getText().toString().trim();
        String hospitalStr = yiyuan.getText().toString().trim();
        // Example: selecting cooperation ids 4 and then 2 gives "4,2"; with nothing selected the
        // value is an empty string.
        String cooperation = getCoops();
        String good_skills = getGoodSkills();

        Map<String, String> params = new HashMap<String, String>();
        params.put("name", nameStr);
        params.put("phone", phoneStr);
        params.put("gender", gender);
        params.put("hospital", hospitalStr);
        params.put("cooperation", cooperation);
        params.put("good_skills", good_skills);

        // Each picked image becomes a file part under its own key and unset paths are skipped, so
        // the request carries between zero and three files.
        Map<String, File> files = new HashMap<String, File>();
        if (!TextUtils.isEmpty(icard_path)) {
            files.put("identity", new File(icard_path));
        }
        if (!TextUtils.isEmpty(xueli_path)) {
            files.put("education_bg", new File(xueli_path));
        }
        if (!TextUtils.isEmpty(gongzuo_path)) {
            files.put("employee_card", new File(gongzuo_path));
        }
        NetUtil.sendPostUpRequest("addbddoctor", params, files, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                // The reply holds state and message. State 1 finishes the activity, and the
                // message is toasted in both outcomes. A reply that cannot be parsed shows a fixed
                // failure toast instead.
                try {
                    dismissLoading();
                    JSONObject jsonObject = JSON.parseObject(json);
                    int state = jsonObject.getIntValue("state");
                    String messsage = jsonObject.getString("message");
                    if (state == 1) {
                        finish();
                    }
                    ToastUtil.showShortToast(messsage);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("添加失败");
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
     * Joins the selected skill ids with commas in selection order, with no leading or trailing
     * comma; for example, ids 5, 9 and 12 give "5,9,12".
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
     * The same join applied to cooperation ids; the result goes into the "cooperation" parameter.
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

    /**
     * Draws one item_jineng cell per entry of skillBeans. getItem and getItemId return null and 0,
     * so the click handlers index the lists by position instead.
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
            // A recycled cell keeps its TextView in the tag. Its selected state is recomputed from
            // selectSkillBeans on every bind, so a recycled cell does not carry over another
            // entry's highlight.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(AddInfoActivity.this, R.layout.item_jineng, null);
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
     * The cooperation grid adapter uses the same layout and holder as the skill adapter, bound to
     * coopBeans and selectCoopBeans.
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(AddInfoActivity.this, R.layout.item_jineng, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CoopBean coopBean = coopBeans.get(position);
            holder.tv.setText(coopBean.getCooperation());
            holder.tv.setSelected(selectCoopBeans.contains(coopBean));
            return convertView;
        }
    };

    /**
     * Holds the single TextView of an item_jineng cell; both grid adapters share it.
     */
    static class ViewHolder {
        TextView tv;
    }
}
