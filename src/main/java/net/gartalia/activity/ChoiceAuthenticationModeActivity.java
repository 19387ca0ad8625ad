/*
 * Lets the user pick one of two real-person verification routes and reports the outcome to the
 * caller as a result Intent whose "code" extra carries the status. Route 1 opens AddFamilyActivity
 * for a result. Route 2 posts a signed token request on a background task, then either finishes at
 * once with the returned name and ID card or starts RPSDK with the returned verifyToken. When
 * RPSDK reports a pass, a second signed request fetches the verification status, which decides the
 * final code. Every setResult call here uses RESULT_OK, so callers must read the "code" extra to
 * tell success from failure.
 */
package net.gartalia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.security.rp.RPSDK;
import com.bririvio.main.R;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import net.gartalia.BaseActivity;
import net.gartalia.personcenter.AddFamilyActivity;
import net.gartalia.utils.DateUtils;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.json.JSONObject;
import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.ToastUtils;

/**
 * 个人 人脸认证
 */
public class ChoiceAuthenticationModeActivity extends BaseActivity {

    /**
     * Read from the launching Intent in onCreate and sent as the accFlag parameter of both signed
     * requests; it is null if the caller did not supply it.
     */
    String accFlag = null;
    /**
     * Forwarded as the "login" extra to AddFamilyActivity on route 1; it defaults to false when
     * the Intent lacks it.
     */
    boolean isLogin = false;

    /**
     * These fields are assigned by ButterKnife.bind in onCreate through
     * ChoiceAuthenticationModeActivity_ViewBinding, so they are null before that call and again
     * after unbind.
     */
    @BindView(R.id.person_title)
    TextView personTitle;
    @BindView(R.id.person_text)
    TextView personText;
    @BindView(R.id.person_image)
    ImageView personImage;
    @BindView(R.id.person_right_image)
    ImageView personRightImage;
    /**
     * The two selection marks show which route is active; onViewClicked swaps their green and
     * white drawables in step with choiceType.
     */
    @BindView(R.id.gartalia_choice_image)
    ImageView gartaliaChoiceImage;
    @BindView(R.id.ali_choice_image)
    ImageView aliChoiceImage;

    // 1：平台认证，2：阿里实人认证
    int choiceType = 2;

    /**
     * Binding must come after setContentView, because the lookups search the inflated layout; the
     * title and hidden text are then set on the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_authentication_mode);
        ButterKnife.bind(this);
        personTitle.setText("实人认证");
        personText.setVisibility(View.GONE);
        accFlag = getIntent().getStringExtra("accFlag");
        isLogin = getIntent().getBooleanExtra("login", false);
    }


    /**
     * One handler serves all four clickable views and dispatches by view id. The two row clicks
     * only change state, while the back arrow and the submit text end the screen or start work.
     */
    @OnClick({R.id.person_back, R.id.rl_gartalia_authentication, R.id.rl_ali_authentication, R.id.authentication_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back arrow finishes with code wp_0003 under RESULT_OK, which is the same result
            // onKeyDown sets for the hardware back key.
            case R.id.person_back:
                Intent errorIntent = new Intent();
                errorIntent.putExtra("code", "wp_0003");
                ChoiceAuthenticationModeActivity.this.setResult(RESULT_OK, errorIntent);
                finish();
                break;
            case R.id.rl_gartalia_authentication:
                // Selecting a row records the route in choiceType and moves the green mark to that
                // row; no request is made until authentication_text is clicked.
                choiceType = 1;
                gartaliaChoiceImage.setImageResource(R.drawable.green_authentication_image);
                aliChoiceImage.setImageResource(R.drawable.white_authentication_image);
                break;
            case R.id.rl_ali_authentication:
                gartaliaChoiceImage.setImageResource(R.drawable.white_authentication_image);
                aliChoiceImage.setImageResource(R.drawable.green_authentication_image);
                choiceType = 2;

                break;
            // If neither row was tapped, choiceType still holds its initial 2, so the RPSDK route
            // runs.
            case R.id.authentication_text:
                if (choiceType == 1) {
                    Intent intent = new Intent(ChoiceAuthenticationModeActivity.this, AddFamilyActivity.class);
                    intent.putExtra("authentication", true);
                    intent.putExtra("login", isLogin);
                    // onActivityResult checks for request code 1001 to recognise the reply from
                    // AddFamilyActivity.
                    startActivityForResult(intent, 1001);

                } else if (choiceType == 2) {
                    // This parameter map is later passed from rpsdkTask to getVerifyResultTask, so
                    // both requests carry the same accFlag, the same userId and the single bizId
                    // generated here.
                    String userId = SharedPreferencesUtil.getInstance().getUserInfoId("userId");
                    Map<String, String> map = new HashMap<>();
                    map.put("accFlag", accFlag);
                    map.put("bizId", DateUtils.getBizId());
                    map.put("userId", userId);
                    // This loading dialog is closed by DialogManager.cancelDialog at the start of
                    // rpsdkTask.onPostExecute.
                    DialogManager.getInstance().createLoadingDialog(ChoiceAuthenticationModeActivity.this, "").show();
                    rpsdkTask task = new rpsdkTask(map);
                    task.execute();
                }
                break;
        }
    }

