/*
 * Runs teacher sign-in for a training session from a scanned QR result passed in the intent. On
 * start it hides the header icons and training details, then fetches a cached token; only once
 * that arrives does it parse the QR text. Three posts then follow in sequence: the QR JSON plus
 * token goes to VerifyQRCode; on success the rule id and token go to GetTrainInfo, which reveals
 * the date, time, name and sign-in button; tapping that button checks login and posts SaveSignLog.
 * The token, ruleId and phoneNo fields carry data between these steps, so each step relies on the
 * earlier one having set them.
 */
package net.gartalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import net.gartalia.BaseActivity;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.Interfaces.InfoInterfaces;
import net.gartalia.bean.TeacherSignInBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CacheUtils;
import net.gartalia.utils.DateUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.cylerex.utils.ToastUtils;

public class ScanActivity extends BaseActivity {

    @BindView(R.id.person_title)
    TextView personTitle;
    @BindView(R.id.person_image)
    ImageView personImage;
    @BindView(R.id.person_text)
    TextView personText;
    @BindView(R.id.person_right_image)
    ImageView personRightImage;

    @BindView(R.id.text_traindate)
    TextView textTraindate;
    @BindView(R.id.text_traintime)
    TextView textTraintime;
    @BindView(R.id.text_mingcheng)
    TextView textMingcheng;
    @BindView(R.id.teacher_signin)
    ImageView teacherSignin;

