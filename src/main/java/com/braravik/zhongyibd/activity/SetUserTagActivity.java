/*
 * Lets the user pick tags for another user, identified by the "id" extra, and submit them.
 * onCreate reads the id and calls getData(true), which requests "ShowTags", pre-selects tags whose
 * state is 1, appends them to dataList and calls initUi to render them. Tapping a tag flips both
 * the view's selection and the bean's flag, so dataList holds the current choice. onSubmit joins
 * the selected ids into a comma-separated string, and submit sends it to "UpdateTags", finishing
 * the screen when the reply's state is 1.
 */
package com.braravik.zhongyibd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.TagBean;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;
import com.braravik.zhongyibd.util.Uitls;
import com.braravik.zhongyibd.view.UserTagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetUserTagActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by getData (fills it), initUi (renders it) and onSubmit (reads the selection);
     * getData appends without clearing and is called once, from onCreate.
     */
    private List<TagBean> dataList = new ArrayList<>();
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_tag);

        // getStringExtra gives null when the extra is absent; launch only starts this screen with
        // a non-empty id.
        mUserId = getIntent().getStringExtra("id");
        initTitleView();
        getData(true);
    }

    private void initTitleView() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.common_title);
        title.setText("评价用户");
    }

    private void initUi() {
        findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
        UserTagFlowLayout tag_layout = (UserTagFlowLayout) findViewById(R.id.tag_layout);
        // Clears earlier tag views before setRecommendWords adds one view per dataList entry.
        tag_layout.removeAllViews();
        // Sizes are given in dp and converted to pixels so tags look the same on every screen
        // density.
        tag_layout.setTextSize(Uitls.dp2Px(12));
        tag_layout.setTextColor(getResources().getColorStateList(R.color.tag_text_blue_selector));
        tag_layout.setHeight(Uitls.dp2Px(20));
        tag_layout.setBackgroundRes(R.drawable.bg_user_tag_selector);
        tag_layout.setPadding(Uitls.dp2Px(10), 0, Uitls.dp2Px(10), 0);
        tag_layout.setMargin(Uitls.dp2Px(15), Uitls.dp2Px(15), 0, 0);
        tag_layout.setRecommendWords(dataList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast relies on each tag view carrying its TagBean as the view tag.
                TagBean bean = (TagBean) v.getTag();
                // Both lines read v.isSelected() before it changes, so the bean and the view end
                // with the same value. For example, an unselected view gets select=true on its
                // bean and then becomes selected. Swapping the two lines would leave them
                // opposite.
                bean.setSelect(!v.isSelected());
                v.setSelected(!v.isSelected());
            }
        });

        // The submit button gets its listener only once the tags have loaded, so taps before then
        // do nothing.
        findViewById(R.id.submit_tv).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit_tv:
                onSubmit();
                break;
        }
    }

    private void onSubmit() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            TagBean tag = dataList.get(i);
            if (tag.isSelect()) {
                // A comma goes before every id except the first; for example, selected ids 3 and 7
                // give "3,7".
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(",");
                }
                sb.append(tag.getId());
            }

        }
        // When nothing is selected, including an empty list, only a toast is shown and no request
        // is sent.
        if (TextUtils.isEmpty(sb.toString())) {
            ToastUtil.showShortToast("请选择标签");
        } else {
            submit(sb.toString());
        }
    }

    private void submit(String tagIds) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("userid", mUserId);
        params.put("tags", tagIds);
        NetUtil.sendRequest("UpdateTags", params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                dismissLoading();
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    // getIntValue yields 0 for a missing state, so a missing state counts as a
                    // failure.
                    int state = jsonObject.getIntValue("state");
                    if (state == 1) {
                        ToastUtil.showShortToast("评价用户成功");
                        // Only success closes the screen; on failure it stays open so the user can
                        // submit again.
                        finish();
                    } else {
                        ToastUtil.showShortToast("评价用户失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("评价用户失败");
                }
            }

            @Override
            public void onFailed(int state, String message) {
                dismissLoading();
                ToastUtil.showShortToast("评价用户失败");
            }

            @Override
            public void onTokenInvalidate() {
                dismissLoading();
                dealTokenInvalidate();
            }
        });
    }

    //查询要添加的标签
    private void getData(boolean showLoading) {
        // dismissLoading is still called in every callback even when the indicator was never
        // shown.
        if (showLoading) {
            showLoading();
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", mUserId);
        NetUtil.sendRequest("ShowTags", params, new NetUtil.ICallback() {
            @Override
            public void onSuccess(String json) {
                dismissLoading();
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    List<TagBean> temp = JSON.parseArray(jsonObject.getString("data"), TagBean.class);
                    Log.e("xrr", "temp = " + temp);
                    // A null list adds no tags, but initUi still runs and shows the empty tag
                    // area.
                    if (temp != null) {
                        for (int i = 0; i < temp.size(); i++) {
                            TagBean tag = temp.get(i);
                            // Already-applied tags start selected, so they are sent again unless
                            // the user deselects them.
                            if (tag.getState() == 1) {//已经添加过的标签
                                tag.setSelect(true);
                            }
                        }
                        dataList.addAll(temp);
                    }
                    // initUi is inside the try, so an exception while building the layout also
                    // ends in the failure toast.
                    initUi();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("获取标签失败");
                }
            }

            @Override
            public void onFailed(int state, String message) {
                dismissLoading();
                ToastUtil.showShortToast("获取标签失败");
            }

            @Override
            public void onTokenInvalidate() {
                dismissLoading();
                dealTokenInvalidate();
            }
        });
    }

    public static void launch(Context context, String userId) {
        // A null context or an empty id returns silently without starting anything.
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent(context, SetUserTagActivity.class);
        intent.putExtra("id", userId);
        context.startActivity(intent);
    }

}