    /**
     * 获取访问aliRPSDK参数
     */
    class rpsdkTask extends AsyncTask {
        /**
         * result and code are written in doInBackground and read in onPostExecute. code stays null
         * when postSign returns normally, and onPostExecute treats null as a token response.
         */
        String result = null;
        String code = null;
        Map<String, String> map;
        public rpsdkTask(Map<String, String> map) {
            this.map = map;
        }

        /**
         * On a GartaliaHttpErrorException the server's error data is returned instead of the
         * response, and its code is kept for onPostExecute.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // postSign receives the parameter map and the current time from
                // DatetimeUtils.now(); the string it returns is parsed as JSON in onPostExecute.
                result = GartaliaHttpUtils.postSign("https://user.cityapp.example/u/getVerifyToken.do", map, DatetimeUtils.now());

            } catch (GartaliaHttpErrorException e) {
                code = e.getCode();
                return e.getData();
            } catch (Exception e) {
                // For example, a timeout lands here with code 22222. onPostExecute matches neither
                // 20004, 0 nor null, so setErrorBackResult finishes with ws_22222 and the fixed
                // message.
                code = "22222";
                return "请求超时或失败";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            try {
                // The dialog is closed first, so every branch below runs with it already gone.
                DialogManager.getInstance().cancelDialog();
                String result = obj.toString();
                // Code 20004 only shows the returned text as a toast and leaves the activity open.
                // Code 0 or no code is parsed as a token response, and any other code finishes
                // through setErrorBackResult.
                if ("20004".equals(code)) {
                    ToastUtils.showMyToast(ChoiceAuthenticationModeActivity.this, result);
                } else if ("20004".equals(code) || "0".equals(code)
                        || null == code) {
                    JSONObject objToken = new JSONObject(result);

                    String verifyToken = objToken.optString("verifyToken");
                    //身份证号
                    String idCard = objToken.optString("id_card");
                    //真实姓名
                    String realName = objToken.optString("real_name");
                    // If verifyToken is empty but id_card and real_name are both non-empty, the
                    // values are stored and the activity finishes with code 0 without running
                    // RPSDK. If either of them is empty, this branch does nothing and the screen
                    // stays open.
                    if (verifyToken == null || "".equals(verifyToken)) {
                        if (!"".equals(idCard) && idCard != null && !"".equals(realName) && realName != null) {
                            SharedPreferencesUtil.getInstance().setString("realName", realName);
                            SharedPreferencesUtil.getInstance().setString("CardNo", idCard);
                            Intent errorIntent = new Intent();
                            errorIntent.putExtra("code", "0");
                            ChoiceAuthenticationModeActivity.this.setResult(RESULT_OK, errorIntent);
                            finish();

                        }
                    } else {
                        // RPSDK.start runs verification with the token and reports through
                        // onAuditResult; the callback reuses this task's map for the result
                        // request.
                        RPSDK.start(verifyToken, ChoiceAuthenticationModeActivity.this, new RPSDK.RPCompletedListener() {
                            @Override
                            public void onAuditResult(RPSDK.AUDIT audit, String s) {
                                Log.i("ss", s);
                                switch (audit) {
                                    // Only a pass triggers the follow-up request, and the final
                                    // code is then decided by getVerifyResultTask from
                                    // verifyStatus rather than by this callback.
                                    case AUDIT_PASS:
                                        DialogManager.getInstance().createLoadingDialog(ChoiceAuthenticationModeActivity.this, "").show();
                                        getVerifyResultTask task = new getVerifyResultTask(map);
                                        task.execute();
                                        // 认证通过，获取认证的结果（身份证信息等）
                                        break;
                                    // AUDIT_NOT sets no result and leaves the activity open.
                                    case AUDIT_NOT:
                                        // 认证未开始，一般为用户取消操作
                                        break;
                                    // Any other audit finishes with wp_alirp_ followed by the
                                    // callback's string s; for example, s equal to "x" gives code
                                    // wp_alirp_x.
                                    default:
                                        // 认证未通过
                                        Intent errorIntent = new Intent();
                                        errorIntent.putExtra("code", "wp_alirp_" + s);
                                        ChoiceAuthenticationModeActivity.this.setResult(RESULT_OK, errorIntent);
                                        finish();
                                        break;
                                }
                            }
                        });
                    }

                } else {
                    // setErrorBackResult prefixes the code with ws_ and puts the server text in
                    // the data extra.
                    setErrorBackResult(code, result);

                }
            } catch (Exception e) {
                // A JSON parse failure or any other exception in this method ends the same way as
                // a failed request: ws_22222 with the fixed message.
                setErrorBackResult("22222", "请求超时或失败");
            }

        }
    }

    /**
     * 获取认证阿里结果
     */
    class getVerifyResultTask extends AsyncTask {
        /**
         * As in rpsdkTask, any other exception sets code 22222 with a fixed message. A failure
         * here therefore always reaches onPostExecute with a non-null code.
         */
        String result = null;
        /**
         * A null code after doInBackground means postSign returned without throwing; onPostExecute
         * branches on this alone.
         */
        String code = null;
        Map<String, String> map;