    /**
     * Raw QR text from the "result" intent extra.
     */
    String result;
    String url, phoneNo;
    /**
     * Stays null until the cache callback fires; every later request sends it as AccessToken.
     */
    String token = null;
    /**
     * Set only after the QR text passes the RuleId and Time check; SaveSignLog reads it when the
     * sign-in button is tapped.
     */
    private String ruleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);
        personTitle.setText("签到培训");
        personImage.setVisibility(View.GONE);
        personText.setVisibility(View.GONE);
        personRightImage.setVisibility(View.GONE);
        // The training details and sign-in button stay hidden until GetTrainInfo succeeds.
        textTraindate.setVisibility(View.GONE);
        textTraintime.setVisibility(View.GONE);
        textMingcheng.setVisibility(View.GONE);
        teacherSignin.setVisibility(View.GONE);
        result = getIntent().getStringExtra("result");
        url = "https://smart.example/AppApi/api/AppTrain";
        // setResult runs inside this callback so the token is already set when the first request
        // is built; on failure nothing happens and the screen stays empty.
        CacheUtils.getInstence().getCacheEduToken(false, this, new InfoInterfaces() {
            @Override
            public void success(String resultString) {
                token = resultString;
                setResult(result);
            }

            @Override
            public void fail(String result) {

            }
        });

    }


    @OnClick({R.id.person_back, R.id.teacher_signin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.person_back:
                finish();
                break;
            case R.id.teacher_signin://教师签到
                // Sign-in needs a logged-in user: success supplies the phone number before the log
                // is posted, failure opens the login screen.
                UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
                    @Override
                    public void success(UserInfoBeanItem userInfoBeanItem) {
                        phoneNo = userInfoBeanItem.getTelphone();
                        SaveSignLog(ruleId);
                    }

                    @Override
                    public void showLoginDialog(String errorMsg) {

                    }

                    @Override
                    public void fail(String errorMsg) {
                        Intent intent = new Intent(ScanActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });

                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Named like Activity.setResult but takes a String, so it is a separate method. Null or empty
     * input closes the screen; text that is not JSON only prints a stack trace.
     */
    private void setResult(String result1) {
        if (!("".equals(result1) || null == result1)) {
            try {
                JSONObject jsonObject = new JSONObject(result1);
                String ruleId = jsonObject.optString("RuleId");
                String time = jsonObject.optString("Time");
                // Both RuleId and Time must be non-empty; otherwise no request is sent and the
                // screen stays blank.
                if (!("".equals(ruleId) || null == ruleId) && !("".equals(time) || null == time)) {
                    // String.valueOf writes the text "null" if no token was obtained.
                    jsonObject.put("AccessToken", String.valueOf(token));
                    String substring = jsonObject.toString();
                    this.ruleId = ruleId;
                    // The first argument is the bare rule id kept for step two; the second is the
                    // full request body.
                    VerifyQRCode(ruleId, substring);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }

    }


    /**
     * 第一步，教师签到，验证二维码
     *
     * @throws JSONException
     */
    private void VerifyQRCode(final String ruleId2, String ruleID) throws JSONException {
        // ruleID carries the whole JSON body while ruleId2 is the bare id, used only once the
        // check passes.
        GartaliaHttpUtils.post(url + "/VerifyQRCode", null, ruleID, new HttpInterface() {
            @Override
            public void success(final String result) {
                ScanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("s", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A false IsSuccess shows the server's Message; a reply that cannot be
                            // parsed is ignored without notice.
                            boolean isSuccess = jsonObject.optBoolean("IsSuccess");
                            String message = jsonObject.optString("Message");
                            if (isSuccess) {
                                GetTrainInfo(ruleId2);
                            } else {
                                ToastUtils.showMyToast(ScanActivity.this, message);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void fail(final String result) {
                ScanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request is only logged; the user sees no message.
                        Log.i("s", result);
                    }
                });
            }
        });
    }

    /**
     * 第二步，教师签到，由RuleId换取培训信息，GetTrainInfo
     *
     * @param ruleId
     */
    private void GetTrainInfo(String ruleId) {
        // Gson turns the map into a JSON object such as {"RuleId":"7","AccessToken":"t"}; HashMap
        // does not fix the key order.
        Map<String, String> map = new HashMap<>();
        map.put("RuleId", ruleId);
        map.put("AccessToken", token);
        Gson gson = new Gson();
        String toJson = gson.toJson(map);
        GartaliaHttpUtils.post(url + "/GetTrainInfo", null, toJson, new HttpInterface() {
            @Override
            public void success(final String result) {
                ScanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("s", result);
                            TeacherSignInBean teacherSignInBean = new Gson().fromJson(result, TeacherSignInBean.class);
                            // Only a successful reply reveals the details and the sign-in button;
                            // otherwise the screen stays unchanged.
                            if (teacherSignInBean.isIsSuccess()) {
                                TeacherSignInBean.DataBean data = teacherSignInBean.getData();
                                textTraindate.setVisibility(View.VISIBLE);
                                textTraintime.setVisibility(View.VISIBLE);
                                textMingcheng.setVisibility(View.VISIBLE);
                                teacherSignin.setVisibility(View.VISIBLE);
                                textTraindate.setText(data.getTrainDate());
                                textTraintime.setText(data.getTrainTime());
                                textMingcheng.setText(data.getProjectName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void fail(final String result) {
                ScanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.i("s", result);
                    }
                });

            }
        });
    }

    /**
     * 第三步，提交签到成功结果
     * SaveSignLog
     *
     * @param ruleId
     */
    private void SaveSignLog(String ruleId) {
        // Expects the stored "teacherInfo" to be a JSON array whose first element is an object
        // whose "extend_column1" becomes UserId.
        String strTeacherData = SharedPreferencesUtil.getInstance().getString("teacherInfo");
        try {
            JSONArray jsonArray = new JSONArray(strTeacherData);
            // For an empty array optString(0) returns "", new JSONObject("") throws, and the catch
            // shows the teacher-info toast.
            String jsonTeacherData = jsonArray.optString(0);
            JSONObject jsonObject = new JSONObject(jsonTeacherData);
            String userId = jsonObject.optString("extend_column1");
            Map<String, String> map = new HashMap<>();
            map.put("RuleId", ruleId);
            map.put("UserId", userId);
            // PhoneNo is filled from DateUtils.getUUID(); the login phone number goes under
            // Mobile.
            map.put("PhoneNo", DateUtils.getUUID());
            map.put("Mobile", phoneNo);
            map.put("AccessToken", token);
            Gson gson = new Gson();
            String toJson = gson.toJson(map);
            GartaliaHttpUtils.post(url + "/SaveSignLog", null, toJson, new HttpInterface() {
                @Override
                public void success(final String result) {
                    ScanActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("s", result);
                            try {
                                Log.i("s", result);
                                TeacherSignInBean teacherSignInBean = new Gson().fromJson(result, TeacherSignInBean.class);
                                // Success opens the teacher sign-in dialog; otherwise the server's
                                // message is shown in a plain dialog.
                                if (teacherSignInBean.isIsSuccess()) {
                                    DialogsUtils.getInstance().showTeacherSignDialog(ScanActivity.this);
                                } else {
                                    DialogsUtils.getInstance().showDialog(ScanActivity.this, teacherSignInBean.getMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void fail(final String result) {
                    ScanActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("s", result);
                        }
                    });
                }
            });
        } catch (JSONException e) {
            // Reached when the stored teacher data cannot be read as the expected JSON; no request
            // is sent then.
            ToastUtils.showMyToast(ScanActivity.this, "未获取到正确的教师信息");
        }
    }
}
