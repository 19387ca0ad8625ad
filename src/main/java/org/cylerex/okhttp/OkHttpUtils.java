/*
 * Static helpers over OkHttp for GET, form and JSON POST, multipart upload and file download. Each
 * request is made on a newly built OkHttpClient. The blocking variants go through executeCall and
 * rethrow IOException as the unchecked OkHttpException. The variants taking an IHttpHandle enqueue
 * the call and report on OkHttp's callback thread. Form and JSON POSTs can add a think2jwt header,
 * taken from the stored access token or passed in, together with caller headers. Downloads are
 * written under DEFAULT_DOWNLOAD_PATH with a time-based name.
 */
package org.cylerex.okhttp;

import com.bririvio.main.tools.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.cylerex.exception.OkHttpException;
import org.cylerex.utils.FileUtils;

public class OkHttpUtils
{

    /**
     * Default encoding that the get overloads use for query-string values.
     */
    public static final String UTF8_ENCODING = "utf-8";

    /**
     * Content type for the bodies built by createJsonPostCall.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    // 文件默认存储路径
    private static final String DEFAULT_DOWNLOAD_PATH = FileUtils.getMountedDataDirectory() + "/cylerex/download/";

    private OkHttpUtils()
    {
    }

    /**
     * Appends each parameter as key=value, URL-encoding only the value. The separator is ? unless
     * the URL already contains one, and & after that. Example: /list with {page: 2} gives
     * /list?page=2, and /list?x=1 gives /list?x=1&page=2. Parameters follow the map's iteration
     * order, and a null or empty map returns the URL unchanged.
     */
    private static String getUrl(String url, Map<String, String> params,
            String encoding) throws UnsupportedEncodingException
    {
        if (null != params && params.size() > 0)
        {
            for (Map.Entry<String, String> obj : params.entrySet())
            {
                // Keys are appended as given, so they must already be URL-safe.
                String param = obj.getKey() + "="
                        + URLEncoder.encode(obj.getValue(), encoding);

                if (url.contains("?"))
                {
                    url += ("&" + param);
                } else
                {
                    url += ("?" + param);
                }
            }
        }
        return url;
    }

    public static String get(String url)
    {
        return get(url, null, UTF8_ENCODING);
    }

    public static String get(String url, Map<String, String> params)
    {
        return get(url, params, UTF8_ENCODING);
    }

    /**
     * Blocking, so it must run off the Android main thread. An unknown encoding name raises
     * UnsupportedEncodingException, an IOException, so it also surfaces as OkHttpException.
     */
    public static String get(String url, Map<String, String> params,
            String encoding)
    {
        try
        {
            String newUrl = getUrl(url, params, encoding);
            Request request = new Request.Builder().url(newUrl).build();
            Call call = new OkHttpClient().newCall(request);
            return executeCall(call);
        } catch (IOException e)
        {
            throw new OkHttpException(e);
        }
    }

    /**
     * A missing body yields an empty string instead of null. string() reads the whole body into
     * memory and closes it.
     */
    public static String getResponseString(Response response)
            throws IOException
    {
        ResponseBody body = response.body();
        return null == body ? "" : body.string();
    }

    /**
     * HTTP error statuses do not throw. Their body is returned like any other, and only transport
     * or read failures become OkHttpException.
     */
    private static String executeCall(Call call)
    {
        try
        {
            return getResponseString(call.execute());
        } catch (IOException e)
        {
            throw new OkHttpException(e);
        }
    }

