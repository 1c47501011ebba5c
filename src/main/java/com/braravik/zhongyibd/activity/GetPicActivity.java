/*
 * Shows a bottom panel offering camera, gallery or cancel, then turns the chosen image into a file
 * in the image cache directory. The camera path first fixes a target file in mImagePath and reads
 * it back when the result arrives. The gallery path copies the returned content URI's bitmap, and
 * both paths can go through the system crop step when the IMAGE_CROP extra is true. Every
 * successful branch ends in setResultPath, which returns the path and finishes. finish() is
 * overridden to play the exit animation.
 */
package com.braravik.zhongyibd.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.util.BitmapUtils;
import com.braravik.zhongyibd.util.DirUtil;
import com.braravik.zhongyibd.util.FileUtil;
import com.braravik.zhongyibd.util.IntentUtil;
import com.braravik.zhongyibd.util.LException;
import com.lidroid.xutils.ViewUtils;

import java.io.File;
import java.io.InputStream;

/**
 * 拍照或从相册选择图片，可选裁剪，结果路径通过 IMAGE_PATH 返回
 */
public class GetPicActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Boolean intent extra read in initData, defaulting to false when absent.
	 */
	public static final String IMAGE_CROP="image_crop";
	public static final String IMAGE_PATH="image_path";
	
	/**
	 * These three request codes let onActivityResult tell camera, gallery and crop results apart.
	 */
	private static final int REQ_CODE_CAMERA=1;
	private static final int REQ_CODE_SELECT=2;
	private static final int REQ_CODE_CROP=3;
	
	
	private Context mContext;
	
	private String mCropImagePath;
	
	private RelativeLayout mRootRl;
	private LinearLayout mBottomLl;
	private TextView mTakeTv;
	private TextView mSelectTv;
	private TextView mCancelTv;
	

	
	/**
	 * Set in onTake before the camera launches and read back only when the camera result arrives.
	 */
	private String mImagePath;
	private boolean isNeedCrop=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initView();
		animIn();
		
		initTitle();
		initData();
	}
	
	protected void initView() {
		setContentView(R.layout.activity_getpic);
		ViewUtils.inject(this);
		mRootRl=(RelativeLayout) findViewById(R.id.activity_getpic_root_rl);
		mBottomLl=(LinearLayout) findViewById(R.id.activity_getpic_bottom_ll);
		mTakeTv=(TextView) findViewById(R.id.activity_getpic_take_tv);
		mSelectTv=(TextView) findViewById(R.id.activity_getpic_select_tv);
		mCancelTv=(TextView) findViewById(R.id.activity_getpic_cancel_tv);
		
		
		// Tags 0–3 drive the switch in onClick. A tap on the root outside the panel (0) and the
		// cancel option (3) both just finish.
		mRootRl.setTag(0);
		mRootRl.setOnClickListener(this);
		mTakeTv.setTag(1);
		mTakeTv.setOnClickListener(this);
		mSelectTv.setTag(2);
		mSelectTv.setOnClickListener(this);
		mCancelTv.setTag(3);
		mCancelTv.setOnClickListener(this);
	}
	
	protected void animIn() {
		mBottomLl.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_trans_in_b2t_300));
		overridePendingTransition(R.anim.anim_alpha_in_300, R.anim.anim_alpha_none_300);
	}
	
	/**
	 * animOut runs after super.finish() so its overridePendingTransition applies to the closing
	 * transition.
	 */
	@Override
	public void finish() {
		super.finish();
		animOut();
	}
	
	protected void animOut() {
		overridePendingTransition(R.anim.anim_alpha_none_300, R.anim.anim_alpha_out_300);
	}
	
	protected void initTitle() {
	}

	protected void initData() {
		isNeedCrop=getIntent().getBooleanExtra(IMAGE_CROP, false);
	}

	@Override
	public void onClick(View v) {
		switch ((Integer) v.getTag()) {
		case 0:
		case 3:
			finish();
			break;
		case 1:
			onTake();
			break;
		case 2:
			onSelect();
			break;

		default:
			break;
		}
	}
	
	private void onSelect() {
		try {
			IntentUtil.startSystemSelectImage(this, REQ_CODE_SELECT);
		} catch (LException e) {
			e.printStackTrace();
		}
	}
	
	private void onTake() {
		// A freshly generated file name in the cache directory; the camera is asked to write its
		// output to this file's Uri.
		mImagePath = DirUtil.getImageCachePath() + File.separator + FileUtil.generateImagename();
		File file = new File(mImagePath);
		try {
			IntentUtil.startSystemCamera(this, REQ_CODE_CAMERA, Uri.fromFile(file));
		} catch (LException e) {
			e.printStackTrace();
		}
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		printLog("requestCode=" + requestCode + ",resultCode=" + resultCode);
		if (data != null) {
			printLog(data);
		}
		// Any result other than RESULT_OK is ignored, leaving this screen open.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_CODE_CAMERA) {
				// Without cropping, the camera's file at mImagePath is returned as is.
				if (!isNeedCrop) {
					setResultPath(mImagePath);
				}else{
					String mCropImagePath=DirUtil.getImageCachePath() + File.separator + FileUtil.generateImagename();
					// On model "GT-I9300" the system crop is skipped. The photo is loaded via
					// getBitmapByPathAndScale with the value 10, rotated by the angle
					// readPictureDegree reports, and saved to a new cache file.
					if("GT-I9300".equals(Build.MODEL)){
						Bitmap bitmap = BitmapUtils.rotaingImage(BitmapUtils.readPictureDegree(mImagePath), BitmapUtils.getBitmapByPathAndScale(mImagePath,10));
						BitmapUtils.saveBitmap2File(bitmap, mCropImagePath);
						setResultPath(mCropImagePath);
					}else{
						try {
							IntentUtil.startSystemCropImage(this, Uri.fromFile(new File(mImagePath)), REQ_CODE_CROP);
						} catch (LException e) {
							e.printStackTrace();
							Bitmap bitmap = BitmapUtils.rotaingImage(BitmapUtils.readPictureDegree(mImagePath), BitmapUtils.getBitmapByPathAndScale(mImagePath,10));
							BitmapUtils.saveBitmap2File(bitmap, mCropImagePath);
							setResultPath(mCropImagePath);
						}
					}
					
				}
			} else if (requestCode == REQ_CODE_SELECT) {
				try {
					// Without cropping, the selected content is decoded from its stream, and the
					// stream is closed in finally even if decoding throws. The copy is saved to a
					// new cache file and the method returns.
					if (!isNeedCrop) {
						Bitmap bitmap = null;
						ContentResolver cr = getContentResolver();
						InputStream in = cr.openInputStream(data.getData());
						try {
							bitmap = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
						String imagePath=DirUtil.getImageCachePath() + File.separator + FileUtil.generateImagename();
						BitmapUtils.saveBitmap2File(bitmap, imagePath);
						setResultPath(imagePath);
						return;
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					IntentUtil.startSystemCropImage(this, data.getData(), REQ_CODE_CROP);
				} catch (LException e) {
					// When crop cannot start, the selected image is copied uncropped, exactly as
					// in the no-crop branch.
					e.printStackTrace();
					try {
						Bitmap bitmap = null;
						ContentResolver cr = getContentResolver();
						InputStream in = cr.openInputStream(data.getData());
						try {
							bitmap = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
						String imagePath=DirUtil.getImageCachePath() + File.separator + FileUtil.generateImagename();
						BitmapUtils.saveBitmap2File(bitmap, imagePath);
						setResultPath(imagePath);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}else if (requestCode == REQ_CODE_CROP) {
				// The cropped bitmap is read from the "data" extra. Without extras, nothing is
				// returned and the screen stays open.
				if(data!=null){
					Bundle extras = data.getExtras();
					// get the cropped bitmap
					if (extras != null) {
						Bitmap bitmap = extras.getParcelable("data");
						String imagePath=DirUtil.getImageCachePath() + File.separator + FileUtil.generateImagename();
						BitmapUtils.saveBitmap2File(bitmap, imagePath);
						setResultPath(imagePath);
					}
				}
			}
		}
	}
	
	/**
	 * Shared exit for every success path: the path goes into IMAGE_PATH with RESULT_OK, then the
	 * activity finishes.
	 */
	private void setResultPath(String path){
		Intent i=new Intent();
		i.putExtra(IMAGE_PATH, path);
		setResult(RESULT_OK,i);
		finish();
	}

}
