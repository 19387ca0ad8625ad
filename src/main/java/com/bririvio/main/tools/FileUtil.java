/*
 * Static helpers for package versions, URL name and extension parsing, copying the bundled
 * cordova.js asset, size formatting and downloading an update package. createFile and
 * downloadUpdateFile share the static updateFile: createFile points it at bririvio/<app_name>.apk
 * under external storage, and downloadUpdateFile then fills it with the response body. Most
 * helpers print and swallow their failures, while downloadUpdateFile throws an IOException
 * instead.
 */
package com.bririvio.main.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 文件与版本相关工具
 */
public class FileUtil {

    /**
     * createFile 之后的更新安装包
     */
    public static File updateFile = null;

    private static final String CORDOVA_JS = "cordova.js";

    /**
     * 版本名，如 6.9.91
     */
    public static String getappVersion(Context context) {
        // A missing package yields null from getPackageInfo, which both version getters turn into
        // an empty string.
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 修订号（versionCode），服务端按它判断版本
     */
    public static String getReviseAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 在子线程中下载文件到 html 缓存目录，完成后回调
     */
    public static void downloadFile(String url, FileDownloadTask.DownloadCompleteCallBack callBack) {
        // Starts a new thread per call and returns at once; FileDownloadTask does the work on that
        // thread.
        new Thread(new FileDownloadTask(url, callBack)).start();
    }

    /**
     * 取地址中最后一个 / 之后的文件名（去掉 ? 之后的参数）
     */
    public static String getFileName(String url) {
        // lastIndexOf returns -1 when there is no slash, so the whole string is kept; for
        // .../a/pic.png?v=2 the result is pic.png.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }

    /**
     * 文件扩展名（不含点），没有时为空串
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        // Uses the last dot, so archive.tar.gz gives gz; the query is already stripped by
        // getFileName, so a.png?x=1 gives png.
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * 把 assets 中的 cordova.js 复制到 path；path 为目录时复制到该目录下
     */
    public static void copyFile(Context context, String path) {
        File dest = new File(path);
        // A trailing slash or an existing directory makes path a folder, so the asset keeps the
        // name cordova.js inside it.
        if (path.endsWith("/") || dest.isDirectory()) {
            dest = new File(dest, CORDOVA_JS);
        }
        // Parent directories are created first so FileOutputStream can open a new file inside a
        // folder that did not exist.
        if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(CORDOVA_JS);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks and writes only the len bytes read, so the last partial buffer
            // adds no stale bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the streams whether or not the copy failed; copy errors
            // are only printed.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean fileIsExists(String path) {
        // A null path is reported as absent instead of throwing.
        return path != null && new File(path).exists();
    }

    /**
     * 删除目录 dir 下名为 name 的文件
     */
    public static void deleteforName(String dir, String name) {
        File file = new File(dir, name);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 字节数转为 KB 或 MB，如 1.50MB
     */
    public static String byteToKbOrMb(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Sizes below 1 MiB use KB even when smaller than 1 KB: 512 bytes gives 0.50KB, and
        // 1,572,864 bytes gives 1.50MB.
        if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        }
        return df.format(size / (1024.0 * 1024.0)) + "MB";
    }

    /**
     * 在外部存储下建更新目录，updateFile 指向其中的 app_name.apk
     */
    public static void createFile(String app_name) {
        File updateDir = new File(Environment.getExternalStorageDirectory(), "bririvio");
        updateFile = new File(updateDir, app_name + ".apk");
        if (!updateDir.exists()) {
            updateDir.mkdirs();
        }
        try {
            // An existing file is kept here; the download later truncates it when it opens the
            // file for writing.
            if (!updateFile.exists()) {
                updateFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载安装包到 createFile(app_name) 建的 updateFile，返回下载的字节数
     */
    public static long downloadUpdateFile(String app_name, String down_url) throws IOException {
        // updateFile is set before connecting, so even a failed request leaves it pointing at this
        // app_name's package.
        createFile(app_name);
        HttpURLConnection connection = (HttpURLConnection) new URL(down_url).openConnection();
        connection.setConnectTimeout(10 * 1000);
        // Any status other than 200, redirects included, is thrown as an IOException carrying the
        // code before any byte is written.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("fail! " + connection.getResponseCode());
        }
        long count = 0;
        try {
            InputStream in = connection.getInputStream();
            try {
                // Passing false for append truncates the file, so a partial package left by an
                // earlier attempt is overwritten rather than extended.
                OutputStream out = new FileOutputStream(updateFile, false);
                try {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        // Counts the bytes actually written, not a header value, so the returned
                        // total reflects what reached the file.
                        count += len;
                    }
                } finally {
                    out.close();
                }
            } finally {
                // The nested finally blocks close the output, then the input, then disconnect, in
                // reverse order of opening, even when a read or a write throws.
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        return count;
    }
}
