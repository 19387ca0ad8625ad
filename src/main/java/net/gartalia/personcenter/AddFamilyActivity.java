/*
 * Collects a name and an ID card number, plus a relation choice when not in self-authentication
 * mode, and posts them as a signed request once checkLogin confirms a logged-in user. submit
 * validates the input on the UI thread. checkLogin's success callback then builds the parameters
 * and shows a loading dialog. AddFamilyTask makes the network call and, on success, returns
 * RESULT_OK and finishes. The authentication flag is read once in onCreate; it hides the relation
 * group and forces relationId to "1".
 */
package net.gartalia.personcenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.tools.DialogManager;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import net.gartalia.BaseActivity;
import net.gartalia.activity.LoginActivity;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.ToastUtils;

/**
 * 添加家庭成员，或 authentication 为 true 时提交本人实名认证（平台认证）。
 * 提交后由平台人工审核；返回调用方的结果中 code 为 "" 表示已提交待审核。
 */
public class AddFamilyActivity extends BaseActivity {

    /**
     * Checks shape only, not the checksum: 17 digits then X matches, but 17 digits then Y, or 16
     * digits then X, does not.
     */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");

    private EditText nameText;
    private EditText cardText;
    private RadioGroup relationGroup;
    private boolean authentication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family);
        CommonUtils.setStatusBar(this);
        // Defaults to false, so an intent without this extra opens the add-member form.
        authentication = getIntent().getBooleanExtra("authentication", false);
        ((TextView) findViewById(R.id.gg_title)).setText(authentication ? "实名认证" : "添加家庭成员");
        findViewById(R.id.gg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameText = findViewById(R.id.add_family_name);
        cardText = findViewById(R.id.add_family_card);
        relationGroup = findViewById(R.id.add_family_relation);
        // 本人认证时关系固定为本人
        relationGroup.setVisibility(authentication ? View.GONE : View.VISIBLE);
        findViewById(R.id.add_family_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 关系：1 本人，2 其他，3 家人，4 朋友，5 同事
     */
    private String relationId() {
        if (authentication) {
            return "1";
        }
        // Ids 4, 5 and 2 map to their own codes; any other id, including -1 when nothing is
        // checked, falls through to "3".
        int checked = relationGroup.getCheckedRadioButtonId();
        if (checked == R.id.add_family_relation_4) {
            return "4";
        } else if (checked == R.id.add_family_relation_5) {
            return "5";
        } else if (checked == R.id.add_family_relation_2) {
            return "2";
        }
        return "3";
    }

    private void submit() {
        final String name = nameText.getText().toString().trim();
        // Upper-casing makes a trailing x reach the server as X.
        final String cardNo = cardText.getText().toString().trim().toUpperCase();
        if ("".equals(name)) {
            ToastUtils.showMyToast(this, "请输入姓名");
            return;
        }
        if (!ID_CARD.matcher(cardNo).matches()) {
            ToastUtils.showMyToast(this, "请输入正确的身份证号");
            return;
        }
        // The parameter map is built inside success because it needs the confirmed user id; fail
        // only shows its message, and showLoginDialog opens the login screen without submitting
        // anything.
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem userInfo) {
                // TreeMap iterates its keys in sorted order (cardNo, name, relationId, userId), so
                // postSign receives the parameters in a fixed order.
                Map<String, String> map = new TreeMap<>();
                map.put("userId", userInfo.getUser_id() + "");
                map.put("name", name);
                map.put("cardNo", cardNo);
                map.put("relationId", relationId());
                DialogManager.getInstance().createLoadingDialog(AddFamilyActivity.this, "").show();
                new AddFamilyTask(map).execute();
            }

            @Override
            public void fail(String text) {
                ToastUtils.showMyToast(AddFamilyActivity.this, text);
            }

            @Override
            public void showLoginDialog(String text) {
                startActivity(new Intent(AddFamilyActivity.this, LoginActivity.class));
            }
        });
    }

    /**
     * 提交成员信息
     */
    class AddFamilyTask extends AsyncTask {
        /**
         * error is written in doInBackground and read in onPostExecute, which AsyncTask runs
         * afterwards, so a non-null value there means the request threw.
         */
        Map<String, String> map;
        String error = null;

        AddFamilyTask(Map<String, String> map) {
            this.map = map;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                return GartaliaHttpUtils.postSign("https://user.portal.example/u/addFamily.do", map, DatetimeUtils.now());
            } catch (GartaliaHttpErrorException e) {
                // A server-reported error shows its getData text to the user as is; any other
                // exception becomes a generic network message.
                error = e.getData();
            } catch (Exception e) {
                error = "网络异常";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            DialogManager.getInstance().cancelDialog();
            // Only error decides the outcome; the returned body is not inspected, so any post that
            // does not throw counts as a successful submission.
            if (error != null) {
                ToastUtils.showMyToast(AddFamilyActivity.this, error);
                return;
            }
            ToastUtils.showMyToast(AddFamilyActivity.this, "提交成功，请等待审核");
            Intent intent = new Intent();
            // The result reaches only a caller that started this screen for a result;
            // MyFamilyActivity uses plain startActivity and relies on its onResume reload instead.
            intent.putExtra("code", "");
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
