/*
 * Lets the user fill in or revise a case note for one order, split into sections whose data goes
 * out under the describe, analysis and advice keys. In each section a radio group shows just one
 * of a text box, a voice recorder or an image picker. onCreate binds the views and then calls
 * getDefault, which fetches the stored note with k=1 and fills the form through showDatas. Picked
 * images come back through onActivityResult under request codes 101 to 103. onSave posts the three
 * texts plus any existing recording and image files with k=2, and closes the screen when the
 * reply's state is 1.
 */
package com.braravik.zhongyibd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.BingliDetailBean;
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

public class AddBingliActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Order passed in by luanchAddBingliActivity; it supplies the order id for both requests and
	 * the type that selects edit or add mode.
	 */
	private OrderBean orderBean;
	private ImageButton back;
	private TextView btn;
	private TextView commontitle;

	/**
	 * Starts this screen with the order as a Serializable extra under the key "OrderBean", the
	 * same key onCreate reads back.
	 */
	public static void luanchAddBingliActivity(Context context,
			OrderBean orderBean) {
		Intent intent = new Intent(context, AddBingliActivity.class);
		intent.putExtra("OrderBean", orderBean);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bingli);
		orderBean = (OrderBean) getIntent().getSerializableExtra("OrderBean");
		// Without an order there is no id to query, so the screen closes before any view is bound.
		if (orderBean == null) {
			finish();
			return;
		}
		jianyirecord = (RecordLayout) findViewById(R.id.jianyi_record);
		jianyiimg = (ImageView) findViewById(R.id.jianyi_img);
		jianyiimg.setOnClickListener(this);
		jianyiet = (EditText) findViewById(R.id.jianyi_et);
		jianyi = (RadioGroup) findViewById(R.id.jianyi);
		// Hides all three inputs first so that only the one for the checked button is shown; an id
		// outside the three cases leaves all of them hidden.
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
		// Same switching as the jianyi group, applied to the fenxi views.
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
		// Same switching again, applied to the miaoshu views.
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

		age = (TextView) findViewById(R.id.age);
		sex = (TextView) findViewById(R.id.sex);
		name = (TextView) findViewById(R.id.name);
		btn = (TextView) findViewById(R.id.btn);
		btn.setOnClickListener(this);
		commontitle = (TextView) findViewById(R.id.common_title);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		// This looks up the same view as commontitle; the title starts with the add wording and
		// switches to the edit wording when isUpdate is true.
		TextView tv = (TextView) findViewById(R.id.common_title);
		tv.setText("病例填写");
		if (isUpdate()) {
			tv.setText("病例修改");
		}
		// Runs last because showDatas writes into the views bound above.
		getDefault();
	}

	/**
	 * Type "1" marks an existing note being edited; any other value, including null, counts as a
	 * new one.
	 */
	private boolean isUpdate() {
		String type = orderBean.getType();
		return "1".equals(type);
	}

	/**
	 * Asks for the saved note with k=1. On success the reply's data field is mapped to
	 * BingliDetailBean and shown, while a null bean, a parse error or a failed request shows a
	 * toast and closes the screen.
	 */
	private void getDefault() {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderBean.getOrder_id());
		params.put("k", "1");
		NetUtil.sendRequest("OrderNote", params, new NetUtil.ICallback() {

			@Override
			public void onSuccess(String t) {
				dismissLoading();
				LogUtil.debug(t);
				try {
					BingliDetailBean bean = JSON.parseObject(
							JSON.parseObject(t).getString("data"),
							BingliDetailBean.class);
					if (bean != null) {
						showDatas(bean);
					} else {
						ToastUtil.showShortToast("获取数据失败");
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShortToast("获取数据失败");
					finish();
				}
			}

			@Override
			public void onFailed(int state, String message) {
				dismissLoading();
				ToastUtil.showShortToast(message);
				finish();
			}

			@Override
			public void onTokenInvalidate() {
				// finish is not called here; what follows an expired token is left to
				// dealTokenInvalidate.
				dismissLoading();
				dealTokenInvalidate();
			}
		});
	}

	/**
	 * Fills the header and the three text boxes; a server image loads only when its URL is
	 * non-empty. These URLs are not copied into describe_pic and the related fields, so onSave
	 * uploads only images picked while this screen is open.
	 */
	private void showDatas(BingliDetailBean bean) {
		name.setText("姓名：" + bean.getUser_name());
		// Gender "2" shows female; any other value, including a missing one, shows male.
		sex.setText("性别：" + ("2".equals(bean.getGender()) ? "女" : "男"));
		age.setText("年龄：" + bean.getAge() + "岁");
		miaoshuet.setText(bean.getDescribe_txt());
		fenxiet.setText(bean.getAnalysis_txt());
		jianyiet.setText(bean.getAdvice_txt());
		if (!TextUtils.isEmpty(bean.getDescribe_pic())) {
			ImageLoader.getInstance()
					.displayImage(bean.getDescribe_pic(), miaoshuimg);
		}
		if (!TextUtils.isEmpty(bean.getAnalysis_pic())) {
			ImageLoader.getInstance()
					.displayImage(bean.getAnalysis_pic(), fenxiimg);
		}
		if (!TextUtils.isEmpty(bean.getAdvice_pic())) {
			ImageLoader.getInstance().displayImage(bean.getAdvice_pic(),
					jianyiimg);
		}
	}

	/**
	 * In onSave the miaoshu views feed the describe_* keys, the fenxi views the analysis_* keys
	 * and the jianyi views the advice_* keys.
	 */
	private TextView name;
	private TextView age;
	private TextView sex;
	private RadioGroup miaoshu;
	private RecordLayout miaoshurecord;
	private RadioButton miaoshu1;
	private RadioButton miaoshu2;
	private RadioButton miaoshu3;
	private ImageView miaoshuimg;
	private EditText miaoshuet;
	private RadioGroup fenxi;
	private RecordLayout fenxirecord;
	private RadioButton fenxi1;
	private RadioButton fenxi2;
	private RadioButton fenxi3;
	private ImageView fenxiimg;
	private EditText fenxiet;
	private RadioGroup jianyi;
	private RadioButton jianyi1;
	private RadioButton jianyi2;
	private RadioButton jianyi3;
	private ImageView jianyiimg;
	private EditText jianyiet;
	private RecordLayout jianyirecord;

	/**
	 * Routes back, save and the three image taps; each image view starts a picker with its own
	 * request code, which onActivityResult matches.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn:
			onSave();
			break;
		case R.id.miaoshu_img:// 病例描述图片选取
			try {
				// A failure to start the picker is only logged, so the tap has no visible effect.
				IntentUtil.startGetpic(this, 101);
			} catch (LException e) {
				e.printStackTrace();
			}
			break;
		case R.id.fenxi_img:// 分析图片选取
			try {
				IntentUtil.startGetpic(this, 102);
			} catch (LException e) {
				e.printStackTrace();
			}
			break;
		case R.id.jianyi_img:// 建议图片选取
			try {
				IntentUtil.startGetpic(this, 103);
			} catch (LException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Local file paths gathered for upload; the recording paths are read from the recorders in
	 * onSave, and the image paths are set only by onActivityResult.
	 */
	private String describe_recording;
	private String describe_pic;
	private String analysis_recording;
	private String analysis_pic;
	private String advice_recording;
	private String advice_pic;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing result intent leaves the previous path and image
		// unchanged.
		if (resultCode == RESULT_OK && data != null) {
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
	}

	/**
	 * Each file is attached only if its path is non-empty and the file exists, so a section with
	 * nothing recorded or picked sends just its text; for example, an image that was picked and
	 * then removed from disk before saving is skipped.
	 */
	private void onSave() {
		showLoading("正在保存...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderBean.getOrder_id());
		params.put("k", "2");
		// The update key is sent only when isUpdate is false, that is, when the type is not "1".
		if (!isUpdate()) {
			params.put("update", "1");
		}
		params.put("describe_txt", miaoshuet.getText().toString().trim());
		params.put("analysis_txt", fenxiet.getText().toString().trim());
		params.put("advice_txt", jianyiet.getText().toString().trim());
		Map<String, File> files = new HashMap<String, File>();
		// Read at save time so the latest recording held by each recorder is used.
		describe_recording = miaoshurecord.getVoicePath();
		if (!TextUtils.isEmpty(describe_recording)
				&& new File(describe_recording).exists()) {
			files.put("describe_recording", new File(describe_recording));
		}
		if (!TextUtils.isEmpty(describe_pic) && new File(describe_pic).exists()) {
			files.put("describe_pic", new File(describe_pic));
		}
		analysis_recording = fenxirecord.getVoicePath();
		if (!TextUtils.isEmpty(analysis_recording)
				&& new File(analysis_recording).exists()) {
			files.put("analysis_recording", new File(analysis_recording));
		}
		if (!TextUtils.isEmpty(analysis_pic) && new File(analysis_pic).exists()) {
			files.put("analysis_pic", new File(analysis_pic));
		}
		advice_recording = jianyirecord.getVoicePath();
		if (!TextUtils.isEmpty(advice_recording)
				&& new File(advice_recording).exists()) {
			files.put("advice_recording", new File(advice_recording));
		}
		if (!TextUtils.isEmpty(advice_pic) && new File(advice_pic).exists()) {
			files.put("advice_pic", new File(advice_pic));
		}
		NetUtil.sendPostUpRequest("OrderNote", params, files,
				new NetUtil.ICallback() {

					@Override
					public void onTokenInvalidate() {
						dismissLoading();
						dealTokenInvalidate();
					}

					@Override
					public void onSuccess(String t) {
						dismissLoading();
						try {
							// A state of 1 shows the server's message and closes the screen; any
							// other state shows the message and keeps the form open for another
							// try.
							if (JSON.parseObject(t).getIntValue("state") == 1) {
								ToastUtil.showShortToast(JSON.parseObject(t)
										.getString("message"));
								finish();
							} else {
								ToastUtil.showShortToast(JSON.parseObject(t)
										.getString("message"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (!isUpdate()) {
								ToastUtil.showShortToast("添加失败");
							} else {
								ToastUtil.showShortToast("修改失败");
							}
						}
					}

					@Override
					public void onFailed(int state, String message) {
						dismissLoading();
						ToastUtil.showShortToast(message);
					}
				});
	}

}
