/*
 * Binds ResetPasswordActivity to its inflated layout. The constructor looks up each required view
 * by id and stores six of them in the activity's fields. Clicks on the code button, the back
 * button and the finish button go through debouncing listeners to the activity's single onClick.
 * The three clicked views are kept here so that unbind can detach their listeners. unbind clears
 * every field it set and may run only once; a second call throws.
 */
package net.gartalia.personcenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View btnCodeView;
  private View commonBackView;
  private View finshButtomView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    target.commonEmptiyTitle = Utils.findRequiredViewAsType(source, R.id.common_emptiy_title, "field 'commonEmptiyTitle'", TextView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", EditText.class);
    target.mValidatyCode = Utils.findRequiredViewAsType(source, R.id.et_validaty_code, "field 'mValidatyCode'", EditText.class);
    // Looked up as a plain View first because this view both fills btnCode and needs a listener;
    // the description names both uses, so a missing id gives a clear error.
    View view = Utils.findRequiredView(source, R.id.bt_reset_validation, "field 'btnCode' and method 'onClick'");
    target.btnCode = Utils.castView(view, R.id.bt_reset_validation, "field 'btnCode'", Button.class);
    btnCodeView = view;
    // DebouncingOnClickListener ignores further bound clicks until the current one has been
    // handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'mNewPassword'", EditText.class);
    target.mConfigNewPassword = Utils.findRequiredViewAsType(source, R.id.et_config_new_password, "field 'mConfigNewPassword'", EditText.class);
    // The back button has no field; only its listener is bound, so the view is remembered just for
    // unbind.
    view = Utils.findRequiredView(source, R.id.common_back, "method 'onClick'");
    commonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_finsh_buttom, "method 'onClick'");
    finshButtomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and then nulling the field makes a second unbind fail fast with
    // IllegalStateException instead of touching released views.
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonEmptiyTitle = null;
    target.mPhoneNumber = null;
    target.mValidatyCode = null;
    target.btnCode = null;
    target.mNewPassword = null;
    target.mConfigNewPassword = null;

    // Each anonymous listener holds the activity, so removing the listeners keeps the views from
    // keeping it reachable.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    commonBackView.setOnClickListener(null);
    commonBackView = null;
    finshButtomView.setOnClickListener(null);
    finshButtomView = null;
  }
}
