/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): asynchronous HTTP requests, handed on to OkHttp 3.
 * The callback runs on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    // 默认超时15秒
    private int timeout = 15 * 1000;

    /** Sets the connect, read and write timeout in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /** Sends the request with no form fields. */
    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, new RequestParams(), callBack);
    }

    /**
     * Unlike xUtils 2, whose send returns an HttpHandler that can cancel the request and calls
     * onStart before the request goes out, this stub returns nothing and calls only onSuccess or
     * onFailure.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).method(method.name(), params.toFormBody()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(mainHandler, callBack, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String result = response.body().string();
                    if (response.isSuccessful()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<String>(result));
                            }
                        });
                    } else {
                        // For a status outside 2xx, msg here is the response body, where xUtils 2
                        // passes the exception's message, which is the status reason phrase.
                        deliverFailure(mainHandler, callBack, new HttpException(response.code(), response.message()), result);
                    }
                } catch (IOException e) {
                    deliverFailure(mainHandler, callBack, new HttpException(e), e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverFailure(Handler mainHandler, final RequestCallBack<String> callBack,
                                       final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
