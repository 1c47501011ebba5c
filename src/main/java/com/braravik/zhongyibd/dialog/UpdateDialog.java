/*
 * Update prompt dialog. setInfo copies the title and description from an UpdateInfoBean and
 * records its force-update value, which decides whether the right button closes the dialog.
 * setCancel turns the left button, its divider, the outer cancel area and back or outside
 * cancelling on or off together. Both buttons notify an optional IClickListener after handling
 * dismissal.
 */
package com.braravik.zhongyibd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.bean.UpdateInfoBean;

import java.util.List;

public class UpdateDialog extends Dialog {

	private Context context;
	private LinearLayout rootLl, cancelLl;

	private TextView titleTv, descTv, leftTv, rightTv, lineTv;

	private ListView contentTv;

	private IClickListener listener;

	/**
	 * The default "0" lets the right button dismiss until setInfo replaces it. Only the exact
	 * string "1" keeps the dialog open; null also counts as not forced.
	 */
	private String forceUpdate = "0";

	public UpdateDialog(Context context) {
		super(context, R.style.dialog_transbg);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		View mView = View.inflate(context, R.layout.dialog_update, null);
		cancelLl = (LinearLayout) mView
				.findViewById(R.id.dialog_update_cancel_ll);
		rootLl = (LinearLayout) mView.findViewById(R.id.dialog_update_root_ll);
		titleTv = (TextView) mView.findViewById(R.id.dialog_update_title_tv);
		descTv = (TextView) mView.findViewById(R.id.dialog_update_desc_tv);
		contentTv = (ListView) mView.findViewById(R.id.dialog_update_content_tv);
		leftTv = (TextView) mView.findViewById(R.id.dialog_update_left_tv);
		lineTv = (TextView) mView.findViewById(R.id.dialog_update_line_tv);
		rightTv = (TextView) mView.findViewById(R.id.dialog_update_right_tv);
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
				if (!"1".equals(forceUpdate)) {
					dismiss();
				}
				if (listener != null) {
					listener.onRightClick();
				}

			}
		});
		// On Android, setting a click listener, even null, marks the view clickable, so the root
		// panel consumes taps instead of passing them to a parent's handler.
		rootLl.setOnClickListener(null);
		setContentView(mView);
	}

	/**
	 * With false, the left button and divider are hidden and back or outside taps are ignored.
	 * That leaves the right button as the only way out, and it keeps the dialog open when forced.
	 */
	public void setCancel(boolean flag) {
		if (flag) {
			leftTv.setVisibility(View.VISIBLE);
			lineTv.setVisibility(View.VISIBLE);
			cancelLl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			leftTv.setVisibility(View.GONE);
			lineTv.setVisibility(View.GONE);
			cancelLl.setOnClickListener(null);
		}
		this.setCancelable(flag);
		this.setCanceledOnTouchOutside(flag);
	}

	/**
	 * infoBean must be non-null; this call leaves the cancel settings from setCancel unchanged.
	 */
	public void setInfo(UpdateInfoBean infoBean) {
		titleTv.setText(infoBean.getTitle());
		descTv.setText(infoBean.getVersion_desc());
		forceUpdate = infoBean.getForce_update();
	}

	/**
	 * Converts dp to pixels, rounding by adding 0.5 before truncating: at density 2.0, 10.3dp
	 * gives 20.6 + 0.5 = 21.1, so 21.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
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

	public void setClickListener(IClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Numbers rows from 1 with an enumeration comma, so position 0 of ["Fix"] shows "1、Fix" in
	 * grey 16sp text. Each call builds a new TextView.
	 */
	private class MyBaseAdapter extends BaseAdapter {
		List<String> list;

		public MyBaseAdapter(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(getContext());
			tv.setPadding(10, 15, 10, 10);
			tv.setTextColor(Color.parseColor("#7e7e7e"));
			tv.setTextSize(16);
			tv.setText((position + 1) + "、" + list.get(position));
			return tv;
		}

	}
}
