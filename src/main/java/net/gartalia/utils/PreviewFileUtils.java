/*
 * Downloads a file on a new background thread, then opens it on the UI thread with an ACTION_VIEW
 * intent so another installed app can show it. The extension taken from the URL sets both the
 * download suffix passed to OkHttpUtils and the MIME type. A content URI from the app's
 * FileProvider is preferred, with a file URI fallback only before Android 7. Download and launch
 * failures end in a toast.
 */
package net.gartalia.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

import org.cylerex.okhttp.OkHttpUtils;
import org.cylerex.utils.ToastUtils;

/**
 * 下载文件并用系统中能打开它的应用预览
 */
public class PreviewFileUtils {

    public static void dowloadFile(final String url, final Activity activity) {
        // Computed on the calling thread before the download thread starts, and lowercased so the
        // MIME lookup matches.
        final String ext = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path = OkHttpUtils.download(url, ext);
                    // Starting activities and showing toasts happen on the UI thread, so both
                    // outcomes are posted back through the activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openFile(activity, new File(path), ext);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showMyToast(activity, "文件下载失败");
                        }
                    });
                }
            }
        }).start();
    }

    private static void openFile(Activity activity, File file, String ext) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri uri;
        try {
            // The authority must match the provider declared as packageName + ".fileprovider".
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // that provider shares.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            // 文件不在共享目录下（存储卡未挂载时下载到数据目录）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ToastUtils.showMyToast(activity, "无法打开该文件");
                return;
            }
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        // Lets the receiving app read the content URI; without it the viewer cannot open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showMyToast(activity, "没有可以打开该文件的应用");
        }
    }
}
