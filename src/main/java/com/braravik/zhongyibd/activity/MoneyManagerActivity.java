/*
 * Shows one month's income for the signed-in account. A gallery of twelve month icons picks the
 * month; getDatas requests that month as "yyyy-MM", parses the reply's "data" object into a
 * MoneyBean, and showDatas fills the avatar, name, three summary values and a daily line chart.
 * The selected field is shared state: the gallery adapter reads it to choose the highlighted icon,
 * and getDatas reads it to build the date. onCreate styles the chart before initMonth, because
 * initMonth sends the first request. The back button and the order-manager label lead away from
 * the screen.
 */
package com.braravik.zhongyibd.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.bean.MoneyBean;
import com.braravik.zhongyibd.util.LogUtil;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoneyManagerActivity extends BaseActivity implements View.OnClickListener {

	private TextView nametv, positiontv, moneytv, moneymanager, docmanager, sub0, sub1, sub2, title0, title1, title2;
	/**
	 * Zero-based month index from 0 to 11, the same scale as Calendar.MONTH and the gallery
	 * position; set by initMonth and by item clicks.
	 */
	private int selected;
	private Gallery gallery;
	private LineChart chart;
	private ImageView headImg, qianyue, xinxi, renzheng;
	private RelativeLayout top;
	private ImageButton back;
	private LineChart lineChart;
	/**
	 * Latest parsed response, replaced on each successful request and null until the first one
	 * arrives; showDatas and setIndicsLineData read it.
	 */
	private MoneyBean mBDBean;
	private LinearLayout menull;

	/**
	 * Twelve month icons indexed by the zero-based Calendar.MONTH value, so position 0 is January;
	 * must stay the same length and order as selectedMonthIcons.
	 */
	private int[] monthIcons = { R.mipmap.m01, R.mipmap.m02, R.mipmap.m03,
			R.mipmap.m04, R.mipmap.m05, R.mipmap.m06, R.mipmap.m07,
			R.mipmap.m08, R.mipmap.m09, R.mipmap.m10, R.mipmap.m11,
			R.mipmap.m12 };

	/**
	 * Highlighted variants of the icons in monthIcons, used for the selected month; getView indexes
	 * both arrays by the same position.
	 */
	private int[] selectedMonthIcons = { R.mipmap.m01s, R.mipmap.m02s, R.mipmap.m03s,
			R.mipmap.m04s, R.mipmap.m05s, R.mipmap.m06s, R.mipmap.m07s,
			R.mipmap.m08s, R.mipmap.m09s, R.mipmap.m10s, R.mipmap.m11s,
			R.mipmap.m12s };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_manager);
		moneytv = (TextView) findViewById(R.id.money_tv);
		positiontv = (TextView) findViewById(R.id.position_tv);
		nametv = (TextView) findViewById(R.id.name_tv);
		gallery = (Gallery) findViewById(R.id.gallery);
		chart = (LineChart) findViewById(R.id.chart);
		headImg = (ImageView) findViewById(R.id.headImg);
		top = (RelativeLayout) findViewById(R.id.top);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		lineChart = (LineChart) findViewById(R.id.chart);
		qianyue = (ImageView) findViewById(R.id.qianyue);
		qianyue.setOnClickListener(this);
		menull = (LinearLayout) findViewById(R.id.menu_ll);
		xinxi = (ImageView) findViewById(R.id.xinxi);
		xinxi.setOnClickListener(this);
		renzheng = (ImageView) findViewById(R.id.renzheng);
		renzheng.setOnClickListener(this);
		moneymanager = (TextView) findViewById(R.id.money_manager);
		title0 = (TextView) findViewById(R.id.title0);
		title0.setText("本月收入");
		title1 = (TextView) findViewById(R.id.title1);
		title1.setText("收入总额");
		title2 = (TextView) findViewById(R.id.title2);
		title2.setText("接单率");
		sub0 = (TextView) findViewById(R.id.sub0);
		sub1 = (TextView) findViewById(R.id.sub1);
		sub2 = (TextView) findViewById(R.id.sub2);
		moneymanager.setOnClickListener(this);
		docmanager = (TextView) findViewById(R.id.doc_manager);
		docmanager.setOnClickListener(this);
		
		// Styling runs before initMonth, which fires the first request and later fills this chart.
		initIndicsChartLineStyle();
		
		initMonth();
	}
	
	private void initMonth() {
		// Starts on the current month; in March, Calendar.MONTH is 2, so position 2 gets the
		// highlighted m03s icon.
		selected = Calendar.getInstance().get(Calendar.MONTH);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the month already shown does nothing, so no duplicate request is sent.
				// Otherwise notifyDataSetChanged re-runs getView, which moves the highlight before
				// the new data is fetched.
				if (position != selected) {
					selected = position;
					adapter.notifyDataSetChanged();
					getDatas();
				}
				
			}
		});
		// Scrolls the gallery so the current month is centred on first display.
		gallery.setSelection(selected);
		getDatas();
	}
	
	private void getDatas() {
		showLoading();
		Calendar calendar = Calendar.getInstance();
		// Day 1 is set before the month so short months don't roll over. On the 31st, setting
		// MONTH to 1 would otherwise give February 31, which leniently becomes March. The year
		// stays the current one, so selected 0 formats as the current year followed by "-01".
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, selected);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		String date = sdf.format(new Date(calendar.getTimeInMillis()));
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("date_ym", date);
		// Every callback path dismisses the loading indicator before doing anything else.
		NetUtil.sendRequest("Broken", params, new NetUtil.ICallback() {

			@Override
			public void onSuccess(String json) {
				dismissLoading();
				LogUtil.debug(json);
				try {
					JSONObject jsonObject = JSON.parseObject(json);
					// Only the "data" member is mapped onto MoneyBean. A null bean shows the
					// failure toast, and any parse exception shows the same toast through the
					// catch below.
					mBDBean = JSON.parseObject(jsonObject.getString("data"), MoneyBean.class);
					if (mBDBean != null) {
						showDatas();
					} else {
						ToastUtil.showShortToast("获取数据失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShortToast("获取数据失败");
				}
				
			}

			@Override
			public void onFailed(int state, String message) {
				dismissLoading();
				ToastUtil.showShortToast(message);
				
			}

			@Override
			public void onTokenInvalidate() {
				dismissLoading();
				// A rejected token is handed to the base activity's shared handling instead of
				// being shown as a toast.
				dealTokenInvalidate();
				
			}
		});
	}
	
	private void showDatas() {
		ImageLoader.getInstance().displayImage(mBDBean.getAvatar(), headImg);
		nametv.setText(mBDBean.getFull_name());
		// Both amounts are shown exactly as the bean returns them, prefixed with the yuan sign and
		// with no number formatting.
		sub0.setText("￥" + mBDBean.getIncome_total());
		sub1.setText("￥" + mBDBean.getTotal_revenue());
		try {
			// The order rate must be an integer string and is capped at 100, so "120" shows 100%.
			// A value such as "85.5", or null, throws and falls back to 0%.
			int kpi = Integer.valueOf(mBDBean.getOrder_rate());
			if (kpi > 100) {
				kpi = 100;
			}
			sub2.setText(kpi + "%");
		} catch (Exception e) {
			sub2.setText("0%");
		}
		// The chart is filled last, after the text fields, from the same bean.
		setIndicsLineData();
		
	}

	@Override
	public void onClick(View v) {
		// Only back and doc_manager have cases here; clicks from the other registered views reach
		// default.
		switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case R.id.doc_manager:
				startActivity(OrderManagerActivity.class);
				break;
			default:
				break;
		}
		
	}

	/**
	 * Serves twelve month icons to the gallery. getView reuses recycled rows through the
	 * ViewHolder tag and compares the position with selected to pick the plain or highlighted
	 * icon. getItem and getItemId return placeholders because only the position is used.
	 */
	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MoneyManagerActivity.this,
						R.layout.item_month, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == selected) {
				holder.img.setImageResource(selectedMonthIcons[position]); 
			} else {
				holder.img.setImageResource(monthIcons[position]);
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			// The count comes from monthIcons, so every position is a valid index into both icon
			// arrays while they keep the same length.
			return monthIcons.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}
	};

	/**
	 * Caches the row's ImageView in the view tag so reused rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView img;
	}
	
	/**
	 * Configures a display-only chart: x labels along the bottom with no vertical grid, a left
	 * axis starting at zero with light horizontal grid lines, the right axis hidden, touch and the
	 * legend off, and a 600 ms x-axis animation.
	 */
	private void initIndicsChartLineStyle() {
		lineChart.setDrawBorders(false);  //是否在折线图上添加边框
		
		lineChart.setDragDecelerationEnabled(false);
		
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(13f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setTextSize(13f);
        yAxis.setGridColor(Color.parseColor("#e5e5e5"));
        yAxis.setDrawAxisLine(true);
        yAxis.setStartAtZero(true);
        
        YAxis yRightAxis = lineChart.getAxisRight();
        yRightAxis.setEnabled(false);
 
        lineChart.setDescription("");
		lineChart.setDrawGridBackground(false);//是否显示表格颜色
		lineChart.setTouchEnabled(false); // 设置是否可以触摸

	    Legend mLegend = lineChart.getLegend();  //设置标示，就是那个一组y的value的

		mLegend.setForm(Legend.LegendForm.CIRCLE);

		mLegend.setEnabled(false);
		mLegend.setFormSize(6f);
		mLegend.setTextColor(Color.WHITE);
		
		lineChart.animateX(600);

	}
	
	/**
	 * Builds one point per entry of getDay_money; list index i becomes x index i with label i+1. A
	 * value that doesn't parse is plotted as 0, so ["12.5","abc"] gives points (12.5, 0) and (0,
	 * 1) labelled "1" and "2". A null list throws inside the outer try, and the chart keeps its
	 * previous data.
	 */
	private void setIndicsLineData() {
		try {
			ArrayList<String> xValues = new ArrayList<String>();
			List<String> yValuesStrs = mBDBean.getDay_money();
			ArrayList<Entry> yValues = new ArrayList<Entry>();
			
			for (int i=0; i<yValuesStrs.size(); i++) {
				String str = yValuesStrs.get(i);
				try {
					yValues.add(new Entry(Float.valueOf(str), i));
				} catch (Exception e) {
					yValues.add(new Entry(0f, i));
				}
				xValues.add("" + (i + 1));
			}
			// The data set has no label because the legend is disabled.
			LineDataSet lineDataSet = new LineDataSet(yValues, null);
			lineDataSet.setDrawValues(false);  //设置是否显示数据点的值，就是数值value
			lineDataSet.setColor(Color.parseColor("#ed8986"));
			lineDataSet.setFillColor(Color.parseColor("#f2b4af"));
			lineDataSet.setHighlightLineWidth(2f);
			
			lineDataSet.setDrawCircles(false);  //是否在拐弯区显示圆圈。
			lineDataSet.setDrawCubic(false);  //对折线点，贝塞尔曲线化。
			
			lineDataSet.setDrawFilled(true);  //是否填充折线以下区域
			ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
			lineDataSets.add(lineDataSet);
			// This LineData constructor takes the x labels separately from the entries, which only
			// carry x indices.
			LineData lineData = new LineData(xValues, lineDataSets);
			lineChart.setData(lineData);
			// Forces a redraw so the new data appears straight away.
			lineChart.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
