package com.braravik.zhongyibd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * The EXIF rotation of a photo in degrees (0, 90, 180 or 270); 0 when it cannot be read.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Flipped and transposed orientations fall through the switch to 0, as does a missing
            // tag.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the bitmap rotated clockwise by degree; null stays null.
     */
    public static Bitmap rotaingImage(int degree, Bitmap bitmap) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        // A 90 or 270 degree turn swaps width and height, e.g. 400x300 becomes 300x400.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The true flag filters the pixels so rotated edges are smoothed. For a non-zero degree
        // this is a new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the file at 1/scale of its size per side; null if it cannot be decoded.
     */
    public static Bitmap getBitmapByPathAndScale(String path, int scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder treats values up to 1 as 1 and reads every scale-th pixel per side, e.g.
        // scale 4 turns 4000x3000 into about 1000x750.
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as JPEG to path; a null bitmap writes nothing.
     */
    public static void saveBitmap2File(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // An existing file at path is overwritten.
            out = new FileOutputStream(path);
            // JPEG quality 90 of 100. A transparent bitmap loses its alpha.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed even when writing fails, so the file handle is not held.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
