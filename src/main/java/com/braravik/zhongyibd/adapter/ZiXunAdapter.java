/*
 * Binds ChatBean rows to item_zixun views for a consultation list, in one of two modes fixed at
 * construction. With isNew set, the row hides its message line and shows refuse and accept
 * buttons, which forward to the hosting NewZiXunActivity; otherwise the message line shows and the
 * buttons are hidden. The last message and the unread badge come from the EMConversation list
 * passed to setEMConversation, matched by hx_id. Those parts stay blank until that list is set and
 * the rows are bound again.
 */
package com.braravik.zhongyibd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.activity.NewZiXunActivity;
import com.braravik.zhongyibd.bean.ChatBean;
import com.braravik.zhongyibd.bean.TagBean;
import com.braravik.zhongyibd.util.Uitls;
import com.braravik.zhongyibd.view.UserTagFlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：咨询列表适配器
 */
public class ZiXunAdapter extends BaseAdapter {

    private List<ChatBean> dataList;
    private Context context;

    /**
     * Set once in the constructor and never changed, so switching mode needs a new adapter.
     */
    private boolean isNew;
    /**
     * Null until setEMConversation is called; while it is null, every row shows an empty message
     * line and no unread badge.
     */
    private List<EMConversation> list;


    public ZiXunAdapter(Context context, List<ChatBean> dataList, boolean isNew) {
        this.context = context;
        this.dataList = dataList;
        this.isNew = isNew;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Views are looked up only when a row is inflated; recycled rows get them back from the
        // tag.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_zixun, null);
            viewHolder = new ViewHolder();
            viewHolder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
            viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            viewHolder.message_count_tv = (TextView) convertView.findViewById(R.id.message_count_tv);
            viewHolder.tag_layout = (UserTagFlowLayout) convertView.findViewById(R.id.tag_layout);
            viewHolder.message_tv = (TextView) convertView.findViewById(R.id.message_tv);
            viewHolder.btns_ll = (LinearLayout) convertView.findViewById(R.id.btns_ll);
            viewHolder.refuse_tv = (TextView) convertView.findViewById(R.id.refuse_tv);
            viewHolder.accept_tv = (TextView) convertView.findViewById(R.id.accept_tv);
            viewHolder.bottom_line = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ChatBean chatBean = dataList.get(i);
        // A null or empty avatar URL falls back to the bundled head image; otherwise ImageLoader
        // fills the view using the default options configured in BaseApplication.
        if (TextUtils.isEmpty(chatBean.getAvatar())) {
            viewHolder.headImg.setImageResource(R.mipmap.hend_img);
        } else {
            ImageLoader.getInstance().displayImage(chatBean.getAvatar(), viewHolder.headImg);
        }
        viewHolder.name_tv.setText(chatBean.getName());
        viewHolder.date_tv.setText(chatBean.getCreate_date());
        if (isNew) {
            viewHolder.message_tv.setVisibility(View.GONE);
        } else {
            viewHolder.message_tv.setVisibility(View.VISIBLE);
            viewHolder.message_tv.setText(chatBean.getName());
        }
        // Both helpers find this chat's conversation by matching hx_id against list; while list is
        // null, they blank the message and hide the badge.
        setLastMessage(chatBean, viewHolder.message_tv);
        setUnReadCountView(chatBean, viewHolder.message_count_tv);
        // Cleared first so a recycled row shows neither the previous chat's tags nor this chat's
        // after them.
        viewHolder.tag_layout.removeAllViews();
        // The tag style is reapplied on every bind before the tags are added, and each String in
        // getTags becomes a TagBean that holds only its name; a null array leaves the layout empty
        // after the clear above.
        if (chatBean.getTags() != null) {
            viewHolder.tag_layout.setTextSize(Uitls.dp2Px(12));
            viewHolder.tag_layout.setTextColor(context.getResources().getColorStateList(R.color.tag_text_red_selector));
            viewHolder.tag_layout.setHeight(Uitls.dp2Px(20));
            viewHolder.tag_layout.setBackgroundRes(R.drawable.bg_red_ff4e4e);
            viewHolder.tag_layout.setPadding(Uitls.dp2Px(10), 0, Uitls.dp2Px(10), 0);
            viewHolder.tag_layout.setMargin(Uitls.dp2Px(10), Uitls.dp2Px(10), 0, 0);
            List<TagBean> tags = new ArrayList<>();
            for (int j = 0; j < chatBean.getTags().length; j++) {
                TagBean tag = new TagBean();
                tag.setTag_name(chatBean.getTags()[j]);
                tags.add(tag);
            }
            viewHolder.tag_layout.setRecommendWords(tags, null);
        }
        // Listeners are replaced on every bind, so refuse and accept always act on this row's
        // chatBean; refuse passes true and accept passes false.
        if (isNew) {
            viewHolder.btns_ll.setVisibility(View.VISIBLE);
            viewHolder.bottom_line.setVisibility(View.VISIBLE);
            viewHolder.refuse_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refuceOrAccept(true, chatBean);
                }
            });
            viewHolder.accept_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refuceOrAccept(false, chatBean);
                }
            });
        } else {
            viewHolder.btns_ll.setVisibility(View.GONE);
            viewHolder.bottom_line.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView headImg;
        TextView name_tv;
        TextView date_tv;
        TextView message_count_tv;
        TextView message_tv;
        UserTagFlowLayout tag_layout;
        LinearLayout btns_ll;
        TextView refuse_tv;
        TextView accept_tv;
        View bottom_line;
    }

    /**
     * Scans list for the first conversation whose user name equals the chat's hx_id and takes its
     * unread count; for example, 3 unread messages show "3", while a count of 0 or no match hides
     * the badge.
     */
    private void setUnReadCountView(ChatBean bean, TextView tv) {
        int unreadCount = 0;
        if (list != null) {
            EMConversation con;
            for (int i = 0; i < list.size(); i++) {
                con = list.get(i);
                if (con.getUserName().equals(bean.getHx_id())) {
                    unreadCount = con.getUnreadMsgCount();
                    break;
                }
            }
        }
        if (unreadCount > 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("" + unreadCount);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards only when the adapter's context is a NewZiXunActivity; with any other context, a
     * tap on either button does nothing.
     */
    private void refuceOrAccept(boolean isRefuce, ChatBean chatBean) {
        if (context instanceof NewZiXunActivity) {
            ((NewZiXunActivity) context).refuceOrAccept(isRefuce, chatBean);
        }
    }

    /**
     * Only stores the reference; rows use it the next time getView runs for them.
     */
    public void setEMConversation(List<EMConversation> list) {
        this.list = list;
    }

    /**
     * Clears the text first, so a recycled row with no matching conversation shows nothing. Unlike
     * the unread scan, this loop does not stop at a match, so if two conversations share the
     * hx_id, the later one's last message wins. The digest goes through EaseSmileUtils and is set
     * as SPANNABLE text so the returned spans are kept.
     */
    private void setLastMessage(ChatBean chatBean, TextView tv) {
        tv.setText("");
        if (list != null) {
            EMConversation con;
            for (int i = 0; i < list.size(); i++) {
                con = list.get(i);
                if (con.getUserName().equals(chatBean.getHx_id())) {
                    EMMessage lastMessage = con.getLastMessage();
                    tv.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(lastMessage, context)), TextView.BufferType.SPANNABLE);
                }
            }
        }
    }
}
