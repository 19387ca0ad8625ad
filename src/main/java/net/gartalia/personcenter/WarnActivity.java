/*
 * Static warning page whose title and body text come from string resources. initView fills both
 * and hides the message button, and setListener routes the back arrow and the finish control to
 * onClick, which closes the activity either way.
 */
package net.gartalia.personcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.personalcenter.utils.CommonTools;

public class WarnActivity extends TitleActivity implements View.OnClickListener {

    private LinearLayout finshButtom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_warn);

        // Styles the notification bar once the layout is set.
        CommonTools.NotifationBar(this);

    }


    @Override
    protected void initData() {



    }

    @Override
    protected void initView() {

        findViewById(R.id.bt_message).setVisibility(View.GONE);
        TextView tvTitle=findViewById(R.id.tv_middle_content);
        finshButtom=findViewById(R.id.buttom_instructions);
        TextView explain=findViewById(R.id.tv_document_description);
        tvTitle.setText(getResources().getString(R.string.warn));
        explain.setText(getResources().getString(R.string.personalcenter_use_explain));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.bt_back_arrow).setOnClickListener(this);
        findViewById(R.id.explain_finsh).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back arrow and explain_finsh both end the activity; other ids are ignored.
        switch (v.getId()){
            case R.id.bt_back_arrow:
                finish();
                break;
            case R.id.explain_finsh:
                finish();
                break;
            default:
                break;
        }
    }
}
