/*
 * Lets the user photograph a prescription or pick one from the gallery, choose a dosage form, and
 * upload both. The photo source is chosen from a bottom popup that is built on first use. The
 * camera and gallery results come back through onActivityResult, which sets mCurrentPhotoPath.
 * onSubmit reads that path and the dosage code chosen by the radio group. It sends them with the
 * href taken from the launching intent as a multipart "Upload" request, and on success it moves on
 * to YaoFangWaitVerifyActivity and closes.
 */
package com.braravik.zhongyibd.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.util.GetPathFromUri4kitkat;
import com.braravik.zhongyibd.util.NetUtil;
import com.braravik.zhongyibd.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ZhaoFangZhuaYaoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * gallery request code
	 */
	public static final int PHOTO_REQUEST_GALLERY = 10;
	/**
	 * take photo request code
	 */
	public static final int PHOTO_REQUEST_CAMERA = 11;

	private ImageView pic;
	/**
	 * Anchor view for the popup; showAtLocation needs a view attached to this window, so it is
	 * looked up in findView before any popup can open.
	 */
	private View root;// 弹出框的父布局
	private PopupWindow mPopup;
	private TextView prompt_tv;

	/**
	 * Read from the "id" extra written by launch, and sent to the server as the "href" parameter.
	 */
	private String mHref;

	/**
	 * Dosage-form code sent on submit; it starts at 1, the same code the first radio button sets,
	 * so an untouched group still submits a valid value.
	 */
	private int dosage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaofangzhuayao);

		mHref = getIntent().getStringExtra("id");
		findView();
		initTitleView();
		initUi();
	}

	private void findView(){
		root = findViewById(R.id.root);

		pic = (ImageView) findViewById(R.id.pic);

		prompt_tv = (TextView) findViewById(R.id.prompt_tv);
	}

	private void initTitleView() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView)findViewById(R.id.common_title)).setText("开方");
	}

	private void initUi(){
		pic.setOnClickListener(this);

		// mCurrentPhotoPath is still null when this runs in onCreate, so the prompt is always
		// shown at first; a picked photo hides it in onActivityResult.
		if(TextUtils.isEmpty(mCurrentPhotoPath)){
			prompt_tv.setVisibility(View.VISIBLE);
		} else {
			prompt_tv.setVisibility(View.GONE);
		}

		RadioGroup rg = (RadioGroup) findViewById(R.id.jixing_rg);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button to a code from 1 to 4; any other checked id, including a
				// cleared group (-1), gives 5.
				if(checkedId == R.id.caoyao_rb) {
					dosage = 1;
				} else if (checkedId == R.id.shuiwan_rb) {
					dosage = 2;
				} else if (checkedId == R.id.fenji_rb) {
					dosage = 3;
				} else if (checkedId == R.id.miwan_rb) {
					dosage = 4;
				} else {
					dosage = 5;
				}
			}
		});

		findViewById(R.id.submit_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.submit_tv:
				onSubmit();
				break;
			case R.id.pic:
				showChoseBox();
				break;
		}
	}

	/**
	 * Builds the popup once and reuses it, so repeated taps on the picture toggle the same window
	 * instead of stacking new ones.
	 */
	public void showChoseBox(){
		if(mPopup == null){
			initWindow();
		}
		if(mPopup.isShowing()){
			mPopup.dismiss();
		}else{
			mPopup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
		}
	}
	private void initWindow(){
		View popupView = getLayoutInflater().inflate(R.layout.popupwindow_chenge_bg, null);
		Button mChoicePhoto = (Button)popupView.findViewById(R.id.chioce_photo);
		Button mNativeUpload = (Button)popupView.findViewById(R.id.native_upload);
		Button mCancel = (Button)popupView.findViewById(R.id.cancel);
		mPopup = new PopupWindow(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setFocusable(true);
		mPopup.setContentView(popupView);
		// A non-null background together with setFocusable lets the popup close on an outside
		// touch or the back key.
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		mChoicePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chioce_photo button opens the camera and native_upload opens the gallery;
				// each dismisses the popup after firing its intent.
				dispatchTakePictureIntent();
				mPopup.dismiss();
			}
		});
		mNativeUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestGal();
				mPopup.dismiss();
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPopup.isShowing()){
					mPopup.dismiss();
				}
			}
		});
	}

	private void requestGal(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// The result arrives in onActivityResult under PHOTO_REQUEST_GALLERY, and its data URI is
		// turned into a file path there.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	private void dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			// If the file cannot be created the camera is not started and the user is told.
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				// Error occurred while creating the File
				ToastUtil.showShortToast("无法保存照片");
			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent, PHOTO_REQUEST_CAMERA);
			}
		}
	}

	/**
	 * Set by a gallery result, or by a camera result from mCameraPhotoPath; a cancelled camera
	 * shot leaves it as it was.
	 */
	String mCurrentPhotoPath;
	/** The file createImageFile makes for the camera to fill, before the camera runs. */
	private String mCameraPhotoPath;
	/**
	 * The prefix carries a timestamp to the second, and createTempFile adds random digits, so two
	 * shots taken in the same second still get different files in the public Pictures directory.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);

		// Remember the path for display and upload
		mCameraPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * A photo path is required; without one only a toast is shown and no request is sent.
	 */
	private void onSubmit(){
		if(TextUtils.isEmpty(mCurrentPhotoPath)){
			ToastUtil.showShortToast("请上传处方照片");
		} else {
			showLoading();
			Map<String, String> params = new HashMap<>();
			params.put("href", mHref);
			// The code goes out as text, e.g. dosage 3 becomes "3".
			params.put("dosage", dosage + "");
			Map<String, File> fileParams = new HashMap<>();
			fileParams.put("image", new File(mCurrentPhotoPath));
			NetUtil.sendPostUpRequest("Upload", params, fileParams, new NetUtil.ICallback() {
				@Override
				public void onSuccess(String json) {
					dismissLoading();
					JSONObject jo = JSON.parseObject(json);
					// Only a state string of "1" counts as success; any other state shows a
					// generic failure toast, and the server's message is not shown.
					if ("1".equals(jo.getString("state"))) {
						ToastUtil.showShortToast(jo.getString("message"));
						YaoFangWaitVerifyActivity.launch(ZhaoFangZhuaYaoActivity.this);
						ZhaoFangZhuaYaoActivity.this.finish();
					} else {
						ToastUtil.showShortToast("提交失败");
					}
				}

				@Override
				public void onFailed(int state, String message) {
					dismissLoading();
					ToastUtil.showShortToast("提交失败");
				}

				@Override
				public void onTokenInvalidate() {
					dismissLoading();
					dealTokenInvalidate();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks leave the current photo and prompt untouched.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case PHOTO_REQUEST_GALLERY:
					String path;
					Uri uri=data.getData();
					path=uriToPath(uri);
					mCurrentPhotoPath = path;
					ImageLoader.getInstance().displayImage("file://" + path,pic);
					break;

				case PHOTO_REQUEST_CAMERA:
					// The camera writes into the EXTRA_OUTPUT file rather than returning data, so
					// the path comes from the one createImageFile recorded.
					mCurrentPhotoPath = mCameraPhotoPath;
					ImageLoader.getInstance().displayImage("file://" + mCurrentPhotoPath,pic);
					break;
			}
			// Runs for any successful result, so the prompt stays hidden once a photo has been
			// chosen.
			prompt_tv.setVisibility(View.GONE);
		}
	}
	/**
	 * On KitKat and later the work is delegated to GetPathFromUri4kitkat.getPath; older versions
	 * query the content resolver directly.
	 */
	public String uriToPath(Uri uri) {
		String img_path;

		final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

		if (isKitKat) {

			img_path = GetPathFromUri4kitkat.getPath(this, uri);
		} else {
			// Before KitKat the path is read from the DATA column of the first row; an empty
			// cursor or a missing column gives null.
			Cursor cursor = this.getContentResolver().query(uri, null, null,
					null, null);
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			img_path = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
			System.out.println(img_path + "\n\n");
			cursor.close();
		}

		return img_path;
	}
	
	
	/**
	 * A null context is ignored; href travels as the "id" extra that onCreate reads into mHref.
	 */
	public static void launch(Context context, String href) {
		if (context != null) {
			Intent intent = new Intent(context, ZhaoFangZhuaYaoActivity.class);
			intent.putExtra("id", href);
			context.startActivity(intent);
		}
	}
}
