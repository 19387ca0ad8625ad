/*
 * Connects RegisterActivity's fields and click handling to its layout. The constructor looks up
 * each required view by id inside a source view (the window's decor view by default), casts it and
 * assigns it to the activity field. For the five clickable views it installs a debouncing listener
 * that forwards to the activity's onClick, and it keeps those views so unbind can detach the
 * listeners. unbind clears every field and listener and may run only once.
 */
package net.gartalia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; unbind also uses it as the marker that bindings are still active.
   */
  private RegisterActivity target;

  /**
   * Kept only so unbind can remove the click listeners these views hold.
   */
  private View commonBackView;
  private View registersDeletephoneView;
  private View tvWarningView;
  private View tvFinshView;
  private View registersCodeView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the decor view so lookups cover the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws when the id is missing from source; the quoted description names
   * the field (and method) in that error.
   */
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.common_emptiy_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_back, "field 'commonBack' and method 'onClick'");
    target.commonBack = Utils.castView(view, R.id.common_back, "field 'commonBack'", ImageView.class);
    commonBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released, then calls doClick, which forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registers_deletephone, "field 'registersDeletephone' and method 'onClick'");
    target.registersDeletephone = Utils.castView(view, R.id.registers_deletephone, "field 'registersDeletephone'", ImageView.class);
    registersDeletephoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one step.
    target.registersPhone = Utils.findRequiredViewAsType(source, R.id.registers_phone, "field 'registersPhone'", EditText.class);
    target.registersValidatyCode = Utils.findRequiredViewAsType(source, R.id.registers_validaty_code, "field 'registersValidatyCode'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.registers_input_password, "field 'password'", EditText.class);
    target.configPassWord = Utils.findRequiredViewAsType(source, R.id.registers_config_input_password, "field 'configPassWord'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_warning, "field 'tvWarning' and method 'onClick'");
    target.tvWarning = Utils.castView(view, R.id.tv_warning, "field 'tvWarning'", TextView.class);
    tvWarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finsh, "field 'tvFinsh' and method 'onClick'");
    target.tvFinsh = Utils.castView(view, R.id.tv_finsh, "field 'tvFinsh'", Button.class);
    tvFinshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registers_code, "field 'registersCode' and method 'onClick'");
    target.registersCode = Utils.castView(view, R.id.registers_code, "field 'registersCode'", Button.class);
    registersCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox is bound only as a field; its change listener is set in onCreate.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.regist_checkbok, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind fails fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above catches any repeat call.
    this.target = null;

    target.title = null;
    target.commonBack = null;
    target.registersDeletephone = null;
    target.registersPhone = null;
    target.registersValidatyCode = null;
    target.password = null;
    target.configPassWord = null;
    target.tvWarning = null;
    target.tvFinsh = null;
    target.registersCode = null;
    target.checkBox = null;

    // Removing the listeners stops these views from holding references back to the activity.
    commonBackView.setOnClickListener(null);
    commonBackView = null;
    registersDeletephoneView.setOnClickListener(null);
    registersDeletephoneView = null;
    tvWarningView.setOnClickListener(null);
    tvWarningView = null;
    tvFinshView.setOnClickListener(null);
    tvFinshView = null;
    registersCodeView.setOnClickListener(null);
    registersCodeView = null;
  }
}
