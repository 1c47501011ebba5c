/*
 * Resolves four named subfolders under the app's disk cache directory using xUtils'
 * OtherUtils.getDiskCacheDir. It creates each one with FileUtil.mkDirs before returning the path,
 * so callers get a directory that exists when creation succeeds. Each call repeats both the lookup
 * and the creation check.
 */
package com.braravik.zhongyibd.util;

import com.braravik.zhongyibd.base.BaseApplication;
import com.lidroid.xutils.util.OtherUtils;

public class DirUtil {
    public static final String IMAGE_CACHE_DIR = "ImageCache";

    public static final String CRASH_DIR = "crash";

    /**
     * The folder for app images is named "Download", and getAppImagePath is what uses it.
     */
    public static final String IMAGE_DIR = "Download";

    public static final String FILE_DIR = "filecache";

    public static String getImageCachePath() {
        String mImagePath = OtherUtils.getDiskCacheDir(
                BaseApplication.getApplication(), IMAGE_CACHE_DIR);
        FileUtil.mkDirs(mImagePath);
        return mImagePath;
    }

    public static String getAppCrashPath() {
        String crashPath = OtherUtils.getDiskCacheDir(
                BaseApplication.getApplication(), CRASH_DIR);
        FileUtil.mkDirs(crashPath);
        return crashPath;
    }

    public static String getAppImagePath() {
        String mImagePath = OtherUtils.getDiskCacheDir(
                BaseApplication.getApplication(), IMAGE_DIR);
        FileUtil.mkDirs(mImagePath);
        return mImagePath;
    }

    public static String getAppFileCachePath() {
        String fileCachePath = OtherUtils.getDiskCacheDir(
                BaseApplication.getApplication(), FILE_DIR);
        FileUtil.mkDirs(fileCachePath);
        return fileCachePath;
    }
}
