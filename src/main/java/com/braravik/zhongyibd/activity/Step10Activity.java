/*
 * Final step of a multi-step form, where the user picks one input mode for each of three sections
 * and the whole record is then uploaded. Each section (miaoshu, fenxi, jianyi) has a radio group
 * that chooses text, a voice recording or a picture. Picture taps start a picker with a
 * per-section request code, and onActivityResult stores the returned path. onNextStep merges the
 * fields held in mWenZhenBean with the three texts and any existing recording or picture files,
 * then posts them to "OrderCases". On a state of 1 it opens the case detail, broadcasts
 * ACTION_ADD_SUCCESS and finishes.
 */
package com.braravik.zhongyibd.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.bean.OrderBean;
import com.braravik.zhongyibd.util.IntentUtil;
import com.braravik.zhongyibd.util.LException;
import com.braravik.zhongyibd.util.LogUtil;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;
import com.braravik.zhongyibd.view.RecordLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Step10Activity extends BaseStepActivity {
	/**
	 * Widgets for the three sections, each with the same set: a RecordLayout, an ImageView, an
	 * EditText, a RadioGroup and three RadioButtons.
	 */
	private RecordLayout miaoshurecord, fenxirecord, jianyirecord;
	private ImageView miaoshuimg, fenxiimg, jianyiimg;
	private EditText miaoshuet, fenxiet, jianyiet;
	private RadioGroup miaoshu, fenxi, jianyi;
	private RadioButton miaoshu3, miaoshu2, miaoshu1, fenxi3, fenxi2, fenxi1,
			jianyi3, jianyi2, jianyi1;

	/**
	 * Local file paths of the attachments. The *_pic fields are set only in onActivityResult and
	 * stay null until a picture is chosen. The *_recording fields are re-read from each
	 * RecordLayout every time onNextStep runs.
	 */
	private String describe_pic, describe_recording, advice_recording,
			advice_pic, analysis_recording, analysis_pic;

	@Override
	public void initView() {
		setContentView(R.layout.activity_step10);

		// The back button is hidden and the next button is relabelled, which turns this step's
		// next action into the final confirm.
		findViewById(R.id.back).setVisibility(View.GONE);
		((TextView) findViewById(R.id.next)).setText("确认");

		jianyirecord = (RecordLayout) findViewById(R.id.jianyi_record);
		jianyiimg = (ImageView) findViewById(R.id.jianyi_img);
		jianyiimg.setOnClickListener(this);

		jianyiet = (EditText) findViewById(R.id.jianyi_et);
		jianyi = (RadioGroup) findViewById(R.id.jianyi);
		// Hides all three inputs first, then shows only the one that matches the checked button:
		// jianyi1 shows text, jianyi2 the recorder and jianyi3 the picture. A cleared group
		// (checkedId -1) leaves all three hidden. Until the first change, visibility comes from
		// the layout. Hiding keeps any content already entered.
		jianyi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				jianyiet.setVisibility(View.GONE);
				jianyirecord.setVisibility(View.GONE);
				jianyiimg.setVisibility(View.GONE);

				switch (checkedId) {
				case R.id.jianyi1:
					jianyiet.setVisibility(View.VISIBLE);
					break;
				case R.id.jianyi2:
					jianyirecord.setVisibility(View.VISIBLE);
					break;
				case R.id.jianyi3:
					jianyiimg.setVisibility(View.VISIBLE);
					break;

				}
			}
		});
		jianyi3 = (RadioButton) findViewById(R.id.jianyi3);
		jianyi2 = (RadioButton) findViewById(R.id.jianyi2);
		jianyi1 = (RadioButton) findViewById(R.id.jianyi1);
		fenxirecord = (RecordLayout) findViewById(R.id.fenxi_record);
		fenxiimg = (ImageView) findViewById(R.id.fenxi_img);
		fenxiimg.setOnClickListener(this);
		fenxiet = (EditText) findViewById(R.id.fenxi_et);
		fenxi = (RadioGroup) findViewById(R.id.fenxi);
		// Same pattern for the fenxi section: fenxi1 shows text, fenxi2 the recorder and fenxi3
		// the picture.
		fenxi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				fenxiet.setVisibility(View.GONE);
				fenxirecord.setVisibility(View.GONE);
				fenxiimg.setVisibility(View.GONE);

				switch (checkedId) {
				case R.id.fenxi1:
					fenxiet.setVisibility(View.VISIBLE);
					break;
				case R.id.fenxi2:
					fenxirecord.setVisibility(View.VISIBLE);
					break;
				case R.id.fenxi3:
					fenxiimg.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		fenxi3 = (RadioButton) findViewById(R.id.fenxi3);
		fenxi2 = (RadioButton) findViewById(R.id.fenxi2);
		fenxi1 = (RadioButton) findViewById(R.id.fenxi1);
		miaoshurecord = (RecordLayout) findViewById(R.id.miaoshu_record);
		miaoshuimg = (ImageView) findViewById(R.id.miaoshu_img);
		miaoshuimg.setOnClickListener(this);
		miaoshuet = (EditText) findViewById(R.id.miaoshu_et);
		miaoshu = (RadioGroup) findViewById(R.id.miaoshu);
		// Same pattern for the miaoshu section: miaoshu1 shows text, miaoshu2 the recorder and
		// miaoshu3 the picture.
		miaoshu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				miaoshuet.setVisibility(View.GONE);
				miaoshurecord.setVisibility(View.GONE);
				miaoshuimg.setVisibility(View.GONE);

				switch (checkedId) {
				case R.id.miaoshu1:
					miaoshuet.setVisibility(View.VISIBLE);
					break;
				case R.id.miaoshu2:
					miaoshurecord.setVisibility(View.VISIBLE);
					break;
				case R.id.miaoshu3:
					miaoshuimg.setVisibility(View.VISIBLE);
					break;

				}
			}
		});
		miaoshu3 = (RadioButton) findViewById(R.id.miaoshu3);
		miaoshu2 = (RadioButton) findViewById(R.id.miaoshu2);
		miaoshu1 = (RadioButton) findViewById(R.id.miaoshu1);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClickEvent(View v) {
		// Each image view starts the picker with its own request code: 101 for miaoshu, 102 for
		// fenxi and 103 for jianyi. These codes must match the branches in onActivityResult. An
		// LException is only printed, so a failed launch changes nothing.
		switch (v.getId()) {
		case R.id.miaoshu_img:
			try {
				IntentUtil.startGetpic(this, 101);
			} catch (LException e) {
				e.printStackTrace();
			}
			break;
		case R.id.fenxi_img:
			try {
				IntentUtil.startGetpic(this, 102);
			} catch (LException e) {
				e.printStackTrace();
			}
			break;
		case R.id.jianyi_img:
			try {
				IntentUtil.startGetpic(this, 103);
			} catch (LException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one with no data, returns early and keeps the path chosen earlier.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String image_path = data.getStringExtra("image_path");
		LogUtil.debug(image_path);
		if (requestCode == 101) {
			describe_pic = image_path;
			ImageLoader.getInstance().displayImage("file://" + describe_pic,
					miaoshuimg);
		} else if (requestCode == 102) {
			analysis_pic = image_path;
			ImageLoader.getInstance().displayImage("file://" + analysis_pic,
					fenxiimg);
		} else if (requestCode == 103) {
			advice_pic = image_path;
			ImageLoader.getInstance().displayImage("file://" + advice_pic,
					jianyiimg);
		}
	}

	@Override
	public void onNextStep() {
		// Request fields read from mWenZhenBean, filled in by the earlier steps. order_id and the
		// diagnosis_* values are turned into strings by concatenating them with "". The other
		// getters are put in the map as returned.
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", mWenZhenBean.getOrder_id() + "");
		params.put("choose", mWenZhenBean.getChoose());
		params.put("name", mWenZhenBean.getName());
		params.put("age", mWenZhenBean.getAge());
		params.put("gender", mWenZhenBean.getGender());
		params.put("professional", mWenZhenBean.getProfessional());
		params.put("weight", mWenZhenBean.getWeight());
		params.put("height", mWenZhenBean.getHeight());
		params.put("medical_history", mWenZhenBean.getMedical_history());
		params.put("life_history", mWenZhenBean.getLife_history());
		params.put("allergy", mWenZhenBean.getAllergy());
		params.put("heart", mWenZhenBean.getHeart());
		params.put("liver", mWenZhenBean.getLiver());
		params.put("renal", mWenZhenBean.getRenal());
		params.put("spleen", mWenZhenBean.getSpleen());
		params.put("lung", mWenZhenBean.getLung());
		params.put("life", mWenZhenBean.getLife());
		params.put("mood", mWenZhenBean.getMood());
		params.put("sleep", mWenZhenBean.getSleep());
		params.put("since_morning", mWenZhenBean.getSince_morning());
		params.put("situation", mWenZhenBean.getSituation());
		params.put("diagnosis_heart", mWenZhenBean.getDiagnosis_heart()
				+ "");
		params.put("diagnosis_liver", mWenZhenBean.getDiagnosis_liver()
				+ "");
		params.put("diagnosis_spleen",
				mWenZhenBean.getDiagnosis_spleen() + "");
		params.put("diagnosis_lung", mWenZhenBean.getDiagnosis_lung()
				+ "");
		params.put("diagnosis_renal", mWenZhenBean.getDiagnosis_renal()
				+ "");
		params.put("diagnosis_blood", mWenZhenBean.getDiagnosis_blood()
				+ "");
		params.put("diagnosis_other", mWenZhenBean.getDiagnosis_other()
				+ "");
		params.put("visits_bianci", mWenZhenBean.getVisits_bianci());
		params.put("visits_bianzhi", mWenZhenBean.getVisits_bianzhi());
		params.put("visits_paigan", mWenZhenBean.getVisits_paigan());
		params.put("visits_output", mWenZhenBean.getVisits_output());
		params.put("visits_time", mWenZhenBean.getVisits_time());
		params.put("visits_feel", mWenZhenBean.getVisits_feel());
		params.put("visits_water", mWenZhenBean.getVisits_water());
		params.put("visits_try", mWenZhenBean.getVisits_try());
		params.put("visits_mouth_feel",
				mWenZhenBean.getVisits_mouth_feel());
		params.put("visits_appetite", mWenZhenBean.getVisits_appetite());
		params.put("inspection_color",
				mWenZhenBean.getInspection_color());
		params.put("inspection_tongue",
				mWenZhenBean.getInspection_tongue());
		params.put("inspection_face",
				mWenZhenBean.getInspection_face());
		params.put("hear_voice", mWenZhenBean.getHear_voice());
		params.put("hear_language", mWenZhenBean.getHear_language());
		params.put("hear_breathing", mWenZhenBean.getHear_breathing());
		params.put("hear_supplement", mWenZhenBean.getHear_supplement());
		params.put("visits_part", mWenZhenBean.getVisits_part());
		params.put("visits_part_symptoms",
				mWenZhenBean.getVisits_part_symptoms());
		params.put("visits_ymd", mWenZhenBean.getVisits_ymd());
		// All three texts are sent, trimmed, whichever radio option is checked. Text typed before
		// switching to recording or picture is therefore still submitted.
		params.put("describe_txt", miaoshuet.getText().toString()
				.trim());
		params.put("analysis_txt", fenxiet.getText().toString().trim());
		params.put("advice_txt", jianyiet.getText().toString().trim());

		// Upload parts keyed by server field name. Each attachment goes in only if its path is
		// non-empty and the file exists. A deleted or never-created file is left out without any
		// message.
		Map<String, File> files = new HashMap<String, File>();

		// The recording path is taken from the RecordLayout at submit time, so the latest
		// recording is used.
		describe_recording = miaoshurecord.getVoicePath();
		if (!TextUtils.isEmpty(describe_recording)) {
			if (new File(describe_recording).exists()) {
				files.put("describe_recording", new File(
						describe_recording));
			}
		}
		if (!TextUtils.isEmpty(describe_pic)) {
			if (new File(describe_pic).exists()) {
				files.put("describe_pic", new File(describe_pic));
			}
		}

		analysis_recording = fenxirecord.getVoicePath();
		if (!TextUtils.isEmpty(analysis_recording)) {
			if (new File(analysis_recording).exists()) {
				files.put("analysis_recording", new File(
						analysis_recording));
			}
		}
		if (!TextUtils.isEmpty(analysis_pic)) {
			if (new File(analysis_pic).exists()) {
				files.put("analysis_pic", new File(analysis_pic));
			}
		}

		advice_recording = jianyirecord.getVoicePath();
		if (!TextUtils.isEmpty(advice_recording)) {
			if (new File(advice_recording).exists()) {
				files.put("advice_recording", new File(advice_recording));
			}
		}
		if (!TextUtils.isEmpty(advice_pic)) {
			if (new File(advice_pic).exists()) {
				files.put("advice_pic", new File(advice_pic));
			}
		}
		// The loading indicator is shown before the request. Each of the three callbacks dismisses
		// it first, so it is cleared on every outcome.
		showLoading("正在提交...");
		NetUtil.sendPostUpRequest("OrderCases", params, files,
				new NetUtil.ICallback() {

					@Override
					public void onSuccess(String json) {
						dismissLoading();
						try {
							// Only a state of 1 counts as success. If the key is missing,
							// fastjson's getIntValue gives 0, which goes to the else branch. Any
							// exception here, such as from unparsable json, is caught and shows a
							// generic failure toast.
							if (JSON.parseObject(json).getIntValue("state") == 1) {
								// The OrderBean passed to the detail screen carries only the order
								// id.
								OrderBean orderBean = new OrderBean();
								orderBean.setOrder_id(mWenZhenBean.getOrder_id());
								BingliDetailActivity
										.luanchBingliDetailActivity(
												Step10Activity.this, orderBean);
								ToastUtil.showShortToast(JSON.parseObject(json)
										.getString("message"));
								// The success broadcast is sent and the activity finishes after
								// the detail screen has been launched, so the user lands on the
								// detail.
								sendBroadcast(new Intent(ACTION_ADD_SUCCESS));
								finish();
							} else {
								// Any state other than 1 shows the server's message and keeps the
								// form open, so the user can resubmit.
								ToastUtil.showShortToast(JSON.parseObject(json)
										.getString("message"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showShortToast("添加失败");
						}
					}

					@Override
					public void onFailed(int state, String message) {
						dismissLoading();
						// A transport or server failure shows the message given by NetUtil and
						// keeps the form open.
						ToastUtil.showShortToast(message);
					}

					@Override
					public void onTokenInvalidate() {
						dismissLoading();
						// An invalid token is handed to dealTokenInvalidate after the loading
						// indicator is dismissed.
						dealTokenInvalidate();
					}
				});

	}

	@Override
	public String getTitleStr() {
		// Title text for this step's screen.
		return "看中医问诊单";
	}
}
