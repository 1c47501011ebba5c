package com.braravik.zhongyibd.adapter;

import android.widget.BaseAdapter;

import com.braravik.zhongyibd.bean.OrderBean;

import java.util.List;

/**
 * Shared count/item logic of the order lists; each screen supplies its own getView. The list is
 * kept by reference, so the owner mutates it and calls notifyDataSetChanged.
 */
public abstract class BaseOrderAdapter extends BaseAdapter {

    private List<OrderBean> dataList;

    public BaseOrderAdapter(List<OrderBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they shift whenever the owner inserts or removes items.
        return i;
    }
}
