/*
 * Base IHttpHandle that reads a raw OkHttp response as a JSON code/data envelope. Code "0" sends
 * the data string to onHttpSuccess, any other code goes to onHttpErrorCode, and a body read
 * failure goes to onHttpFailure. Both of the last two only log by default. Subclasses must
 * implement onHttpSuccess and onFileDownload.
 */
package org.cylerex.okhttp;

import android.util.Log;

import java.io.IOException;

import okhttp3.Response;

import org.cylerex.utils.JsonUtils;

public abstract class AbstractHttpHandle implements IHttpHandle {

    @Override
    public void onHttpFailure(IOException e) {
        // String.valueOf logs the text "null" when the exception has no message.
        Log.e("okHttp", String.valueOf(e.getMessage()), e);
    }

    @Override
    public void onHttpResponse(Response response) {
        try {
            Result result = JsonUtils.readString(response.body().string(), Result.class);
            // Comparing from the literal side means a missing code does not throw. A missing code
            // is then passed to onHttpErrorCode as null.
            if("0".equals(result.getCode())) {
                this.onHttpSuccess(result.getData());
            }else {
                this.onHttpErrorCode(result.getCode(), result.getData());
            }
        } catch (IOException e) {
            this.onHttpFailure(e);
        }
    }

    public abstract void onHttpSuccess(String response);

    public void onHttpErrorCode(String code, String errMsg)
    {
        Log.e("okHttp", "http请求失败" + code + " " + errMsg);
    }

    private class Result{
        /**
         * 返回码
         */
        private String code;

        /**
         * 返回数据
         */
        private String data;
        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
