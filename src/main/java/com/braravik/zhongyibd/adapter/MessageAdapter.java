/*
 * Binds a list of MessageBean items to item_message rows, reusing each row's views through a
 * ViewHolder kept as the view's tag. Each message's type code decides three things: the icon
 * beside its title, whether the detail link is shown, and which activity that link launches. Types
 * 4 and 5 also pass the message's href to the activity they launch.
 */
package com.braravik.zhongyibd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.activity.NewZiXunActivity;
import com.braravik.zhongyibd.activity.YaoFangVerifyFailActivity;
import com.braravik.zhongyibd.activity.ZhaoFangZhuaYaoActivity;
import com.braravik.zhongyibd.bean.MessageBean;

import java.util.List;

/**
 * 功能：消息适配器
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Stored as given, not copied, so later changes the caller makes to this list show up on the
     * next bind; a null list gives zero rows.
     */
    private List<MessageBean> dataList;
    private Context context;

    public MessageAdapter(Context context, List<MessageBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated and its four text views are looked up once; a recycled row gets
        // them back from its tag, so findViewById runs only on inflation.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message, null);
            viewHolder = new ViewHolder();
            viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            viewHolder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            viewHolder.desc_tv = (TextView) convertView.findViewById(R.id.desc_tv);
            viewHolder.detail_tv = (TextView) convertView.findViewById(R.id.detail_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below can capture this row's message; a fresh listener is
        // set on every bind, so a recycled row never acts on the message it showed before.
        final MessageBean messageBean = dataList.get(i);
        viewHolder.title_tv.setText(messageBean.getTitle());
        // Types 3 and 4 share one icon; any value outside 1 to 4, such as 5, falls through to the
        // last icon.
        if(messageBean.getType() == 1){
            viewHolder.title_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_message_xitong, 0, 0, 0);
        }else if(messageBean.getType() == 2){
            viewHolder.title_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_message_zixun, 0, 0, 0);
        }else if(messageBean.getType() == 3){
            viewHolder.title_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_message_shenhe, 0, 0, 0);
        }else if(messageBean.getType() == 4){
            viewHolder.title_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_message_shenhe, 0, 0, 0);
        }else{
            viewHolder.title_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_message_shenqing, 0, 0, 0);
        }
        viewHolder.date_tv.setText(messageBean.getCreate_date());
        viewHolder.desc_tv.setText(messageBean.getMessage());
        // Only type 3 hides the detail link; types 1 and any value other than 2, 4 and 5 keep it
        // visible, but tapping it does nothing for them.
        if(messageBean.getType() == 3){
            viewHolder.detail_tv.setVisibility(View.GONE);
        }else{
            viewHolder.detail_tv.setVisibility(View.VISIBLE);
            viewHolder.detail_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 needs only the context, while types 4 and 5 hand the message's href
                    // to the activity they launch.
                    if(messageBean.getType() == 1){

                    }else if(messageBean.getType() == 2){
                        NewZiXunActivity.launch(context);
                    }else if(messageBean.getType() == 3){

                    }else if(messageBean.getType() == 4){
                        YaoFangVerifyFailActivity.launch(context, messageBean.getHref());
                    }else if(messageBean.getType() == 5){
                        ZhaoFangZhuaYaoActivity.launch(context, messageBean.getHref());
                    }
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        TextView title_tv;
        TextView date_tv;
        TextView desc_tv;
        TextView detail_tv;
    }
}
