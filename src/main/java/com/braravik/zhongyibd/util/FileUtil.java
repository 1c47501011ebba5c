/*
 * Static file helpers: creating directories, measuring and formatting sizes, deleting recursively,
 * building temp names, saving bitmaps, decoding images and copying an asset. Most methods catch
 * exceptions and only print the stack trace. Failures therefore show up as a missing file, a null
 * result or a false return, not as a thrown error.
 */
package com.braravik.zhongyibd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.braravik.zhongyibd.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * @ClassName: FileUtil
 * @Description: 文件类工具
 */
public class FileUtil {

    /**
     * A null or empty path does nothing. If the path names an existing regular file, that file is
     * deleted and a directory is created in its place.
     */
    public static void mkDirs(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (file.isFile()) {
                file.delete();
                file.mkdirs();
            }
        }
    }

    /**
     * Divides by 1024 while the value exceeds 1024. For example, 1536 becomes 1.5 and gives
     * "1.50K", while exactly 1024 stays "1024.00B". Values needing more than three divisions match
     * no case and return "0.00B".
     */
    public static String formatFileSize(double filesize) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String fileSizeString = "0.00B";
        int unitIndex = 0;
        while (filesize > 1024) {
            unitIndex++;
            filesize = filesize / 1024;
        }
        switch (unitIndex) {
            case 0:
                fileSizeString = df.format(filesize) + "B";
                break;
            case 1:
                fileSizeString = df.format(filesize) + "K";
                break;
            case 2:
                fileSizeString = df.format(filesize) + "M";
                break;
            case 3:
                fileSizeString = df.format(filesize) + "G";
                break;
        }
        return fileSizeString;
    }

    /**
     * Returns the total byte count, summed recursively over directories. A path that does not
     * exist prints a message and counts as 0.
     */
    public static double getFileSize(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                double size = 0;
                File[] fileList = file.listFiles();
                for (File f : fileList) {
                    size = size + getFileSize(f);
                }
                return size;
            } else {
                return file.length();
            }
        } else {
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
            return 0.0;
        }
    }

    /**
     * Deletes children depth-first and stops at the first failure, returning false and leaving the
     * remaining entries in place. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * The name depends only on the current millisecond, so two calls within the same millisecond
     * return the same name.
     */
    public static String generateImagename() {
        return "temp_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Uses the same millisecond-based scheme as image names, with a "voice.map" suffix.
     */
    public static String generateVoiceName() {
        return "temp_" + System.currentTimeMillis() + "voice.map";
    }

    /**
     * Encodes as PNG, for which the quality argument of 100 has no effect. The bytes overwrite any
     * existing file. Errors are printed, and both streams are closed in finally.
     */
    public static void saveFile(Bitmap bm, File file) {
        OutputStream outStream = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] photoBytes = baos.toByteArray();
            outStream = new FileOutputStream(file);
            outStream.write(photoBytes, 0, photoBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(outStream);
            closeStream(baos);
        }
    }

    /**
     * Accepts null and swallows IOException on close, so cleanup in finally never throws.
     */
    private static void closeStream(Closeable out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the file does not exist or decoding throws.
     */
    public static Drawable getStartPageDrawable(String imagePath) {
        File file = new File(imagePath);
        if (file.exists()) {
            try {
                Bitmap bt = BitmapFactory.decodeFile(imagePath);
                return new BitmapDrawable(bt);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Copies the asset named dbName to dirPath/dbName only when that file is absent, so an
     * existing copy is never refreshed. mkdir creates only the last folder in dirPath, not any
     * missing parents.
     */
    public static void copyAssetsFile(String dbName, String dirPath) {
        String pathName = dirPath + "/" + dbName;
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdir();
        }
        try {
            File dbFile = new File(pathName);
            if (!dbFile.exists()) {
                InputStream is = BaseApplication.getApplication()
                        .getResources().getAssets().open(dbName);
                FileOutputStream fos = new FileOutputStream(pathName);

                // The asset is streamed in 7168-byte chunks until read returns a value of 0 or
                // less.
                byte[] buffer = new byte[7168];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes below 1 MiB are shown as KB, larger ones as MB, with at most two decimals. For
     * example, 1536 gives "1.5KB" and 3145728 gives "3MB".
     */
    public static String formatMB(long size) {
        String str = "";
        DecimalFormat df = new DecimalFormat("###.##");

        if (size < 1024 * 1024) {
            float f = (float) size / 1024;
            str = df.format(f) + "KB";
        } else {
            float f = (float) size / (1024 * 1024);
            str = df.format(f) + "MB";
        }
        return str;
    }

}
