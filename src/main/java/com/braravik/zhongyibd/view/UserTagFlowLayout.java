/*
 * Fills a BaseFlowLayout with one clickable, centered TextView per TagBean. Size, margins, text
 * color, padding and background all come from values inherited from the base class. Each view
 * holds its TagBean as its tag and starts selected when the bean is selected, so one shared
 * listener can tell which bean was clicked.
 */
package com.braravik.zhongyibd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravik.zhongyibd.bean.TagBean;

import java.util.List;

public class UserTagFlowLayout extends BaseFlowLayout {

    public UserTagFlowLayout(Context context) {
        super(context);
    }

    public UserTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserTagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRecommendWords(List<TagBean> data,
                                  final View.OnClickListener listener) {
        // A single params object is built here and passed to every addView call below; a positive
        // height fixes each tag's height, otherwise both dimensions wrap content.
        ViewGroup.MarginLayoutParams mp = null;
        if (height > 0) {
            mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        } else {
            mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mp.topMargin = topMargin;
        mp.bottomMargin = bottomMargin;
        mp.leftMargin = leftMargin;
        mp.rightMargin = rightMargin;

        // A null list adds nothing, and existing children are never removed, so a second call
        // appends another set of tags.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                TextView child = new TextView(getContext());
                // The text size is applied in raw pixels, not scaled sp.
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                TagBean tagBean = data.get(i);
                child.setText(tagBean.getTag_name());
                child.setTextColor(textColor);
                child.setPadding(paddingLeft, paddingTop, paddingRight,
                        paddingBottom);
                child.setGravity(Gravity.CENTER);
                child.setBackgroundResource(backgroundRes);
                // This stored bean is what the listener gets back through View.getTag().
                child.setTag(tagBean);
                child.setSelected(tagBean.isSelect());

                child.setClickable(true);
                child.setOnClickListener(listener);
                addView(child, mp);
            }
        }
    }
}
