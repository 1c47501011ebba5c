/*
 * Binds stored case records to list cards, reusing each inflated card through a holder kept as the
 * view's tag. Each card shows a name, a gender-and-age line, a date and a summary. A tap builds an
 * order holding only the case's order id and hands it to the case detail screen's launcher. The
 * list is held by reference, so its owner changes it and then notifies the adapter.
 */
package com.braravik.zhongyibd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.activity.BingliDetailActivity;
import com.braravik.zhongyibd.bean.BingliBean;
import com.braravik.zhongyibd.bean.OrderBean;

import java.util.List;

/**
 * Case cards of the doctor's stored cases. A tap on a card opens that order's case record here,
 * because the host's listener only handles its back button.
 */
public class BingLiAdapter extends BaseAdapter {

    private Context context;
    private List<BingliBean> dataList;

    public BingLiAdapter(Context context, View.OnClickListener listener, List<BingliBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a fresh view is inflated and has its children looked up; a recycled view brings its
        // holder back through getTag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bingli, null);
            viewHolder = new ViewHolder();
            viewHolder.card_ll = convertView.findViewById(R.id.card_ll);
            viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.info_tv = (TextView) convertView.findViewById(R.id.info_tv);
            viewHolder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            viewHolder.desc_tv = (TextView) convertView.findViewById(R.id.desc_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final BingliBean bingliBean = dataList.get(i);
        viewHolder.name_tv.setText(bingliBean.getUser_name());
        // Gender "1" is male and "2" female; the age gets its unit only when present.
        String info = "1".equals(bingliBean.getGender()) ? "男" : "2".equals(bingliBean.getGender()) ? "女" : "";
        if (!TextUtils.isEmpty(bingliBean.getAge())) {
            info += " " + bingliBean.getAge() + "岁";
        }
        // trim drops the leading space left when gender is neither "1" nor "2", so age "30" alone
        // shows "30岁", gender "2" with age "30" shows "女 30岁", and with neither value the line is
        // empty.
        viewHolder.info_tv.setText(info.trim());
        viewHolder.date_tv.setText(bingliBean.getCreate_date());
        viewHolder.desc_tv.setText(bingliBean.getDescribe_txt());
        // A new listener is set on every bind, so a recycled card opens the record of the row it
        // now shows, not the row it was first built for.
        viewHolder.card_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the order id is filled in; the detail screen gets nothing else from the
                // case.
                OrderBean orderBean = new OrderBean();
                orderBean.setOrder_id(bingliBean.getOrder_id());
                BingliDetailActivity.luanchBingliDetailActivity(context, orderBean);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        View card_ll;
        TextView name_tv;
        TextView info_tv;
        TextView date_tv;
        TextView desc_tv;
    }
}
