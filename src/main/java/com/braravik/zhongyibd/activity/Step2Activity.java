/*
 * Shows a list of yes/no questions fetched by the "Health" request for the gender held in
 * mWenZhenBean, and encodes the answers for the next page. initView attaches the adapter before
 * any data arrives, so the list starts empty. initData's success callback parses the response's
 * "data" array into mData and refreshes the list. Each row's yes and no views write a flag
 * straight into that row's TiCeBean. onNextStep joins all the flags with underscores into
 * mWenZhenBean before starting Step3Activity.
 */
package com.braravik.zhongyibd.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.bean.TiCeBean;
import com.braravik.zhongyibd.util.LogUtil;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class Step2Activity extends BaseStepActivity {

    private ListView listView;
    /**
     * The adapter reads mData live, so replacing the list in initData and calling
     * notifyDataSetChanged is enough to redraw it.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // While the request is pending or has failed, mData is null and the list shows no
            // rows.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its looked-up views in a ViewHolder stored as its tag, so
            // findViewById runs only when a new row is inflated.
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(Step2Activity.this, R.layout.item_step2, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.rg = (LinearLayout) convertView.findViewById(R.id.rg);
                viewHolder.yes = (TextView) convertView
                        .findViewById(R.id.yes);
                viewHolder.no = (TextView) convertView
                        .findViewById(R.id.no);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final TiCeBean tiCeBean = mData.get(position);
            viewHolder.title.setText(tiCeBean.getTitle());
            // Flag 1 highlights yes and flag 0 highlights no. Any other flag value leaves both
            // views unselected.
            viewHolder.yes.setSelected(tiCeBean.getFlag()==1);
            viewHolder.no.setSelected(tiCeBean.getFlag()==0);
            // The click listeners are rebound on every getView call, so a recycled row always
            // writes to the bean at its current position and not to the bean it showed before.
            viewHolder.yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tiCeBean.setFlag(1);
                    viewHolder.yes.setSelected(tiCeBean.getFlag()==1);
                    viewHolder.no.setSelected(tiCeBean.getFlag()==0);
                }
            });
            viewHolder.no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tiCeBean.setFlag(0);
                    viewHolder.yes.setSelected(tiCeBean.getFlag()==1);
                    viewHolder.no.setSelected(tiCeBean.getFlag()==0);
                }
            });
            return convertView;
        }
    };
    private List<TiCeBean> mData;

    @Override
    public void initView() {
        setContentView(R.layout.activity_step2);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        HashMap<String,String> params = new HashMap<>();
        // The gender is whatever mWenZhenBean holds when this page loads its data.
        params.put("gender",mWenZhenBean.getGender());
        NetUtil.sendRequest("Health", params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.debug(response);
                try {
                    JSONObject responseObj = JSON.parseObject(response);
                    // If parsing fails, the exception is only printed. mData keeps its earlier
                    // value and the list is not refreshed.
                    mData = JSONObject.parseArray(responseObj.getString("data"), TiCeBean.class);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int statecode, String message) {
                // On failure the user only sees the server message, and the list stays empty.
                ToastUtil.showShortToast(message);
            }

            @Override
            public void onTokenInvalidate() {
                // The expired-token case is handed to the inherited handler.
                dealTokenInvalidate();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void onNextStep() {
        // The answers are stored as one encoded string before moving to the next page.
        mWenZhenBean.setChoose(formatChoose());
        //跳转到下一个页面
        startActivity(Step3Activity.class);
    }

    /**
     * Returns the flags in list order, joined by "_". Example: flags 1, 0, 1 give "1_0_1". A null
     * or empty list gives an empty string.
     */
    private String formatChoose(){
        String str = "";
            if(mData==null || mData.size()==0){
                return str;
            }
            StringBuilder result = new StringBuilder();
            for(int i =0;i<mData.size();i++){
                if(i > 0) {
                    result.append("_");
                }
                TiCeBean bean = mData.get(i);
                result.append(bean.getFlag());

            }
            str = result.toString();
        return str;
    }

    /**
     * A repeated answer returns early without refreshing. A changed answer refreshes the list and
     * tries to scroll toward the row after index. Because mData.get(index) succeeds only when
     * index is below the size, position is never greater than the size, so the check on position
     * always passes.
     */
    private void onYesOrNo(boolean isYes, int index) {
        TiCeBean bean = mData.get(index);
        if (isYes) {
            if (bean.getFlag() == 1) {
                return;
            }
            bean.setFlag(1);
        } else {
            if (bean.getFlag() == 0) {
                return;
            }
            bean.setFlag(0);
        }

        final int position = index + 1;
        if (position <= mData.size()) {
            mAdapter.notifyDataSetChanged();
            scrollListView(position);
        }
    }

    /**
     * Scrolling happens only when the next row exists and is at or below the last visible row. In
     * that case the list moves down by one row, not straight to that row. Example: with rows 0 to
     * 4 visible and 8 rows in total, answering row 4 gives position 5, which is at least 4, so row
     * 1 becomes the first visible row.
     */
    private void scrollListView(final int position) {
        if (position >= mData.size() ) {
            return;
        }

        final int lastVisibleItemPosition = listView.getLastVisiblePosition();
        if (position < lastVisibleItemPosition) {
            return;
        }
        final int firstVisibleItemPosition = listView.getFirstVisiblePosition();
        if (firstVisibleItemPosition+1 >= mData.size()){
            return;
        }
        listView.setSelection(firstVisibleItemPosition+1);
    }

    @Override
    public String getTitleStr() {
        return "看中医问诊单";
    }

    /**
     * The holder caches the views of one inflated row between uses.
     */
    private static class ViewHolder {
        public TextView title;
        public TextView no;
        public LinearLayout rg;
        public TextView yes;
    }
}
