/*
 * A menu screen that opens one of four order lists (assigned, taking, taken and done), each backed
 * by its own activity, with a back button that finishes the screen.
 */
package com.braravik.zhongyibd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;

public class OrderManagerActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout zhipaill, jiedanll, yijiell, donell;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_manager);
		donell = (RelativeLayout) findViewById(R.id.done_ll);
		yijiell = (RelativeLayout) findViewById(R.id.yijie_ll);
		jiedanll = (RelativeLayout) findViewById(R.id.jiedan_ll);
		zhipaill = (RelativeLayout) findViewById(R.id.zhipai_ll);
		donell.setOnClickListener(this);
		yijiell.setOnClickListener(this);
		jiedanll.setOnClickListener(this);
		zhipaill.setOnClickListener(this);
		((TextView)findViewById(R.id.common_title)).setText("订单管理");
		findViewById(R.id.back).setOnClickListener(this);
	}

	/**
	 * Each row id maps to exactly one activity, started through the class-taking startActivity
	 * helper inherited by this activity; any id not listed here falls through to default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.zhipai_ll:
				startActivity(ZhipaiOrderActivity.class);
				break;
			case R.id.jiedan_ll:
				startActivity(JiedanOrderActivity.class);
				break;
			case R.id.yijie_ll:
				startActivity(YijieOrderActivity.class);
				break;
			case R.id.done_ll:
				startActivity(DoneOrderActivity.class);
				break;
			default:
				break;
		}
	}

}
