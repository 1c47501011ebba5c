/*
 * Settings screen whose working action is the version check. Tapping the update row calls update,
 * which sends "Version" with client "android" and client_type "2". When the reply's state is 1 and
 * "data" parses into an UpdateInfoBean, showUpdateDialog fills a reused UpdateDialog; otherwise
 * the server's message is toasted. The dialog's right button opens the url from the latest check
 * with ACTION_VIEW. Only the back button and the update row receive click listeners here.
 */
package com.braravik.zhongyibd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.UpdateInfoBean;
import com.braravik.zhongyibd.dialog.UpdateDialog;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;
import com.braravik.zhongyibd.view.SlipPButton;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private SlipPButton slipPButton;
	private RelativeLayout aboutll, feedbackll, updatell,fqall;
	private UpdateDialog mUpdateDialog;
	/** The latest check's update info, whose link the dialog opens. */
	private UpdateInfoBean mUpdateInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);
		TextView title = (TextView) findViewById(R.id.common_title);
		title.setText("功能设置");

		findViewById(R.id.back).setOnClickListener(this);

		slipPButton = (SlipPButton) findViewById(R.id.switch_sb);
		slipPButton.SetOnChangedListener(new SlipPButton.OnChangedListener() {

			@Override
			public void OnChanged(SlipPButton sb, boolean checkState) {
			}
		});

		aboutll = (RelativeLayout) findViewById(R.id.about_ll);
		feedbackll = (RelativeLayout) findViewById(R.id.feedback_ll);
		updatell = (RelativeLayout) findViewById(R.id.update_ll);
		updatell.setOnClickListener(this);
        fqall = (RelativeLayout) findViewById(R.id.fqa_ll);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.update_ll:
			update();
			break;

		default:
			break;
		}

	}

	// 检查版本更新
	private void update() {
		// No loading indicator is shown for this request, so none of the callbacks call
		// dismissLoading.
		Map<String, String> params = new HashMap<>();
		params.put("client", "android");
		params.put("client_type", "2");
		NetUtil.sendRequest("Version", params, new NetUtil.ICallback() {

			@Override
			public void onSuccess(String str) {
				try {
					JSONObject json = JSON.parseObject(str);
					// getIntValue yields 0 when "state" is missing, which leads to the message
					// toast.
					int status = json.getIntValue("state");
					if (status == 1) {
						String data = json.getString("data");
						Log.i("info", json.toString());
						final UpdateInfoBean infoBean = JSON.parseObject(data,
								UpdateInfoBean.class);
						// A null bean, for example from missing data, shows the server message
						// rather than an empty dialog.
						if (infoBean != null) {
							showUpdateDialog(infoBean);
						} else {
							ToastUtil.showShortToast(json.getString("message"));
						}
					} else {
						ToastUtil.showShortToast(json.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Covers parse errors and any exception raised while building or showing the
					// dialog.
					ToastUtil.showShortToast("检查更新失败");
				}
			}

			@Override
			public void onFailed(int state, String message) {
				// The request layer's message is shown as is.
				ToastUtil.showShortToast(message);
			}

			@Override
			public void onTokenInvalidate() {
				dealTokenInvalidate();
			}
		});
	}

	private void showUpdateDialog(final UpdateInfoBean infoBean) {
		if (infoBean != null) {
			// The dialog and its listener are created once and reused on later checks; setInfo and
			// mUpdateInfo carry each check's content and link.
			if (mUpdateDialog == null) {
				mUpdateDialog = new UpdateDialog(SettingActivity.this);
				mUpdateDialog.setClickListener(new UpdateDialog.IClickListener() {
					@Override
					public void onLeftClick() {
					}

					@Override
					public void onRightClick() {
						try {
							// mUpdateInfo is read at click time, so the link is the one from the
							// most recent check.
							String url = mUpdateInfo.getUrl();
							if (TextUtils.isEmpty(url)) {
								ToastUtil.showShortToast("url 为 空");
							} else {
								// startActivity throws ActivityNotFoundException when no app can
								// view the URL; the catch turns that into the browser toast.
								Intent intent = new Intent(Intent.ACTION_VIEW,
										Uri.parse(url));
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showShortToast("请安装浏览器");
						}
					}
				});
			}
			// Must be assigned before show, so a click on the dialog reads this check's link.
			mUpdateInfo = infoBean;
			mUpdateDialog.setInfo(infoBean);
			// Only the exact string "1" marks a forced update, and then the dialog is made not
			// cancelable; a null value simply fails the equals test.
			if ("1".equals(infoBean.getForce_update())) {
				mUpdateDialog.setCancel(false);
			}
			mUpdateDialog.show();
		}
	}

}
