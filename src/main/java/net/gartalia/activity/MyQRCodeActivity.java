/*
 * Draws a QR code for the logged-in user, built from the current time, the user's open id and
 * phone number, and an MD5 check value. The image is only drawn inside the checkLogin success
 * callback; on fail or a login prompt it stays blank.
 */
package net.gartalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvio.main.R;

import net.gartalia.BaseActivity;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.QRCodeUtils;
import net.gartalia.utils.UserIdUtils;

import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.EncryptUtils;

public class MyQRCodeActivity extends BaseActivity {

    @BindView(R.id.person_title)
    TextView personTitle;
    @BindView(R.id.person_text)
    TextView personText;
    @BindView(R.id.person_image)
    ImageView personImage;
    @BindView(R.id.person_right_image)
    ImageView personRightImage;
    @BindView(R.id.qrcode_image)
    ImageView qrcodeImage;

    long time ;
    /**
     * s and k hold the last check value and key built in the login callback.
     */
    String s;
    String k;
    String t;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        ButterKnife.bind(this);
        personTitle.setText("我的二维码");
        personText.setVisibility(View.GONE);
        long time = DatetimeUtils.now();
        String prefix = "t=" + time + "&p=exampleapp&k=";
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem item) {
                String telphone = item.getTelphone();
                // k is the open id followed by the hex of phone number plus time; for phone 5 and
                // time 11 the sum is 16, so the suffix is "10". The phone must parse as a long.
                k = UserIdUtils.getInstence().getOpenId()+Long.toHexString(Long.parseLong(telphone)+time);
                // s is the MD5 of the app tag, the same time and k joined together.
                s = EncryptUtils.getMD5("exampleapp"+time+k);
                // Payload is t, p, k and s as query-style pairs, drawn as a 250-size QR bitmap.
                String string = prefix + k + "&s=" + s;
                qrcodeImage.setImageBitmap(QRCodeUtils.createQRCode(string,250));
            }

            @Override
            public void fail(String msg) {

            }

            @Override
            public void showLoginDialog(String msg) {

            }
        });

    }

    @OnClick(R.id.person_back)
    public void onViewClicked() {
        finish();
    }
}
