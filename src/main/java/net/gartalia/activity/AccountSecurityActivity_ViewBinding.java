/*
 * Connects AccountSecurityActivity's annotated fields and click handler to views found under a
 * root view, ButterKnife style, and undoes this in unbind. The constructor looks up each required
 * view and fails if one is missing or of the wrong type. It routes four clickable views to
 * onViewClicked through debouncing listeners. The four view fields hold those clickable views so
 * unbind can detach their listeners, and unbind may be called only once.
 */
package net.gartalia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  private AccountSecurityActivity target;

  private View view2131297263;

  private View view2131297183;

  private View view2131297401;

  private View view2131297402;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    // With no root given, the search starts at the activity window's decor view, which covers the
    // whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    target.personTitle = Utils.findRequiredViewAsType(source, R.id.person_title, "field 'personTitle'", TextView.class);
    target.personText = Utils.findRequiredViewAsType(source, R.id.person_text, "field 'personText'", TextView.class);
    target.personImage = Utils.findRequiredViewAsType(source, R.id.person_image, "field 'personImage'", ImageView.class);
    target.personRightImage = Utils.findRequiredViewAsType(source, R.id.person_right_image, "field 'personRightImage'", ImageView.class);
    // Looked up once as a plain view, so the same instance both fills quitLoginImage and gets the
    // click listener.
    view = Utils.findRequiredView(source, R.id.quit_login_image, "field 'quitLoginImage' and method 'onViewClicked'");
    target.quitLoginImage = Utils.castView(view, R.id.quit_login_image, "field 'quitLoginImage'", ImageView.class);
    view2131297263 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'switchView'", ImageView.class);
    target.fingerprintView = Utils.findRequiredViewAsType(source, R.id.fingerprint_view, "field 'fingerprintView'", ImageView.class);
    target.fingerprintRl = Utils.findRequiredViewAsType(source, R.id.fingerprint_rl, "field 'fingerprintRl'", RelativeLayout.class);
    // person_back has no field, so only the view is kept, in view2131297183, for later listener
    // removal.
    view = Utils.findRequiredView(source, R.id.person_back, "method 'onViewClicked'");
    view2131297183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.security_account_binding, "method 'onViewClicked'");
    view2131297401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.security_password, "method 'onViewClicked'");
    view2131297402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSecurityActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personTitle = null;
    target.personText = null;
    target.personImage = null;
    target.personRightImage = null;
    target.quitLoginImage = null;
    target.switchView = null;
    target.fingerprintView = null;
    target.fingerprintRl = null;

    // Listeners are removed because each one captures the activity, so detached views no longer
    // hold a reference back to it.
    view2131297263.setOnClickListener(null);
    view2131297263 = null;
    view2131297183.setOnClickListener(null);
    view2131297183 = null;
    view2131297401.setOnClickListener(null);
    view2131297401 = null;
    view2131297402.setOnClickListener(null);
    view2131297402 = null;
  }
}
