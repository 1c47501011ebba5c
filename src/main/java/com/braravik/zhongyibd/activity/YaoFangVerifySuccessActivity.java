/*
 * Static confirmation screen shown after a prescription passes review. It reuses the
 * activity_yaofang_wait_verify layout and overwrites its title and message texts with success
 * wording. It makes no requests. Both the title-bar back arrow and the back_tv button simply
 * finish the screen.
 */
package com.braravik.zhongyibd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;

/**
 * 药方审核成功界面
 */
public class YaoFangVerifySuccessActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaofang_wait_verify);

        initTitleView();

        initUi();
    }

    private void initTitleView(){
        findViewById(R.id.back).setOnClickListener(this);

        ((TextView)findViewById(R.id.common_title)).setText("审核成功");
    }

    /**
     * The field ids come from the shared waiting layout. fail_reason_tv here holds the success
     * explanation rather than a failure reason.
     */
    private void initUi(){
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("您的处方已审核成功！");

        TextView fail_reason_tv = (TextView) findViewById(R.id.fail_reason_tv);
        fail_reason_tv.setText("后台正在为您处理药方，用户稍后会收到您的药方");

        findViewById(R.id.back_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both back controls fall through to the same finish call.
            case R.id.back:
            case R.id.back_tv:
                finish();
                break;
        }
    }

    /**
     * 启动
     * @param context
     */
    public static void launch(Context context){
        // A null context is ignored, so no screen starts.
        if(context != null){
            Intent intent = new Intent(context, YaoFangVerifySuccessActivity.class);
            context.startActivity(intent);
        }
    }
}
