/*
 * Fills a read-only message screen from Intent extras. Title and content are set directly. The
 * time extra is formatted when it is numeric, shown as text when it is anything else, and skipped
 * when absent.
 */
package net.gartalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bririvio.main.R;

import net.gartalia.BaseActivity;
import net.gartalia.utils.CommonUtils;

import org.cylerex.utils.DatetimeUtils;

/**
 * 消息详情：显示 title、time（秒级时间戳）、content
 */
public class MessageDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        CommonUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.gg_title)).setText("消息详情");
        findViewById(R.id.gg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.message_detail_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.message_detail_content)).setText(getIntent().getStringExtra("content"));
        // getExtras is null when the Intent carries no extras at all; reading time through it,
        // rather than a typed getter, keeps both numeric and string values.
        Object time = getIntent().getExtras() == null ? null : getIntent().getExtras().get("time");
        // Any Number type, such as Integer or Long, is widened to long before formatting; any
        // other non-null value falls back to toString, and a missing value leaves the time field
        // at its layout default.
        if (time instanceof Number) {
            ((TextView) findViewById(R.id.message_detail_time)).setText(DatetimeUtils.toString(((Number) time).longValue()));
        } else if (time != null) {
            ((TextView) findViewById(R.id.message_detail_time)).setText(time.toString());
        }
    }
}