        public getVerifyResultTask(Map<String, String> map) {
            this.map = map;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // The map is the same one the token request sent, so this request carries the same
                // bizId that produced the verifyToken.
                result = GartaliaHttpUtils.postSign("https://user.cityapp.example/u/getVerifyResult.do", map, DatetimeUtils.now());

            } catch (GartaliaHttpErrorException e) {
                code = e.getCode();
                return e.getData();
            } catch (Exception e) {
                code = "22222";
                return "请求超时或失败";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            try {
                DialogManager.getInstance().cancelDialog();
                String result = obj.toString();
                // Any non-null code both toasts the text and finishes through setErrorBackResult.
                // This differs from rpsdkTask, where code 20004 only toasts.
                if (null != code) {
                    ToastUtils.showMyToast(ChoiceAuthenticationModeActivity.this, result);
                    setErrorBackResult(code, result);
                } else {
                    JSONObject objToken = new JSONObject(result);
                    // optInt gives 0 when verifyStatus is absent or not numeric, which falls into
                    // the else branch and finishes with wp_alirp_0.
                    int status = objToken.optInt("verifyStatus");
                    String requestId = objToken.optString("requestId");
                    //身份证号
                    String idCard = objToken.optString("id_card");
                    //真实姓名
                    String realName = objToken.optString("real_name");
                    // Only status 1 counts as success. realName and CardNo are stored under the
                    // same keys the token path uses when it skips RPSDK, and the activity then
                    // finishes with code 0.
                    if (1 == status) {
                        //认证成功，保存实名信息
                        SharedPreferencesUtil.getInstance().setString("realName", realName);
                        SharedPreferencesUtil.getInstance().setString("CardNo", idCard);
                        Intent intent = new Intent();
                        intent.putExtra("code", "0");
                        ChoiceAuthenticationModeActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent errorIntent = new Intent();
                        // Any other status is appended as is; for example, status 2 finishes with
                        // code wp_alirp_2.
                        errorIntent.putExtra("code", "wp_alirp_" + status);
                        ChoiceAuthenticationModeActivity.this.setResult(RESULT_OK, errorIntent);
                        finish();
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    //返回错误码和错误信息
    private void setErrorBackResult(String code, String message) {
        // Both tasks end here on failure: a code "x" becomes "ws_x", the message goes into the
        // data extra, and the activity finishes under RESULT_OK.
        Intent errorIntent = new Intent();
        errorIntent.putExtra("code", "ws_" + code);
        errorIntent.putExtra("data", message);
        setResult(RESULT_OK, errorIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1001 whose code extra is the empty string is
        // forwarded, as wp_0004. Any other reply sets no result and leaves this screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                String code = data.getStringExtra("code");
                Intent intent = new Intent();
                if ("".equals(code)) {
                    intent.putExtra("code", "wp_0004");
                    ChoiceAuthenticationModeActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only records the wp_0003 result here; closing the screen is left to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent errorIntent = new Intent();
            errorIntent.putExtra("code", "wp_0003");
            ChoiceAuthenticationModeActivity.this.setResult(RESULT_OK, errorIntent);

        }
        return super.onKeyDown(keyCode, event);
    }

}
