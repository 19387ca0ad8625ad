/*
 * Links WebBaseActivity's annotated fields to views in its layout: a Cordova SystemWebView, the
 * loading and error images, the title, share and close controls, and a frame for video. The
 * constructor looks up and type-checks each required view, storing it in the activity; only the
 * close view also gets a debounced click listener, which calls the activity's onViewClicked with
 * no argument. unbind reverses this by nulling all twelve fields and detaching that listener, and
 * throws if it is called a second time. The view is looked up from the decor view unless a source
 * is given.
 */
package net.gartalia.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;

import org.apache.cordova.engine.SystemWebView;

public class WebBaseActivity_ViewBinding implements Unbinder {
    private WebBaseActivity target;

    private View view7f09013b;

    public WebBaseActivity_ViewBinding(WebBaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebBaseActivity_ViewBinding(final WebBaseActivity target, View source) {
        this.target = target;

        View view;
        // The cast to SystemWebView is checked, so a layout that uses another view type for this
        // id fails here with the field's name in the message.
        target.systemWebView = Utils.findRequiredViewAsType(source, R.id.cordovawebview_index, "field 'systemWebView'", SystemWebView.class);
        target.loadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'loadingImage'", ImageView.class);
        target.progressbarWebviewLoadding = Utils.findRequiredViewAsType(source, R.id.progressbar_webview_loadding, "field 'progressbarWebviewLoadding'", ImageView.class);
        target.loadingBack = Utils.findRequiredViewAsType(source, R.id.loading_back, "field 'loadingBack'", ImageView.class);
        target.loadingBg = Utils.findRequiredViewAsType(source, R.id.loading_bg, "field 'loadingBg'", RelativeLayout.class);
        // The close view is fetched as a plain View first, so the click listener can be attached
        // to it and it can also be cast into closeImage.
        view = Utils.findRequiredView(source, R.id.close, "field 'closeImage' and method 'onViewClicked'");
        target.closeImage = Utils.castView(view, R.id.close, "field 'closeImage'", ImageView.class);
        view7f09013b = view;
        // Debouncing drops a second tap that comes right after the first, so the close action runs
        // once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the terminal screen's handler, this one receives no view, since only one
                // view is wired to it.
                target.onViewClicked();
            }
        });
        target.webTitle = Utils.findRequiredViewAsType(source, R.id.web_title, "field 'webTitle'", TextView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
        target.rlClose = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'rlClose'", RelativeLayout.class);
        target.webindexErrorImage = Utils.findRequiredViewAsType(source, R.id.webindex_error_image, "field 'webindexErrorImage'", ImageView.class);
        target.webindexErrorBack = Utils.findRequiredViewAsType(source, R.id.webindex_error_back, "field 'webindexErrorBack'", ImageView.class);
        target.videoFragment = Utils.findRequiredViewAsType(source, R.id.video_fragment, "field 'videoFragment'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        WebBaseActivity target = this.target;
        // Clearing target first is what makes a repeated unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.systemWebView = null;
        target.loadingImage = null;
        target.progressbarWebviewLoadding = null;
        target.loadingBack = null;
        target.loadingBg = null;
        target.closeImage = null;
        target.webTitle = null;
        target.ivShare = null;
        target.rlClose = null;
        target.webindexErrorImage = null;
        target.webindexErrorBack = null;
        target.videoFragment = null;

        // Removing the listener stops the close view from keeping the activity reachable after
        // unbind.
        view7f09013b.setOnClickListener(null);
        view7f09013b = null;
    }
}
