/*
 * Two-button confirmation dialog built from a fixed layout. Each button first dismisses the
 * dialog, then forwards the tap to an optional IClickListener, and show() asks for a full-size
 * window.
 */
package com.braravik.zhongyibd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.braravik.zhongyibd.R;

public class DeleteZiXunDialog extends Dialog {

	private Context context;
	private TextView leftTv, rightTv;
	private IClickListener listener;

	public DeleteZiXunDialog(Context context) {
		super(context, R.style.dialog_transbg);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		View mView = View.inflate(context, R.layout.dialog_delete_zixun, null);
		leftTv = (TextView) mView.findViewById(R.id.dialog_update_left_tv);
		rightTv = (TextView) mView.findViewById(R.id.dialog_update_right_tv);
		// Because dismissal comes before the callback, the dialog is already closing when the
		// listener shows another dialog or finishes the activity. With a null listener, a tap just
		// closes the dialog.
		leftTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onLeftClick();
				}
			}
		});
		rightTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onRightClick();
				}
			}
		});
		setContentView(mView);
	}

	@Override
	public void show() {
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;// 设置高度
		super.show();
	}

	public interface IClickListener {
		public void onLeftClick();

		public void onRightClick();
	}

	/**
	 * The listener can be set or replaced at any time, since the click handlers read the field
	 * only when tapped.
	 */
	public void setClickListener(IClickListener listener) {
		this.listener = listener;
	}
}
