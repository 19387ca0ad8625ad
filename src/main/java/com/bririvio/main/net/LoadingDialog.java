/*
 * Builds a modal progress dialog in code: a vertical, centred layout holding a spinner and, only
 * when the message is non-empty, a line of text under it. The one-argument constructor passes a
 * null message, so it shows the spinner alone.
 */
package com.bririvio.main.net;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求时的加载框：转圈加一行提示文字
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        this(activity, null);
    }

    public LoadingDialog(Activity activity, String message) {
        super(activity);
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20 dp in pixels, with the cast dropping any fraction; at density 3.0 the padding is 60
        // px on every side.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(activity);
            text.setText(message);
            layout.addView(text);
        }
        setContentView(layout);
        // Taps outside the dialog do not close it; whether the back key cancels it is left to
        // Dialog's default.
        setCanceledOnTouchOutside(false);
    }
}
