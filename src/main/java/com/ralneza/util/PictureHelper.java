/*
 * Resolves picture Uris to file paths in two steps: getPath handles document Uris from the system
 * picker by their document id and hands every other Uri to getRealFilePath, which returns a file
 * path directly or asks the content provider for the data column through queryData. Every branch
 * that cannot resolve a path returns null rather than throwing.
 */
package com.ralneza.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picture (from the gallery, the camera or the crop screen) into the path of
 * its file, or null when the file cannot be found.
 */
public class PictureHelper {

    /** Like getRealFilePath, and also reads the document Uris of the system picker. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id has the form type:rest, split at the first colon only, so an id like
            // primary:DCIM/a:b.jpg keeps DCIM/a:b.jpg whole.
            String[] parts = DocumentsContract.getDocumentId(uri).split(":", 2);
            if (parts.length < 2) {
                return null;
            }
            String authority = uri.getAuthority();
            // Only the primary volume of the external storage provider is mapped; any other volume
            // returns null.
            if ("com.android.externalstorage.documents".equals(authority) && "primary".equalsIgnoreCase(parts[0])) {
                return Environment.getExternalStorageDirectory() + "/" + parts[1];
            }
            if ("com.android.providers.media.documents".equals(authority) && "image".equals(parts[0])) {
                // For media documents the part after the colon is the row id, looked up in the
                // external images table.
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{parts[1]});
            }
            return null;
        }
        return getRealFilePath(context, uri);
    }

    /** The path of a file: Uri, or the data column of a content: Uri. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            // A provider that does not know the column, or refuses the query: no path.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
