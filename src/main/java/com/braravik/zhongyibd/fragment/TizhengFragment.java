/*
 * Shows the tizheng section of a case record, with each of the seventeen text views set from one
 * getter of that entity. The record arrives as a serializable argument written by newInstance.
 * showDatas fills the views from initData and can be called again later with another record. Until
 * a non-null record is shown, the whole view stays invisible.
 */
package com.braravik.zhongyibd.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseFragment;
import com.braravik.zhongyibd.bean.NewBingliBean;

public class TizhengFragment extends BaseFragment {
	private TextView xiaobianxingtaitv, qichuangtv, dabiancishutv, shuimiantv, shuimianyansetv, xiaobianqingkuangtv, weikoutv,
			zhongtv, tezhitv, gaotv, sextv, kougan2tv, agetv, xinqingtv, kougantv, rushuitv, nametv, heshuitv;

	public static TizhengFragment newInstance(NewBingliBean bingliBean) {
		TizhengFragment fragment = new TizhengFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("NewBingliBean", bingliBean);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initView() {
		mView = View.inflate(getActivity(), R.layout.fragment_tizheng, null);
		xiaobianxingtaitv = (TextView) findViewById(R.id.xiaobianxingtai_tv);
		xiaobianqingkuangtv = (TextView) findViewById(R.id.xiaobianqingkuang_tv);
		shuimianyansetv = (TextView) findViewById(R.id.shuimianyanse_tv);
		dabiancishutv = (TextView) findViewById(R.id.dabiancishu_tv);
		shuimiantv = (TextView) findViewById(R.id.shuimian_tv);
		qichuangtv = (TextView) findViewById(R.id.qichuang_tv);
		rushuitv = (TextView) findViewById(R.id.rushui_tv);
		xinqingtv = (TextView) findViewById(R.id.xinqing_tv);
		weikoutv = (TextView) findViewById(R.id.weikou_tv);
		kougan2tv = (TextView) findViewById(R.id.kougan2_tv);
		kougantv = (TextView) findViewById(R.id.kougan_tv);
		heshuitv = (TextView) findViewById(R.id.heshui_tv);
		tezhitv = (TextView) findViewById(R.id.tezhi_tv);
		zhongtv = (TextView) findViewById(R.id.zhong_tv);
		gaotv = (TextView) findViewById(R.id.gao_tv);
		agetv = (TextView) findViewById(R.id.age_tv);
		sextv = (TextView) findViewById(R.id.sex_tv);
		nametv = (TextView) findViewById(R.id.name_tv);

		// The view stays hidden until showDatas gets a record, so an empty form is not shown while
		// data is missing.
		mView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The key must match the one written in newInstance; a missing entry yields null,
			// which showDatas ignores.
			NewBingliBean bingliBean = (NewBingliBean) bundle.getSerializable("NewBingliBean");
			showDatas(bingliBean);
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Relies on initView having run, since it writes to the text views and mView directly. Each
	 * setText overwrites the previous value, so a second call with another record replaces every
	 * field. A null record changes nothing, and the view keeps its current visibility.
	 */
	public void showDatas(NewBingliBean bingliBean) {
		if (bingliBean != null) {
			mView.setVisibility(View.VISIBLE);
			NewBingliBean.TizhengEntity tizheng = bingliBean.getTizheng();
			nametv.setText(tizheng.getName());
			sextv.setText(tizheng.getGender());
			agetv.setText(tizheng.getAge());
			gaotv.setText(tizheng.getHeight());
			zhongtv.setText(tizheng.getWeight());
			tezhitv.setText(tizheng.getConstitution());
			heshuitv.setText(tizheng.getVisits_water());
			kougantv.setText(tizheng.getVisits_try());
			kougan2tv.setText(tizheng.getVisits_mouth_feel());
			weikoutv.setText(tizheng.getVisits_appetite());
			xinqingtv.setText(tizheng.getMood());
			rushuitv.setText(tizheng.getSleep());
			qichuangtv.setText(tizheng.getSince_morning());
			dabiancishutv.setText(tizheng.getVisits_bianci());
			shuimianyansetv.setText(tizheng.getVisits_bianzhi());
			xiaobianxingtaitv.setText(tizheng.getVisits_output());
			xiaobianqingkuangtv.setText(tizheng.getVisits_feel());
		}
	}
}
