/*
 * A question step screen where the user picks entries for each of seven body regions and enters a
 * year, month and day for each region. initData asks the "OrderBody" service for the regions, and
 * showDatas sorts each region's entries into one of seven lists by matching body-name strings. The
 * seven radio buttons act as tabs that set index, and the single adapter reads index to choose
 * which list the grid shows. Each tab switch first writes the three date fields into the old
 * region's bean as one dash-joined string, then fills them from the new region's bean. onNextStep
 * saves the visible tab the same way and passes all region beans on.
 */
package com.braravik.zhongyibd.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.bean.ZhengZhuangBean;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Step7Activity extends BaseStepActivity {

    /**
     * Tab for index 1; initView checks it at start, so the grid begins on wenzhen_xiajiaoDataList.
     */
    RadioButton wenzhen_xiajiao;

    /**
     * One entry list per region tab. Each starts empty, so the grid shows no cells until showDatas
     * replaces it with the matching bean's getArray() result.
     */
    List<ZhengZhuangBean.ArrayEntity> wenzhen_xiajiaoDataList = new ArrayList<ZhengZhuangBean.ArrayEntity>();
    List<ZhengZhuangBean.ArrayEntity> wenzhen_zhongjiaoDataList = new ArrayList<ZhengZhuangBean.ArrayEntity>();
    List<ZhengZhuangBean.ArrayEntity> wenzhen_shangjiaoDataList = new ArrayList<ZhengZhuangBean.ArrayEntity>();
    List<ZhengZhuangBean.ArrayEntity> wenzhen_quanshenDataList = new ArrayList<ZhengZhuangBean.ArrayEntity>();
    List<ZhengZhuangBean.ArrayEntity> wenzhen_jingbuDataList = new ArrayList<ZhengZhuangBean.ArrayEntity>();
    List<ZhengZhuangBean.ArrayEntity> wenzhen_jizhujiaoDataList = new ArrayList<ZhengZhuangBean.ArrayEntity>();
    List<ZhengZhuangBean.ArrayEntity> wenzhen_sizhiDataList = new ArrayList<ZhengZhuangBean.ArrayEntity>();
    RadioButton wenzhen_zhongjiao;
    RadioButton wenzhen_shangjiao;
    RadioButton wenzhen_quanshen;
    RadioButton wenzhen_jingbu;
    RadioButton wenzhen_jizhujiao;
    RadioButton wenzhen_sizhi;
    /**
     * Shared by all seven tabs; what it shows depends only on index, through mAdapter.
     */
    GridView gridview;

    /**
     * The three date fields are shared by all tabs; their text belongs to whichever region index
     * names, and saveYears/showYears swap it in and out of the beans.
     */
    EditText yeaarEt;
    EditText monthEt;
    EditText dayEt;

    /**
     * Region beans from the last accepted response. saveYears and showYears search it by body name
     * and onNextStep hands it on; it stays empty until a response with exactly seven regions
     * arrives.
     */
    List<ZhengZhuangBean> beans = new ArrayList<ZhengZhuangBean>();

    // Currently selected body region tab, 1..7
    int index = 1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_step7);

        yeaarEt = (EditText) findViewById(R.id.year);
        monthEt = (EditText) findViewById(R.id.month);
        dayEt = (EditText) findViewById(R.id.day);

        wenzhen_xiajiao = (RadioButton) findViewById(R.id.wenzhen_xiajiao);
        wenzhen_zhongjiao = (RadioButton) findViewById(R.id.wenzhen_zhongjiao);
        wenzhen_shangjiao = (RadioButton) findViewById(R.id.wenzhen_shangjiao);
        wenzhen_quanshen = (RadioButton) findViewById(R.id.wenzhen_quanshen);
        wenzhen_jingbu = (RadioButton) findViewById(R.id.wenzhen_jingbu);
        wenzhen_jizhujiao = (RadioButton) findViewById(R.id.wenzhen_jizhujiao);
        wenzhen_sizhi = (RadioButton) findViewById(R.id.wenzhen_sizhi);
        gridview = (GridView) findViewById(R.id.gridview);
        // Attached before any data exists; getCount reads index, which is already 1, and returns
        // the size of an empty list.
        gridview.setAdapter(mAdapter);

        // Checked before its listener is set, so this call does not run saveYears or showYears at
        // startup.
        wenzhen_xiajiao.setChecked(true);
        wenzhen_xiajiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the other buttons below fires their listeners too, but with isChecked
                // false they do nothing, so only this branch saves and switches. All seven
                // listeners follow this pattern with their own index and the other six buttons.
                if (isChecked) {
                    // Must run while index still names the old tab, so the visible fields go into
                    // the old region's bean. Swapped order would store the old fields into the new
                    // region and then load them straight back.
                    saveYears(index);
                    index = 1;
                    showYears(index);
                    wenzhen_zhongjiao.setChecked(false);
                    wenzhen_shangjiao.setChecked(false);
                    wenzhen_quanshen.setChecked(false);
                    wenzhen_jingbu.setChecked(false);
                    wenzhen_jizhujiao.setChecked(false);
                    wenzhen_sizhi.setChecked(false);

                    // Existing cells are dropped before the change is reported, so the grid
                    // rebuilds from the list the new index selects.
                    gridview.removeAllViewsInLayout();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        wenzhen_zhongjiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveYears(index);
                    index = 2;
                    showYears(index);
                    wenzhen_xiajiao.setChecked(false);
                    wenzhen_shangjiao.setChecked(false);
                    wenzhen_quanshen.setChecked(false);
                    wenzhen_jingbu.setChecked(false);
                    wenzhen_jizhujiao.setChecked(false);
                    wenzhen_sizhi.setChecked(false);


                    gridview.removeAllViewsInLayout();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        wenzhen_shangjiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveYears(index);
                    index = 3;
                    showYears(index);
                    wenzhen_xiajiao.setChecked(false);
                    wenzhen_zhongjiao.setChecked(false);
                    wenzhen_quanshen.setChecked(false);
                    wenzhen_jingbu.setChecked(false);
                    wenzhen_jizhujiao.setChecked(false);
                    wenzhen_sizhi.setChecked(false);


                    gridview.removeAllViewsInLayout();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        wenzhen_quanshen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveYears(index);
                    index = 4;
                    showYears(index);
                    wenzhen_xiajiao.setChecked(false);
                    wenzhen_zhongjiao.setChecked(false);
                    wenzhen_shangjiao.setChecked(false);
                    wenzhen_jingbu.setChecked(false);
                    wenzhen_jizhujiao.setChecked(false);
                    wenzhen_sizhi.setChecked(false);


                    gridview.removeAllViewsInLayout();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        wenzhen_jingbu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveYears(index);
                    index = 5;
                    showYears(index);
                    wenzhen_xiajiao.setChecked(false);
                    wenzhen_zhongjiao.setChecked(false);
                    wenzhen_shangjiao.setChecked(false);
                    wenzhen_quanshen.setChecked(false);
                    wenzhen_jizhujiao.setChecked(false);
                    wenzhen_sizhi.setChecked(false);


                    gridview.removeAllViewsInLayout();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        wenzhen_jizhujiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveYears(index);
                    index = 6;
                    showYears(index);
                    wenzhen_xiajiao.setChecked(false);
                    wenzhen_zhongjiao.setChecked(false);
                    wenzhen_shangjiao.setChecked(false);
                    wenzhen_quanshen.setChecked(false);
                    wenzhen_jingbu.setChecked(false);
                    wenzhen_sizhi.setChecked(false);

                    gridview.removeAllViewsInLayout();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        wenzhen_sizhi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveYears(index);
                    index = 7;
                    showYears(index);
                    wenzhen_xiajiao.setChecked(false);
                    wenzhen_zhongjiao.setChecked(false);
                    wenzhen_shangjiao.setChecked(false);
                    wenzhen_quanshen.setChecked(false);
                    wenzhen_jingbu.setChecked(false);
                    wenzhen_jizhujiao.setChecked(false);


                    gridview.removeAllViewsInLayout();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Takes the first bean whose body name equals the string fixed for index and fills the date
     * fields from its ymd value. A "0" part shows as an empty field, undoing the placeholder
     * saveYears writes. Empty ymd, or a value that does not split into exactly three parts, clears
     * all three fields. With no match, e.g. before data has loaded, the fields keep their current
     * text.
     */
    private void showYears(int index) {
        ZhengZhuangBean bean = null;
        for (int i = 0; i < beans.size(); i++) {
            ZhengZhuangBean temp = beans.get(i);
            if (index == 1) {
                if ("下焦".equals(temp.getBody_name())) {
                    bean = temp;
                    break;
                }
            } else if (index == 2) {
                if ("中焦".equals(temp.getBody_name())) {
                    bean = temp;
                    break;
                }
            } else if (index == 3) {
                if ("上焦".equals(temp.getBody_name())) {
                    bean = temp;
                    break;
                }
            } else if (index == 4) {
                if ("全身".equals(temp.getBody_name())) {
                    bean = temp;
                    break;
                }
            } else if (index == 5) {
                if ("颈部".equals(temp.getBody_name())) {
                    bean = temp;
                    break;
                }
            } else if (index == 6) {
                if ("脊椎".equals(temp.getBody_name())) {
                    bean = temp;
                    break;
                }
            } else if (index == 7) {
                if ("四肢".equals(temp.getBody_name())) {
                    bean = temp;
                    break;
                }
            }
        }
        if (bean != null) {
            String str = bean.getYmd();
            if (!TextUtils.isEmpty(str)) {
                String[] strs = str.split("-");
                if (strs.length == 3) {
                    yeaarEt.setText("0".equals(strs[0]) ? "" : strs[0]);
                    monthEt.setText("0".equals(strs[1]) ? "" : strs[1]);
                    dayEt.setText("0".equals(strs[2]) ? "" : strs[2]);
                } else {
                    yeaarEt.setText("");
                    monthEt.setText("");
                    dayEt.setText("");
                }
            } else {
                yeaarEt.setText("");
                monthEt.setText("");
                dayEt.setText("");
            }
        }
    }

    /**
     * Finds the region bean for index with the same body-name lookup as showYears; with no match
     * nothing is written. Field text is not checked, so a typed "-" adds extra parts, and
     * showYears later clears the fields for that value.
     */
    private void saveYears(int index) {
        ZhengZhuangBean bean = null;
        for (int i = 0; i < beans.size(); i++) {
            ZhengZhuangBean temp = beans.get(i);
            if (index == 1) {
                if ("下焦".equals(temp.getBody_name())) {
                    bean = temp;
                    break;
                }
            } else if (index == 2) {
                if ("中焦".equals(temp.getBody_name())) {
                    bean = temp;
                    break;
                }
            } else if (index == 3) {
                if ("上焦".equals(temp.getBody_name())) {
                    bean = temp;
                    break;
                }
            } else if (index == 4) {
                if ("全身".equals(temp.getBody_name())) {
                    bean = temp;
                    break;
                }
            } else if (index == 5) {
                if ("颈部".equals(temp.getBody_name())) {
                    bean = temp;
                    break;
                }
            } else if (index == 6) {
                if ("脊椎".equals(temp.getBody_name())) {
                    bean = temp;
                    break;
                }
            } else if (index == 7) {
                if ("四肢".equals(temp.getBody_name())) {
                    bean = temp;
                    break;
                }
            }
        }
        if (bean != null) {
            // Stored as "year-month-day"; empty fields become "0"
            StringBuilder sb = new StringBuilder();

            String year = yeaarEt.getText().toString().trim();
            if (!TextUtils.isEmpty(year)) {
                sb.append(year);
            } else {
                sb.append("0");
            }
            sb.append("-");

            String month = monthEt.getText().toString().trim();
            if (!TextUtils.isEmpty(month)) {
                sb.append(month);
            } else {
                sb.append("0");
            }
            sb.append("-");

            String day = dayEt.getText().toString().trim();
            if (!TextUtils.isEmpty(day)) {
                sb.append(day);
            } else {
                sb.append("0");
            }
            // Example: year "5", empty month and day "12" are stored as "5-0-12", which showYears
            // turns back into 5, empty, 12.
            bean.setYmd(sb.toString());
        }
    }

    /**
     * One adapter for every tab: each method reads index when called, so setting index and calling
     * notifyDataSetChanged is enough to show another region.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Any index outside 1..7 yields zero cells.
            if (index == 1) {
                return wenzhen_xiajiaoDataList.size();
            } else if (index == 2) {
                return wenzhen_zhongjiaoDataList.size();
            } else if (index == 3) {
                return wenzhen_shangjiaoDataList.size();
            } else if (index == 4) {
                return wenzhen_quanshenDataList.size();
            } else if (index == 5) {
                return wenzhen_jingbuDataList.size();
            } else if (index == 6) {
                return wenzhen_jizhujiaoDataList.size();
            } else if (index == 7) {
                return wenzhen_sizhiDataList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the entity; getView reads the region lists directly
            // instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled views carry their ViewHolder as tag, so title is looked up only once per
            // inflated view.
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(Step7Activity.this, R.layout.item_wenzhen, null);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            ZhengZhuangBean.ArrayEntity current;

            if (index == 1) {
                current = wenzhen_xiajiaoDataList.get(i);
            } else if (index == 2) {
                current = wenzhen_zhongjiaoDataList.get(i);
            } else if (index == 3) {
                current = wenzhen_shangjiaoDataList.get(i);
            } else if (index == 4) {
                current = wenzhen_quanshenDataList.get(i);
            } else if (index == 5) {
                current = wenzhen_jingbuDataList.get(i);
            } else if (index == 6) {
                current = wenzhen_jizhujiaoDataList.get(i);
            } else {
                current = wenzhen_sizhiDataList.get(i);
            }
            holder.title.setText(current.getName());
            // State comes from the entity, so a recycled view shows the right highlight for its
            // new position.
            holder.title.setSelected(current.isSelected());
            final ViewHolder finalHolder = holder;
            // Replaced on every bind, so a reused view always toggles the entity of its current
            // position. The flag is flipped on the entity and mirrored to the view, with no
            // adapter refresh.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    current.setSelected(!current.isSelected());
                    finalHolder.title.setSelected(current.isSelected());
                }
            });

            return view;
        }

    };

    /**
     * Static so the holder keeps no reference to the activity.
     */
    private static class ViewHolder {
        public TextView title;
    }

    @Override
    public void initData() {
        // Every callback path below calls dismissLoading, so the indicator is hidden whatever the
        // outcome.
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        // The request always sends gender "1".
        params.put("gender", "1");
        NetUtil.sendRequest("OrderBody", params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                try {
                    JSONObject json = JSON.parseObject(response);
                    int state = json.getIntValue("state");
                    // Only state 1 is handled; any other state ends with nothing shown once
                    // loading is hidden. Parse errors land in the catch and are only printed.
                    if (state == 1) {
                        String data = json.getString("data");
                        Log.i("info", json.toString());
                        // This local shadows the field; the field is replaced only inside
                        // showDatas.
                        List<ZhengZhuangBean> beans = JSON.parseArray(data, ZhengZhuangBean.class);
                        // A null parse result shows the server's message text instead.
                        if (beans != null) {
                            showDatas(beans);
                        } else {
                            String msg = json.getString("message");
                            ToastUtil.showShortToast(msg);
                        }
                    }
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
                // Handled by the inherited dealTokenInvalidate after the indicator is hidden.
                dealTokenInvalidate();
            }
        });
    }

    /**
     * Accepts the list only when it holds exactly seven regions; otherwise the field and all lists
     * stay as they were. Each bean's entries go to the list whose body-name string matches,
     * unmatched names are skipped, and with a repeated name the later bean wins. The date fields
     * are not refilled here.
     */
    private void showDatas(List<ZhengZhuangBean> beans) {
        if (beans.size() == 7) {
            this.beans = beans;
            for (int i = 0; i < beans.size(); i++) {
                ZhengZhuangBean bean = beans.get(i);
                if ("下焦".equals(bean.getBody_name())) {
                    wenzhen_xiajiaoDataList = bean.getArray();
                } else if ("中焦".equals(bean.getBody_name())) {
                    wenzhen_zhongjiaoDataList = bean.getArray();
                } else if ("上焦".equals(bean.getBody_name())) {
                    wenzhen_shangjiaoDataList = bean.getArray();
                } else if ("全身".equals(bean.getBody_name())) {
                    wenzhen_quanshenDataList = bean.getArray();
                } else if ("颈部".equals(bean.getBody_name())) {
                    wenzhen_jingbuDataList = bean.getArray();
                } else if ("脊椎".equals(bean.getBody_name())) {
                    wenzhen_jizhujiaoDataList = bean.getArray();
                } else if ("四肢".equals(bean.getBody_name())) {
                    wenzhen_sizhiDataList = bean.getArray();
                }
            }
            // Redraws with the list that the current index selects, which may be any tab the user
            // switched to while loading.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickEvent(View view) {
    }

    @Override
    public void onNextStep() {
        // Fields are otherwise saved only on a tab switch, so the visible tab's dates are written
        // into its bean here before the beans are handed on.
        saveYears(index);
        mWenZhenBean.setZhengZhuangBeans(beans);
        startActivity(Step8Activity.class);
    }

    @Override
    public String getTitleStr() {
        // Title text shown for this step.
        return "问诊";
    }
}
