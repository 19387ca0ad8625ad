package org.cylerex.okhttp;

import java.io.IOException;

import okhttp3.Response;

/**
 * Callbacks for asynchronous OkHttpUtils requests. They run on an OkHttp worker thread.
 */
public interface IHttpHandle {
    /**
     * 请求失败的处理方法
     * @param e 错误信息
     */
    void onHttpFailure(IOException e);

    /**
     * 请求成功的处理方法
     * @param response 返回数据对象
     */
    void onHttpResponse(Response response);

    /**
     * 下载文件
     * @param filePath 文件位置
     */
    void onFileDownload(String filePath);
}
