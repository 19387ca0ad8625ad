/*
 * Lets a logged-in user enter a real name and an identity-card number, or shows the ones already
 * stored. initView wires the views, checks login, and uses the stored CardNo preference to choose
 * between the entry form and the read-only view. The commit button validates the input, asks for
 * confirmation in a dialog, checks login again, and then starts bindIdCardTask, which posts the
 * data in the background. On success the task updates the local user row through LitePal, posts a
 * sticky CloseMy event on EventBus and finishes the activity. One particular server error code
 * instead reruns the task with a network time.
 */
package net.gartalia.personcenter;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.tools.DialogUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.UpdateOrDeleteCallback;
import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.ToastUtils;

public class CardIDActivity extends TitleActivity implements View.OnClickListener{

    private EditText etCode1,etCode2,etName;
    private Button btnCommit;

    /**
     * Confirmation dialog, created again on each valid commit click. Both of its button listeners
     * dismiss it through this field, so it is assigned before either button can be pressed.
     */
    private Dialog dialog;

    private TextView tvTitle;

    /**
     * Read-only views, filled from the stored preferences when a card number already exists.
     */
    private TextView tvCode, tvName;

    /**
     * llAdd holds the entry form and llLook the stored details. The login success callback in
     * initView shows one of them and hides the other.
     */
    private LinearLayout llAdd, llLook;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardid);
    }

    @Override
    protected void initView() {
        findViewById(R.id.bt_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle = (TextView)findViewById(R.id.tv_middle_content);

        tvCode = (TextView)findViewById(R.id.tv_look_code);
        tvName = (TextView)findViewById(R.id.tv_look_name);


        llAdd = (LinearLayout) findViewById(R.id.ll_add);
        llLook = (LinearLayout) findViewById(R.id.ll_look);

        etCode1 = (EditText) findViewById(R.id.et_cardid_code_first);
        etCode2 = (EditText) findViewById(R.id.et_cardid_code_second);
        etName = (EditText) findViewById(R.id.et_catdid_name);

        btnCommit = (Button) findViewById(R.id.bt_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order name, first number, second number, equality, format. The
                // first failing check shows its toast and returns, so each click shows at most one
                // message.
                if(TextUtils.isEmpty(etName.getText())){
                    Toast.makeText(CardIDActivity.this, "请输入真实姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(etCode1.getText())){
                    Toast.makeText(CardIDActivity.this, "请输入身份证号码！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(etCode2.getText())){
                    Toast.makeText(CardIDActivity.this, "请再次输入身份证号码！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The two entries are compared as exact strings, so a trailing letter typed in
                // different case counts as a mismatch.
                if(!etCode1.getText().toString().equals(etCode2.getText().toString())){
                    Toast.makeText(CardIDActivity.this, "两次输入身份证号码不一致！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The whole string must be 15 or 18 characters: 14 or 17 digits followed by one
                // digit or letter. For example, seventeen digits followed by X matches, while
                // sixteen digits fit neither branch and are rejected.
                String regEx = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";

                Pattern p = Pattern.compile(regEx);

                Matcher m = p.matcher(etCode1.getText().toString());

                if(!m.matches()){
                    Toast.makeText(CardIDActivity.this, "身份证号码格式不对！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The first listener only dismisses the dialog. The second dismisses it, confirms
                // login and starts the upload, reading the name and number fields again at that
                // moment.
                dialog = DialogUtil.getInstance().addCardIdDialog(CardIDActivity.this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                UserIdUtils.getInstence().checkLogin(CardIDActivity.this, new UserIdUtils.UserInfoBack() {
                                    @Override
                                    public void success(UserInfoBeanItem user) {
                                        // The user id becomes a string by concatenation, and the
                                        // first request carries the local time from
                                        // DatetimeUtils.now().
                                        new bindIdCardTask(""+user.getUser_id(), etName.getText().toString(),
                                                etCode1.getText().toString(), DatetimeUtils.now()).execute();
                                    }

                                    // When login fails or the login dialog is needed, nothing
                                    // happens here, so the upload does not start.
                                    @Override
                                    public void fail(String code) {

                                    }

                                    @Override
                                    public void showLoginDialog(String code) {

                                    }
                                });

                            }
                        });

                dialog.show();
            }
        });

        // Chooses the screen mode from the CardNo preference. If it is null or empty, the entry
        // form is shown with the adding title. Otherwise the stored number and name are shown
        // read-only.
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem user) {
                String realName = SharedPreferencesUtil.getInstance().getString("realName");
                String CardNo = SharedPreferencesUtil.getInstance().getString("CardNo");
                if(TextUtils.isEmpty(CardNo)){
                    llAdd.setVisibility(View.VISIBLE);
                    llLook.setVisibility(View.GONE);
                    tvTitle.setText("添加身份证信息");
                }else{
                    tvTitle.setText("身份证信息");
                    llAdd.setVisibility(View.GONE);
                    llLook.setVisibility(View.VISIBLE);
                    tvCode.setText(CardNo);
                    tvName.setText(realName);
                }
            }

            @Override
            public void fail(String code) {

            }

            @Override
            public void showLoginDialog(String code) {

            }
        });


    }

    @Override
    public void onClick(View view) {
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }



    /**
     * Uploads one name and card number for one user. The error and code fields are written in
     * doInBackground and read in onPostExecute to pick the outcome.
     */
    class bindIdCardTask extends AsyncTask{

        String error = null;
        String code = null;

        String userId,name,idCard;
        long time;

        public bindIdCardTask(String userId, String name, String idCard, long time){
            this.userId = userId;
            this.name = name;
            this.idCard = idCard;
            this.time = time;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // TreeMap keeps its keys sorted, so the parameters reach postSign in the order idCard,
            // name, userId.
            Map<String,String> params = new TreeMap<>();
            params.put("userId", userId);
            params.put("name", name);
            params.put("idCard", idCard);
            try {
                // The post result goes to onPostExecute. On any exception the method falls through
                // and returns an empty string, with error set.
                return GartaliaHttpUtils.postSign("https://user.app-center.example/ucenter/addIdCard.do",params,time);
            }catch (GartaliaHttpErrorException e){
                // A server error supplies both a message and a code. The code is set only here,
                // and onPostExecute uses it to detect the retry case.
                error = e.getData();
                code = e.getCode();
            }catch (Exception e){
                // Any other failure gets a fixed network-error message and leaves code null.
                error = "网络错误";
            }

            return "";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // For this one code, the state is cleared and a new task with the same user, name and
            // number is built on a separate thread. That task uses DatetimeUtils.getNetWorkTime()
            // instead of the local time. Each time the same code comes back, another attempt
            // starts.
            if("00104".equals(code)){
                code = null;
                error = null;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new bindIdCardTask(userId, name, idCard, DatetimeUtils.getNetWorkTime()).execute();
                    }
                }).start();
            }else if(error != null){
                // Any other failure only shows its message centred, and the activity stays open so
                // the form can be submitted again.
                ToastUtils.show(CardIDActivity.this, error, Gravity.CENTER);
            }else{
                try{

                    // On success, real_name and id_card are written into every local
                    // UserInfoBeanItem row whose user_id matches. The update runs asynchronously,
                    // and its callback only logs the number of rows changed.
                    ContentValues values = new ContentValues();
                    values.put("real_name", name);
                    values.put("id_card", idCard);
                    DataSupport.updateAllAsync(UserInfoBeanItem.class, values, "user_id=?", userId).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int i) {
                            Log.i("usercenter", "rowsAffected-----"+i);

                        }
                    });

                    // The event is sticky and is posted before finish, so a subscriber that
                    // registers afterwards still receives it.
                    EventBus.getDefault().postSticky(new CloseMy());
                    finish();
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * Posted on EventBus after a successful bind. It carries no data.
     */
    public static class CloseMy{

    }

}
