package net.gartalia.utils.http;

import java.io.IOException;

public interface IGartaliaHttpHandle {
    /**
     * 请求出错时候回调
     * @param e
     */
    void onHttpFailure(IOException e);

    /**
     * 请求成功时回调
     * @param response 数据
     */
    void onHttpResponse(String response);
}
