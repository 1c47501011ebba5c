/*
 * Binds symptom beans to toggleable grid cells. The selected state lives on each bean, not on the
 * view. getView copies that state to the cell on every bind, and a tap flips the bean first and
 * then the cell. Because the caller shares the same beans, they still hold the choices after the
 * grid is gone.
 */
package com.braravik.zhongyibd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.bean.ApparatusSymptomBean;

import java.util.ArrayList;

/**
 * Grid of one organ group's symptoms; a tap toggles the symptom, and Step9 later reads the
 * selected flags back from the same beans.
 */
public class Step9ChildAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ApparatusSymptomBean> dataList;

    public Step9ChildAdapter(Context context, ArrayList<ApparatusSymptomBean> dataList) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_wenzhen, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ApparatusSymptomBean current = dataList.get(i);
        holder.title.setText(current.getName());
        // Setting this on every bind clears any state a recycled cell kept from another symptom.
        holder.title.setSelected(current.isSelected());
        // holder is not final, so a final copy is made for the anonymous listener to capture.
        final ViewHolder finalHolder = holder;
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current.setSelected(!current.isSelected());
                finalHolder.title.setSelected(current.isSelected());
            }
        });
        return view;
    }

    private static class ViewHolder {
        TextView title;
    }
}
