/*
 * Shows a carousel item's page in the inherited Cordova web view and fetches its read count from a
 * web API. onCreate reads "picId" and "url" from the intent, shows the read-count row and posts
 * picId before calling super.onCreate. The response is parsed with Gson, and the first data item's
 * click count is written into carsel_read_count. onResume loads the URL again every time the
 * screen returns to the front.
 */
package net.gartalia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.gartalia.bean.CarselDetailBean;

public class CarseDetailActivity  extends WebBaseActivity {


    String url;
    String picId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and the request started before super.onCreate, so this class's views
        // exist before WebBaseActivity's own setup runs.
        setContentView(R.layout.activity_carse_detail);
        picId = getIntent().getStringExtra("picId");
        url = getIntent().getStringExtra("url");
        findViewById(R.id.read_count_layout).setVisibility(View.VISIBLE);

        getCarselDetail(picId);
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取详情
     */
    public void getCarselDetail( String picId) {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("picId", picId);
        // picId is sent as a POST form field. A null picId from a missing intent extra goes out
        // unchanged.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.portal.example/home/getCarouselDetail.do",params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("carsel", "carsel--" + result);
                Gson gson = new Gson();
                try {
                    CarselDetailBean read_dateBean = gson.fromJson(result, CarselDetailBean.class);
                    // Parsing and field access sit inside the try, so bad JSON or a null body is
                    // printed and the count stays as the layout left it.
                    List<CarselDetailBean.DataBean> data = read_dateBean.getData();
                    // Only the first data item is shown; an empty list leaves the count untouched.
                    if (data != null && data.size() > 0) {
                        ((TextView) findViewById(R.id.carsel_read_count)).setText(data.get(0).getHomeClickNum() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not just the first, so returning from another screen restarts
        // the page.
        cordovaWebView.loadUrl(url);

    }


    /**
     * HTML prefix that sets UTF-8, a fixed non-zoomable viewport and image sizing at 90%; footer
     * closes the body and document.
     */
    String header="<!DOCTYPE html>"+
        "<html>"  +
            "<head>"+
            "<meta charset='UTF-8'>"+
            "<meta name='msapplication-tap-highlight' content='no>"+
            "<meta name='viewport' content='width=device-width, initial-scale=1,"+
            "maximum-scale=1.0, minimum-scale=1.0, user-scalable=0'>" +
            "<meta name='apple-mobile-web-app-capable'"+
            "content='yes' />"
            +"<style>img { width: 90%; height: 90%;align-self: center;}</style>"+
            "</head>" +

            "<body>";

    String footer="</body>"+"</html>";

}
