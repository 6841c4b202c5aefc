/*
 * Starts the system picker for any openable file and turns the Uri it returns into a file path.
 * getPath tries three sources in order: the Uri's own path for file Uris, the MediaStore data
 * column when it names an existing file, and then a copy of the content into the cache directory
 * under the document's display name. queryColumn runs the single-column queries and gives null on
 * any failure.
 */
package com.obveren.yunfile.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件选择与 Uri 转绝对路径
 */
public class UriUtils {

    /**
     * 打开系统文件选择器（任意类型）
     */
    public static void showFileChooser(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // CATEGORY_OPENABLE limits the choice to content that openInputStream can read, which the
        // copy step in getPath needs.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * file:// 直接取路径；content:// 先查 MediaStore 的 _data 列，查不到时把内容复制到缓存目录
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme counts as a plain path, so "/sdcard/a.pdf" comes back as it is.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Schemes other than file and content, such as http, give null.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String data = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        // The column may name a file that is gone or unreadable, so it is used only when the file
        // exists.
        if (data != null && new File(data).exists()) {
            return data;
        }
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null || name.equals("")) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.equals("")) {
            name = "file";
        }
        // A slash would turn the name into a path below the cache, so "a/b.pdf" is stored as
        // "a_b.pdf".
        name = name.replace('/', '_');
        // The name alone chooses the file, so a second document with the same name overwrites the
        // earlier copy.
        File out = new File(context.getCacheDir(), name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            // Both streams are closed in finally after this path is computed.
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 when the provider leaves out the requested column, and
                // that case falls through to null.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
