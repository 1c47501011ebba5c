/*
 * Loads a list of groups through the OrderDiagnosis request, shows each group with a grid of
 * symptoms, and on the next step stores the selected symptom ids for each group in mWenZhenBean.
 * The list and the bottom bar stay hidden until a non-empty result arrives; initContentView then
 * shows them and attaches mAdapter. mDataList is the shared state: the adapter draws it, and
 * onNextStep reads selection flags back from the same symptom beans that each grid's
 * Step9ChildAdapter receives.
 */
package com.braravik.zhongyibd.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.adapter.Step9ChildAdapter;
import com.braravik.zhongyibd.bean.ApparatusBean;
import com.braravik.zhongyibd.bean.ApparatusSymptomBean;
import com.braravik.zhongyibd.util.LogUtil;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Step9Activity extends BaseStepActivity {

    private ListView listView;
    private List<ApparatusBean> mDataList = new ArrayList<ApparatusBean>();

    @Override
    public void initView() {
        // Only the layout is set here; initContentView wires up the list once data has loaded.
        setContentView(R.layout.activity_step9);
    }

    private void initContentView() {
        listView = (ListView) findViewById(R.id.content_scrollview);
        listView.setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_ll).setVisibility(View.VISIBLE);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        showLoading();
        // A loading indicator is shown first, and each of the three callbacks dismisses it before
        // doing anything else. onFailed shows the error message it is given, and onTokenInvalidate
        // hands off to dealTokenInvalidate.
        NetUtil.sendRequest("OrderDiagnosis", null, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoading();
                LogUtil.debug(result);
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    List<ApparatusBean> temp = JSONObject.parseArray(jsonObject.getString("data"), ApparatusBean.class);
                    // A null or empty "data" array, or any exception while parsing, gives the same
                    // failure toast and leaves the list hidden. For example, a reply whose data is
                    // [] keeps the screen empty.
                    if (temp != null && temp.size() != 0) {
                        mDataList.addAll(temp);
                        initContentView();
                    } else {
                        ToastUtil.showShortToast("获取数据失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("获取数据失败");
                }

            }

            @Override
            public void onFailed(int code, String errorMsg) {
                dismissLoading();
                ToastUtil.showShortToast(errorMsg);
            }

            @Override
            public void onTokenInvalidate() {
                dismissLoading();
                dealTokenInvalidate();
            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void onNextStep() {
        // Each group goes to a setter chosen by its id: ids 1 to 6 have their own fields, and
        // every other id goes to setDiagnosis_other. With several such groups, the one that comes
        // last in list order is kept. If loading failed, the list is empty and no setter runs.
        for (int i = 0; i < mDataList.size(); i++) {
            ApparatusBean bean = mDataList.get(i);
            if (bean.getId() == 1) {
                mWenZhenBean.setDiagnosis_heart(getIds(bean));
            } else if (bean.getId() == 2) {
                mWenZhenBean.setDiagnosis_liver(getIds(bean));
            } else if (bean.getId() == 3) {
                mWenZhenBean.setDiagnosis_spleen(getIds(bean));
            } else if (bean.getId() == 4) {
                mWenZhenBean.setDiagnosis_lung(getIds(bean));
            } else if (bean.getId() == 5) {
                mWenZhenBean.setDiagnosis_renal(getIds(bean));
            } else if (bean.getId() == 6) {
                mWenZhenBean.setDiagnosis_blood(getIds(bean));
            } else {
                mWenZhenBean.setDiagnosis_other(getIds(bean));
            }
        }

        startActivity(Step10Activity.class);
    }


    /**
     * Joins the ids of the selected symptoms with commas, then drops the trailing comma. For
     * example, selected ids 3 and 7 give "3,7," and then "3,7". With nothing selected, the result
     * is an empty string.
     */
    private String getIds(ApparatusBean bean) {
        StringBuilder sb = new StringBuilder();
        ArrayList<ApparatusSymptomBean> symptomBeans = bean.getArray();
        ApparatusSymptomBean asb = null;
        for (int i = 0; i < symptomBeans.size(); i++) {
            asb = symptomBeans.get(i);
            if (asb.isSelected()) {
                sb.append(asb.getId());
                sb.append(",");
            }
        }
        String ids = sb.toString();
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mDataList.size();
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
            // Rows are reused through the ViewHolder kept as the view's tag, but a new
            // Step9ChildAdapter is built on every bind, so the grid always shows the bean at this
            // position.
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(Step9Activity.this, R.layout.item_step_9, null);
                holder = new ViewHolder();
                holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.gridView = (GridView) convertView.findViewById(R.id.gridview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ApparatusBean apparatusBean = mDataList.get(position);
            holder.name_tv.setText(apparatusBean.getName());
            holder.gridView.setAdapter(new Step9ChildAdapter(Step9Activity.this, apparatusBean.getArray()));
            return convertView;
        }
    };

    private static class ViewHolder {
        TextView name_tv;
        GridView gridView;
    }

    @Override
    public String getTitleStr() {
        return "看中医问诊单";
    }
}
