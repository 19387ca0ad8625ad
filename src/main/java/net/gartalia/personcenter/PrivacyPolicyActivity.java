/*
 * Shows the privacy policy page bundled in the app's assets, inside a WebView with JavaScript
 * turned on. The right-hand title text is cleared and the back button just finishes the activity.
 */
package net.gartalia.personcenter;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvio.main.R;

import net.gartalia.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.person_title)
    TextView personTitle;
    @BindView(R.id.person_text)
    TextView personText;
    @BindView(R.id.privacy_webview)
    WebView privacyWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        //设置标题
        personText.setText("");
        personTitle.setText("隐私政策");
        //支持js
        privacyWebview.getSettings().setJavaScriptEnabled(true);
        // The URL points into the APK's assets folder, so the page loads without network access.
        privacyWebview.loadUrl("file:///android_asset/privacy.html");
    }


    @OnClick(R.id.person_back)
    public void onViewClicked() {
        finish();
    }
}
