/*
 * Static information screen: when the prompt extra is true it shows the real-name policy heading
 * and the R.string.require_text body, otherwise only an upload-ID-photo title. The header's left
 * image, text and right image are hidden. The back button and the close text both just finish the
 * activity.
 */
package net.gartalia.personcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvio.main.R;

import net.gartalia.BaseActivity;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.StatusBarUtil;

public class IdCardRequireActivity extends BaseActivity {
    @BindView(R.id.person_title)
    TextView personTitle;
    @BindView(R.id.person_text)
    TextView personText;
    @BindView(R.id.person_image)
    ImageView personImage;
    @BindView(R.id.person_right_image)
    ImageView personRightImage;
    @BindView(R.id.require_title)
    TextView requireTitle;
    @BindView(R.id.require_text)
    TextView requireText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_require);
        ButterKnife.bind(this);
        personImage.setVisibility(View.GONE);
        personText.setVisibility(View.GONE);
        personRightImage.setVisibility(View.GONE);
        // The extra defaults to false; in that case requireTitle and requireText keep whatever the
        // layout gives them.
        boolean prompt = getIntent().getBooleanExtra("prompt", false);
        if (prompt) {
            personTitle.setText("智慧昆山实名认证政策");
            requireTitle.setText("智慧昆山实名认证政策");
            requireText.setText(getResources().getString(R.string.require_text));
        } else {
            personTitle.setText("上传身份证照片");
        }
        // Runs after CommonUtils.setStatusBar, so the white colour is the last status bar setting
        // applied here.
        CommonUtils.setStatusBar(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    @OnClick({R.id.person_back, R.id.close_text})
    public void onViewClicked(View view) {
        // Both ids finish the activity; the switch has no default, so any other view passed in is
        // ignored.
        switch (view.getId()) {
            case R.id.person_back:
                finish();
                break;
            case R.id.close_text:
                finish();
                break;
        }
    }
}
