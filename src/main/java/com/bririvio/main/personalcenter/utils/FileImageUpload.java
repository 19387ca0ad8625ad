/*
 * Posts a local file to a URL as multipart form data. The audio variant wraps the same blocking
 * call and reports start, success or failure to a listener on the calling thread.
 */
package com.bririvio.main.personalcenter.utils;

import com.bririvio.main.common.interfaces.UploadProgressListener;

import java.io.File;

import org.cylerex.okhttp.OkHttpUtils;

/**
 * 上传图片、语音文件（multipart 表单，文件字段名 file）
 */
public class FileImageUpload {

    /** 上传中 */
    public static final int UPLOADING = 1;
    /** 收到服务端返回 */
    public static final int UPLOAD_DONE = 2;
    /** 上传失败 */
    public static final int UPLOAD_FAIL = 3;

    /**
     * @return 服务端返回的 JSON，失败时为 null
     */
    public static String uploadFileImage(String filePath, String url) {
        try {
            return OkHttpUtils.upload(url, null, "file", new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing file, becomes null, so callers can tell failure
            // apart only by null.
            return null;
        }
    }

    /**
     * 上传语音，进度和结果通过 listener 返回：type 为 UPLOADING、UPLOAD_DONE 或 UPLOAD_FAIL
     */
    public static void uploadFileAudio(String filePath, String url, UploadProgressListener listener) {
        listener.onClickProgress(UPLOADING, 0, null);
        String result = uploadFileImage(filePath, url);
        if (result == null) {
            listener.onClickProgress(UPLOAD_FAIL, 0, null);
        } else {
            // Progress jumps from 0 straight to 100; no values in between are reported.
            listener.onClickProgress(UPLOAD_DONE, 100, result);
        }
    }
}
