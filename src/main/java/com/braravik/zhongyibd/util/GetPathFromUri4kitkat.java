/*
 * Turns a Uri from a picker into a file path by dispatching on its form. Document Uris are split
 * by provider authority and mapped either to an external storage path or to a downloads or
 * MediaStore row. Other content Uris are queried directly, and file Uris give back their own path.
 * Every row lookup goes through getDataColumn, which reads the _data column of the first matching
 * row. Any case that matches nothing yields null, so callers must check for it.
 */
package com.braravik.zhongyibd.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolves a picked content Uri (API 19+ documents included) to a file path.
 */
public class GetPathFromUri4kitkat {

    /**
     * Handles document Uris of the external storage, downloads and media providers, plain
     * content:// Uris with a _data column and file:// Uris; null when none of them applies.
     */
    public static String getPath(Context context, Uri uri) {
        // Either null argument returns null before any provider is touched.
        if (context == null || uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            // External storage ids look like "primary:DCIM/a.jpg": the split gives "primary" and
            // "DCIM/a.jpg", and the result is the external storage root plus "/DCIM/a.jpg". Ids
            // for other volumes fall through to the null after this chain.
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds the path after its four-character prefix, so
                // "raw:/storage/a.pdf" gives "/storage/a.pdf".
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                // Otherwise the id must be a numeric row id that is appended to the public
                // downloads Uri. A non-numeric id makes parseLong throw, and the method then
                // returns null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Media ids are "type:rowId". For example, "image:42" queries the external images
                // table with _id=42. An unknown type or a missing id part returns null.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        // Non-document content Uris are queried as they are, with no selection.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the _data string of the first row. It returns null when the query gives no cursor,
     * no rows or no such column, or when it throws. The finally block closes the cursor on every
     * path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
