/*
 * Cable TV screen that reads a token from shared preferences and, if one is present, runs
 * background HTTP calls to the cable TV account service and only logs their raw responses. Each
 * AsyncTask sends its request in doInBackground and hands the response string, or null if the call
 * threw, to onPostExecute on the main thread. All the tasks read the activity's token field, which
 * is set in onCreate before any task starts.
 */
package net.gartalia.personcenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.Map;
import java.util.TreeMap;

import net.gartalia.BaseActivity;

import org.cylerex.okhttp.OkHttpUtils;

/**
 * 有线电视业务
 */

public class TvHelpActivity extends BaseActivity {
    String token;
    String userTv_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_help);
        token=SharedPreferencesUtil.getInstance(TvHelpActivity.this).getString("token");
        userTv_id=SharedPreferencesUtil.getInstance(TvHelpActivity.this).getString("userTv_id");
        // execute() uses AsyncTask's default serial executor, so the bind-list query finishes
        // before the unbind request starts.
        if(token!=null){
            QueryTvTask queryTvTask = new QueryTvTask();//查询绑定用户列表接口
            queryTvTask.execute();


            //解除绑定
            CancelBindTvTask cancelBindTvTask = new CancelBindTvTask();
            cancelBindTvTask.execute();

        }


    }
    /**
     * 查询绑定用户列表接口
     */

    class QueryTvTask extends AsyncTask {
        /**
         * Kept as a field so that a failed request leaves it null, and that null is what gets
         * logged.
         */
        String result = null;
        @Override
        protected Object doInBackground(Object[] voids) {
            // TreeMap keeps the parameter names sorted, so they reach OkHttpUtils in alphabetical
            // order.
            Map<String, String> map = new TreeMap<>();
            //访问令牌
            map.put("accesstoken", token);

            try {
                 result = OkHttpUtils.get("https://tv-cloud.example/agent/access/kscatv/account/user/get_bind_list", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object s) {
            super.onPostExecute(s);
            Log.i("tvLog", "返回数据:" + s);
        }
    }

    /**
     * 解除绑定接口
     */
      class CancelBindTvTask extends AsyncTask {
        String result = null;
        @Override
        protected Object doInBackground(Object[] voids) {
            Map<String, String> map = new TreeMap<>();
            //访问令牌
            map.put("accesstoken", token);
            //账号类型
            map.put("accounttype", "3");
            //绑定的用户账号
            map.put("cacard", "8512102803286119");
            try {
                 // Sent as a POST with the same sorted parameter map, while the list query uses
                 // GET.
                 result = OkHttpUtils.post("https://tv-cloud.example/agent/access/kscatv/account/user/cancel_bind", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;


        }

        @Override
        protected void onPostExecute(Object s) {
            super.onPostExecute(s);
            Log.i("tvLog", "返回数据:" + s);


        }
    }

    /**
     * 判定用户名是否可用
     */
         class IsuableTask extends AsyncTask {
        String result = null;
        @Override
        protected Object doInBackground(Object[] voids) {
            Map<String, String> map = new TreeMap<>();
            // The stored token is sent as the username whose uniqueness is checked.
            map.put("username", token);
            //账号类型
            map.put("accounttype", "1");
            try {
                 result = OkHttpUtils.get("https://tv-cloud.example/agent/access/kscatv/account/user/name_is_uniqueness", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

        @Override
        protected void onPostExecute(Object s) {
            super.onPostExecute(s);
            Log.i("tvLog", "返回数据:" + s);
        }
    }

}
