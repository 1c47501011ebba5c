/*
 * Fills doctor rows from a list held by reference, reusing each inflated row through a holder kept
 * as its tag. The signed flag, fixed at construction, decides at inflation whether the four text
 * columns are tinted blue. Each bound row's complete button is tagged with its position and wired
 * to the listener the owner passed in, which can look the doctor up again through getItem.
 */
package com.braravik.zhongyibd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.bean.DoctorBean;

import java.util.List;

/**
 * Doctor rows with the columns of the list header: name, date, phone and profile completeness.
 * Rows of the unsigned page are tinted like that page's header. The complete button carries its
 * position as tag and goes to the given listener.
 */
public class DoctorAdapter extends BaseAdapter {

    private Context context;
    private List<DoctorBean> dataList;
    private boolean signed;
    private View.OnClickListener listener;

    public DoctorAdapter(Context context, List<DoctorBean> dataList, boolean signed, View.OnClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.signed = signed;
        this.listener = listener;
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_doctor, null);
            viewHolder = new ViewHolder();
            viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            viewHolder.phone_tv = (TextView) convertView.findViewById(R.id.phone_tv);
            viewHolder.precent_tv = (TextView) convertView.findViewById(R.id.precent_tv);
            viewHolder.complete_tv = (TextView) convertView.findViewById(R.id.complete_tv);
            // Tinting happens only at inflation; because one adapter keeps the same signed value
            // for its whole life, recycled rows already carry the right colour and need no reset.
            if (!signed) {
                int blue = context.getResources().getColor(R.color.blue_62bae2);
                viewHolder.name_tv.setTextColor(blue);
                viewHolder.date_tv.setTextColor(blue);
                viewHolder.phone_tv.setTextColor(blue);
                viewHolder.precent_tv.setTextColor(blue);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DoctorBean doctorBean = dataList.get(i);
        viewHolder.name_tv.setText(doctorBean.getName());
        viewHolder.date_tv.setText(doctorBean.getCreate_date());
        viewHolder.phone_tv.setText(doctorBean.getPhone());
        // A null integrity leaves the column blank; a value of "80" shows as "80%".
        viewHolder.precent_tv.setText(doctorBean.getIntegrity() == null ? "" : doctorBean.getIntegrity() + "%");
        // The tag is the boxed int position and is refreshed on every bind, so a recycled button
        // reports the row it now shows.
        viewHolder.complete_tv.setTag(i);
        viewHolder.complete_tv.setOnClickListener(listener);
        return convertView;
    }

    static class ViewHolder {
        TextView name_tv;
        TextView date_tv;
        TextView phone_tv;
        TextView precent_tv;
        TextView complete_tv;
    }
}
