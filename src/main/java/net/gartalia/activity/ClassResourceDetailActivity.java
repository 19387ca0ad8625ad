/*
 * Loads and shows the details of one lesson resource, and lets the user play its video or download
 * its file. onCreate wires the back, play and download buttons, then starts DetailTask. DetailTask
 * posts the four ids from the launching Intent and fills the title, info line and description from
 * the JSON reply. videoUrl and fileUrl are the state shared between that reply and the click
 * handlers. Back presses go to the player first.
 */
package net.gartalia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bririvio.main.R;

import java.util.Map;
import java.util.TreeMap;

import lansaza.Player;

import net.gartalia.BaseActivity;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.PreviewFileUtils;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.cylerex.utils.ToastUtils;
import org.json.JSONObject;

/**
 * 微课资源详情：显示课程介绍，可播放视频、下载资料
 */
public class ClassResourceDetailActivity extends BaseActivity {

    /**
     * Written only in DetailTask.onPostExecute, so both URLs stay null until a reply has been
     * parsed; the click handlers read whatever value is current at click time.
     */
    private String videoUrl;
    private String fileUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_resource_detail);
        CommonUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.gg_title)).setText("课程详情");
        findViewById(R.id.gg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.resource_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the reply arrives this passes null; after it, the button is hidden
                // whenever the reply carried no video URL.
                Player.INSTANCE().play(ClassResourceDetailActivity.this, videoUrl);
            }
        });
        findViewById(R.id.resource_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewFileUtils.dowloadFile(fileUrl, ClassResourceDetailActivity.this);
            }
        });
        // The request runs on a worker thread, and its result is applied to the views in
        // onPostExecute on the UI thread.
        new DetailTask().execute();
    }

    @Override
    public void onBackPressed() {
        // 全屏播放时先退出全屏
        if (!Player.INSTANCE().onBackPress()) {
            // Reached only when the player's onBackPress returned false, meaning it did not
            // consume the press.
            super.onBackPressed();
        }
    }

    /**
     * 查询资源详情
     */
    class DetailTask extends AsyncTask {
        /**
         * Set by doInBackground on the worker thread and read by onPostExecute afterwards; null
         * means the post finished without throwing.
         */
        String error = null;

        @Override
        protected Object doInBackground(Object[] objects) {
            // Extras missing from the Intent go into the map as null values.
            Map<String, String> map = new TreeMap<>();
            map.put("resourceId", getIntent().getStringExtra("resourceId"));
            map.put("dataId", getIntent().getStringExtra("dataId"));
            map.put("courseId", getIntent().getStringExtra("courseId"));
            map.put("levelId", getIntent().getStringExtra("levelId"));
            try {
                return GartaliaHttpUtils.post("https://api.lessons.example/agent_weike/ms/getClassResourceDetail", map);
            } catch (GartaliaHttpErrorException e) {
                // A server-side error carries its own message in getData; any other exception
                // becomes a generic network-error text.
                error = e.getData();
            } catch (Exception e) {
                error = "网络错误";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // An exception shows its message, and a null reply without an exception shows the
            // not-found text; in both cases the views keep their layout defaults.
            if (error != null || o == null) {
                ToastUtils.showMyToast(ClassResourceDetailActivity.this, error == null ? "未找到该资源" : error);
                return;
            }
            try {
                // The reply must be a JSON object string; if parsing fails, the failure is only
                // logged and the fields stay empty. The info line joins school, grade, course and
                // view count, such as "school  grade course  12次观看".
                JSONObject detail = new JSONObject((String) o);
                ((TextView) findViewById(R.id.resource_title)).setText(detail.optString("homeTitle"));
                ((TextView) findViewById(R.id.resource_info)).setText(detail.optString("schoolName") + "  "
                        + detail.optString("gradeName") + " " + detail.optString("courseName")
                        + "  " + detail.optInt("homeViewCount") + "次观看");
                ((TextView) findViewById(R.id.resource_describe)).setText(detail.optString("describe"));
                // optString returns an empty string for a missing key, so a missing URL hides its
                // button through the isEmpty checks below.
                videoUrl = detail.optString("videoUrl");
                fileUrl = detail.optString("fileUrl");
                findViewById(R.id.resource_play).setVisibility(TextUtils.isEmpty(videoUrl) ? View.GONE : View.VISIBLE);
                findViewById(R.id.resource_download).setVisibility(TextUtils.isEmpty(fileUrl) ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