    /**
     * Callbacks run on OkHttp's dispatcher thread, not the main thread. With a handle, the handle
     * takes over the response and must consume or close it. Without one, the response is closed
     * here.
     */
    private static void enqueueCall(Call call, final IHttpHandle handle)
    {
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                if (null != handle)
                {
                    handle.onHttpFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException
            {
                if (null != handle)
                {
                    handle.onHttpResponse(response);
                } else
                {
                    response.close();
                }
            }
        });
    }

    /**
     * Sends params as a URL-encoded form and adds the stored access_token as think2jwt, plus a
     * content-type header. The request is rebuilt through newBuilder, and builder.headers replaces
     * its whole header set with the one assembled here.
     */
    public static Call createPostCall(String url, Map<String, String> params)
    {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (null != params)
        {
            for (Map.Entry<String, String> obj : params.entrySet())
            {
                formBuilder.add(obj.getKey(), obj.getValue());
            }
        }
        //获取非登录缓存信息 未必能获取到
        String token = SharedPreferencesUtil.getInstance().getString("access_token");
        Request origin = new Request.Builder().url(url).post(formBuilder.build()).build();
        Request.Builder builder = origin.newBuilder();
        Headers.Builder headerBuilder = origin.headers().newBuilder();
        // Headers.Builder.add rejects a null value with an exception, so the stored token must be
        // non-null for the call to be built.
        headerBuilder.add("think2jwt",token);
        headerBuilder.add("content-type","application/json;charset=utf-8");
        builder.headers(headerBuilder.build());
        Request request = builder.build();
        return new OkHttpClient().newCall(request);
    }

    /**
     * Form POST with caller headers. Caller headers and think2jwt with the stored token are added
     * only when headParams is non-empty. Otherwise the request goes out with no extra headers.
     */
    public static Call createPostCall(String url, Map<String, String> params,Map<String, String> headParams)
    {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (null != params)
        {
            for (Map.Entry<String, String> obj : params.entrySet())
            {
                formBuilder.add(obj.getKey(), obj.getValue());
            }
        }
        //获取非登录缓存信息 未必能获取到
        String token = SharedPreferencesUtil.getInstance().getString("access_token");
        Request origin = new Request.Builder().url(url).post(formBuilder.build()).build();
        Request.Builder builder = origin.newBuilder();
        Request request;
        Headers.Builder headerBuilder = origin.headers().newBuilder();
        if (headParams != null && headParams.size() > 0) {
            for (Map.Entry<String, String> obj : headParams.entrySet()) {
                headerBuilder.add(obj.getKey(), obj.getValue());
            }
            headerBuilder.add("think2jwt",token);
            builder.headers(headerBuilder.build());
            request = builder.build();}else {
            request = builder.build();
        }
        return new OkHttpClient().newCall(request);
    }
    /**
     * 创建一个OkHttpClient的Post请求 附加了头信息
     *
     * @param url
     *            地址
     * @param params
     *            键值对
     * @return Call
     */
    public static Call createPostCall(String url, Map<String, String> params,Map<String, String> headParams,String token)
    {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (null != params)
        {
            for (Map.Entry<String, String> obj : params.entrySet())
            {
                formBuilder.add(obj.getKey(), obj.getValue());
            }
        }
        Request origin = new Request.Builder().url(url).post(formBuilder.build()).build();
        Request.Builder builder = origin.newBuilder();
        Request request;
        Headers.Builder headerBuilder = origin.headers().newBuilder();
        // Here the token comes from the caller. As in the other header-map variants, it is sent
        // only when headParams has at least one entry.
        if (headParams != null && headParams.size() > 0) {
            for (Map.Entry<String, String> obj : headParams.entrySet()) {
                headerBuilder.add(obj.getKey(), obj.getValue());
            }
            headerBuilder.add("think2jwt",token);
            builder.headers(headerBuilder.build());
            request = builder.build();
        }else {
            request = builder.build();
        }
        return new OkHttpClient().newCall(request);
    }

    /**
     * 创建一个OkHttpClient的Post请求 附加了自定义头信息
     *
     * @param url
     *            地址
     * @param params
     *            键值对
     * @return Call
     */
    public static Call createPostCall(String url, Map<String, String> params,String token)
    {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (null != params)
        {
            for (Map.Entry<String, String> obj : params.entrySet())
            {
                formBuilder.add(obj.getKey(), obj.getValue());
            }
        }

        Request origin = new Request.Builder().url(url).post(formBuilder.build()).build();
        Request.Builder builder = origin.newBuilder();
        Headers.Builder headerBuilder = origin.headers().newBuilder();
        // The token is always added here. Unlike the two-argument form, no content-type header is
        // set.
        headerBuilder.add("think2jwt",token);
        builder.headers(headerBuilder.build());
        Request request = builder.build();
        return new OkHttpClient().newCall(request);
    }


    /**
     * Sends json as the raw body with the application/json type and no extra headers.
     */
    public static Call createJsonPostCall(String url, String json)
    {
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url).post(requestBody)
                .build();
        return new OkHttpClient().newCall(request);
    }

    /**
     * Follows the same header rule as the form variants: headParams and think2jwt are applied only
     * when headParams is non-empty.
     */
    public static Call createJsonPostCall(String url,Map<String, String> headParams,String token, String json)
    {
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request origin = new Request.Builder().url(url).post(requestBody).build();
        Request.Builder builder = origin.newBuilder();
        Headers.Builder headerBuilder = origin.headers().newBuilder();
        Request request;
        if (headParams != null && headParams.size() > 0) {
            for (Map.Entry<String, String> obj : headParams.entrySet()) {
                headerBuilder.add(obj.getKey(), obj.getValue());
            }
            headerBuilder.add("think2jwt",token);
            builder.headers(headerBuilder.build());
            request = builder.build();
        }else {
            request = builder.build();
        }
        return new OkHttpClient().newCall(request);
    }

    public static Call createJsonPostCall(String url,Map<String, String> headParams,String token, String json,int connectSecond)
    {
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request origin = new Request.Builder().url(url).post(requestBody).build();
        Request.Builder builder = origin.newBuilder();
        Headers.Builder headerBuilder = origin.headers().newBuilder();
        Request request;
        if (headParams != null && headParams.size() > 0) {
            for (Map.Entry<String, String> obj : headParams.entrySet()) {
                headerBuilder.add(obj.getKey(), obj.getValue());
            }
            headerBuilder.add("think2jwt",token);
            builder.headers(headerBuilder.build());
            request = builder.build();}else {
            request = builder.build();
        }

        // One connectSecond value bounds connect, read and write, and also the whole call, with
        // retries on connection failure turned off. With connectSecond = 10, the call fails after
        // at most ten seconds in total.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(connectSecond, TimeUnit.SECONDS).retryOnConnectionFailure(false).
                writeTimeout(connectSecond, TimeUnit.SECONDS).readTimeout(connectSecond,TimeUnit.SECONDS).callTimeout(connectSecond, TimeUnit.SECONDS).build();
        return client.newCall(request);
    }

    /**
     * Blocking form POST with the stored token. Returns the body text or throws OkHttpException.
     */
    public static String post(String url, Map<String, String> params)
    {
        return executeCall(createPostCall(url, params));
    }
    /**
     * Uses the createPostCall(url, params, token) overload, so access_token is sent in place of
     * the stored token and no content-type header is added.
     */
    public static String post(String url, Map<String, String> params,String access_token)
    {
        return executeCall(createPostCall(url, params,access_token));
    }

    /**
     * 发送附加头信息的post请求
     *
     * @param url
     *            地址
     * @param params
     *            键值对
     * @param headParams
     *
     */
    public static String post(String url, Map<String, String> params,Map<String, String> headParams)
    {
        return executeCall(createPostCall(url, params,headParams));
    }

    /**
     * 发送附加头信息的post请求
     *
     * @param url
     *            地址
     * @param params
     *            键值对
     * @param headParams
     *
     */
    public static String post(String url, Map<String, String> params,Map<String, String> headParams,String access_token)
    {
        return executeCall(createPostCall(url, params,headParams,access_token));
    }

    /**
     * Json is raw POST 发送一个json
     *
     * @param url
     *            地址
     * @param json
     *            数据
     * @return 返回的内容
     */
    public static String JsonPost(String url, String json)
    {
        return executeCall(createJsonPostCall(url, json));
    }

    /**
     * Asynchronous form of post(url, params). The response reaches the handle on OkHttp's thread.
     */
    public static void post(String url, Map<String, String> params,
            IHttpHandle httpHandle)
    {
        enqueueCall(createPostCall(url, params), httpHandle);
    }

    /**
     * Each saved file is named from the current millisecond and ext, so ext "png" gives <download
     * path>/<millis>.png. ext is passed without its dot.
     */
    private static String saveFile(Response response, String ext)
            throws IOException
    {
        ResponseBody body = response.body();
        if (null == body)
        {
            throw new OkHttpException("OK http response body is null");
        }
        String filePath = DEFAULT_DOWNLOAD_PATH + System.currentTimeMillis()
                + "." + ext;
        FileUtils.saveFile(body.byteStream(), filePath);
        return filePath;
    }

    /**
     * Blocking. Returns the saved file's path and rethrows any IOException as OkHttpException.
     */
    public static String download(String url, String ext)
    {
        Request request = new Request.Builder().url(url).build();
        Call call = new OkHttpClient().newCall(request);
        try
        {
            Response response = call.execute();
            return saveFile(response, ext);
        } catch (IOException e)
        {
            throw new OkHttpException(e);
        }
    }

    /**
     * The body is saved on OkHttp's thread, and then the path goes to onFileDownload.
     * onHttpFailure receives only the transport failures OkHttp reports.
     */
    public static void download(String url, final String ext,
            final IHttpHandle iHttpHandle)
    {
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                if (null != iHttpHandle)
                {
                    iHttpHandle.onHttpFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException
            {
                if (null != iHttpHandle)
                {
                    String filePath = saveFile(response, ext);
                    iHttpHandle.onFileDownload(filePath);
                }
            }
        });
    }

    /**
     * Builds a multipart/form-data body. Each param becomes a text part, and each file becomes a
     * part named by its map key, carrying the file's own name and an octet-stream type. Null maps
     * are skipped.
     */
    public static Call createMultipartBodyCall(String url,
            Map<String, String> params, Map<String, File> files)
    {
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if (null != params)
        {
            for (Map.Entry<String, String> obj : params.entrySet())
            {
                multipartBodyBuilder.addFormDataPart(obj.getKey(),
                        obj.getValue());
            }
        }
        if (null != files)
        {
            for (Map.Entry<String, File> file : files.entrySet())
            {
                File obj = file.getValue();
                String filename = obj.getName();
                // The file's contents are read when the request body is written during the call,
                // not at this point.
                RequestBody requestBody = RequestBody.create(
                        MediaType.parse("application/octet-stream"), obj);
                multipartBodyBuilder.addFormDataPart(file.getKey(), filename,
                        requestBody);
            }
        }
        Request request = new Request.Builder().url(url)
                .post(multipartBodyBuilder.build()).build();
        return new OkHttpClient().newCall(request);
    }

    /**
     * 上传文件
     * 
     * @param url
     * @param params
     * @param files
     * @return
     */
    public static String upload(String url, Map<String, String> params,
            Map<String, File> files)
    {
        return executeCall(createMultipartBodyCall(url, params, files));
    }

    /**
     * Wraps the single file in a one-entry map for the multi-file overload.
     */
    public static String upload(String url, Map<String, String> params,
            String key, File file)
    {
        Map<String, File> files = new HashMap<>();
        files.put(key, file);
        return upload(url, params, files);
    }

    public static String upload(String url, Map<String, String> params,
            String key, String fileName)
    {
        // FileUtils.createFile turns the name into a File before the upload.
        File file = FileUtils.createFile(fileName);
        return upload(url, params, key, file);
    }

    /**
     * Asynchronous upload. Results go to the handle through enqueueCall, on OkHttp's thread.
     */
    public static void upload(String url, Map<String, String> params,
            Map<String, File> files, IHttpHandle httpHandle)
    {
        enqueueCall(createMultipartBodyCall(url, params, files), httpHandle);
    }

    public static void upload(String url, Map<String, String> params,
            String key, File file, IHttpHandle iHttpHandle)
    {
        Map<String, File> files = new HashMap<>();
        files.put(key, file);
        upload(url, params, files, iHttpHandle);
    }

    public static void upload(String url, Map<String, String> params,
            String key, String fileName, IHttpHandle iHttpHandle)
    {
        File file = FileUtils.createFile(fileName);
        upload(url, params, key, file, iHttpHandle);
    }
}
