/*
 * Launches system and in-app screens: the browser, the app market, the camera, the gallery and
 * video pickers, the crop screen and GetPicActivity. Any exception during launch becomes an
 * LException that carries a localized message. The result-based launches pass the caller's request
 * code to startActivityForResult, so it comes back in that Activity's onActivityResult.
 * getFilePathFromIntent then turns the returned data Uri into an existing local file path.
 */
package com.braravik.zhongyibd.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.activity.GetPicActivity;

import java.io.File;

/**
 * 获取系统Intent的集合工具类
 *
 */
public class IntentUtil {

    /**
     * 打开系统默认的浏览器
     */
    public static void startSystemDownLoad(Context context, String url)
            throws LException {
        Intent mIntent;
        try {
            // An unusable URL usually fails at startActivity, for example when no app handles the
            // Uri, and that failure is rethrown as LException.
            Uri uri = Uri.parse(url);
            mIntent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LException(R.string.str_error_download);
        }
    }

    /**
     * 启动应用市场
     */
    public static void startSystemMarket(Context context) throws LException {
        Intent mIntent;
        try {
            Uri mUri = Uri.parse("market://details?id="
                    + context.getPackageName());
            mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            // NEW_TASK lets this launch work from a non-Activity context such as the application.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LException(R.string.str_error_market);
        }
    }

    /**
     * 打开系统相机获取图片
     */
    public static void startSystemCamera(Activity activity, int cameractoken,
                                         Uri uri) throws LException {
        Intent mIntent;
        try {
            mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image to the given uri, so the caller reads that location
            // once the result arrives.
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(mIntent, cameractoken);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LException(R.string.str_error_gallery);
        }
    }

    /**
     * 打开系统相册获取图片
     */
    public static void startSystemSelectImage(Activity activity,
                                              int gallerytoken) throws LException {
        Intent mIntent;
        try {
            // ACTION_PICK on the external images collection, limited to image types, returns the
            // chosen item's content Uri in the result Intent.
            mIntent = new Intent(Intent.ACTION_PICK, null);
            mIntent.setDataAndType(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            activity.startActivityForResult(mIntent, gallerytoken);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LException(R.string.str_error_gallery);
        }
    }

    /**
     * 打开系统视频库获取视频
     */
    public static void startSystemSelectVideo(Activity activity, int videotoken)
            throws LException {
        Intent mIntent;
        try {
            // Works like image selection, but on the external video collection with video types.
            mIntent = new Intent(Intent.ACTION_PICK, null);
            mIntent.setDataAndType(
                    android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    "video/*");
            activity.startActivityForResult(mIntent, videotoken);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LException(R.string.str_error_gallery);
        }
    }

    public static String getFilePathFromIntent(Context context, Intent intent) {
        Uri selectedImage = intent.getData();
        if (selectedImage != null) {
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            String filePath = "";
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                filePath = cursor.getString(columnIndex);
                // The cursor is closed on both branches before the path is checked.
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                filePath = selectedImage.toString();
                filePath = filePath.replace("file://", "");
            }
            if (!TextUtils.isEmpty(filePath)) {
                File f = new File(filePath);
                if (f.exists()) {
                    return filePath;
                }
            }
        }
        return null;
    }

    /**
     * Opens the in-app picker with cropping turned off. A launch failure is reported with the
     * class-not-found message.
     */
    public static void startGetpic(Activity activity, int gettoken)
            throws LException {
        Intent mIntent;
        try {
            mIntent = new Intent(activity, GetPicActivity.class);
            mIntent.putExtra("image_crop", false);
            activity.startActivityForResult(mIntent, gettoken);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LException(R.string.str_class_notfound);
        }
    }

    /**
     * Same as startGetpic, except that image_crop is true, so the picker is asked to crop.
     */
    public static void startGetpicCrop(Activity activity, int gettoken)
            throws LException {
        Intent mIntent;
        try {
            mIntent = new Intent(activity, GetPicActivity.class);
            mIntent.putExtra("image_crop", true);
            activity.startActivityForResult(mIntent, gettoken);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LException(R.string.str_class_notfound);
        }
    }

    /**
     * Requests a square crop (1:1 aspect) with a 150 by 150 output, then adds the shared crop
     * extras in the overload.
     */
    public static void startSystemCropImage(Activity activity, Uri uri,
                                            int croptoken) throws LException {
        Intent mIntent = new Intent("com.android.camera.action.CROP");
        mIntent.putExtra("aspectX", 1);
        mIntent.putExtra("aspectY", 1);
        mIntent.putExtra("outputX", 150);
        mIntent.putExtra("outputY", 150);
        startSystemCropImage(activity, mIntent, uri, croptoken);
    }


    /**
     * Adds the common crop extras to the caller's Intent and sets its data to uri. "return-data"
     * asks for the cropped image in the result Intent rather than in a file.
     */
    public static void startSystemCropImage(Activity activity, Intent intent,
                                            Uri uri, int croptoken) throws LException {
        try {
            intent.putExtra("crop", "true");
            intent.putExtra("return-data", true);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.setDataAndType(uri, "image/*");
            activity.startActivityForResult(intent, croptoken);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LException(R.string.str_error_crop);
        }
    }
}
