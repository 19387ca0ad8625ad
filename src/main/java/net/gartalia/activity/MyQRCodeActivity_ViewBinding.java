/*
 * Binds MyQRCodeActivity's views and its back-button click in ButterKnife's binder form. The
 * constructor looks up each required view in source, assigns it to the target's fields, and routes
 * clicks on person_back through a DebouncingOnClickListener to onViewClicked. unbind clears those
 * fields and the listener and works only once; a second call throws IllegalStateException.
 */
package net.gartalia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;

public class MyQRCodeActivity_ViewBinding implements Unbinder {
  private MyQRCodeActivity target;

  private View personBackView;

  @UiThread
  public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target) {
    // Binds against the activity's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQRCodeActivity_ViewBinding(final MyQRCodeActivity target, View source) {
    this.target = target;

    View view;
    target.personTitle = Utils.findRequiredViewAsType(source, R.id.person_title, "field 'personTitle'", TextView.class);
    target.personText = Utils.findRequiredViewAsType(source, R.id.person_text, "field 'personText'", TextView.class);
    target.personImage = Utils.findRequiredViewAsType(source, R.id.person_image, "field 'personImage'", ImageView.class);
    target.personRightImage = Utils.findRequiredViewAsType(source, R.id.person_right_image, "field 'personRightImage'", ImageView.class);
    target.qrcodeImage = Utils.findRequiredViewAsType(source, R.id.qrcode_image, "field 'qrcodeImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.person_back, "method 'onViewClicked'");
    personBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQRCodeActivity target = this.target;
    // target is nulled next, which is how a repeat call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personTitle = null;
    target.personText = null;
    target.personImage = null;
    target.personRightImage = null;
    target.qrcodeImage = null;

    // personBackView is kept only so its listener can be removed here.
    personBackView.setOnClickListener(null);
    personBackView = null;
  }
}
