/*
 * Connects LoginActivity's view fields to views in its layout and sends their clicks to its single
 * onClick method. The constructor looks up each view by id, casts it to the field's type and
 * assigns it. Ten of the views also get a DebouncingOnClickListener that passes the clicked view
 * to target.onClick, and each of these views is kept in a field of its own so unbind can detach
 * its listener. unbind may run only once: it nulls every target field, removes each listener and
 * drops the kept views, and a second call throws IllegalStateException.
 */
package net.gartalia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * This field and the nine like it below hold a clickable view only so that unbind can remove its
   * listener after the target's fields are cleared.
   */
  private View view7f09039f;

  private View view7f090375;

  private View view7f09036e;

  private View view7f09036f;

  private View view7f0904f6;

  private View view7f090505;

  private View view7f090502;

  private View view7f090507;

  private View view7f090060;

  private View view7f0903e8;

  /**
   * Uses the window's decor view as the source, so ids are searched across the whole activity
   * layout.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because every anonymous listener below captures it.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type makes construction fail; the quoted description
    // names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.person_title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.person_text, "field 'text'", TextView.class);
    // The lookup and the cast are separate steps because the raw view is also needed to attach the
    // listener and to keep it for unbind.
    view = Utils.findRequiredView(source, R.id.person_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.person_back, "field 'back'", ImageView.class);
    view7f09039f = view;
    // Rapid repeat clicks are filtered before doClick runs; every listener calls the same
    // target.onClick, which must tell the views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.new_et_login_username, "field 'userName'", EditText.class);
    target.passWord = Utils.findRequiredViewAsType(source, R.id.new_net_login_password, "field 'passWord'", EditText.class);
    view = Utils.findRequiredView(source, R.id.new_tv_forget_pass, "field 'mForgetPassWord' and method 'onClick'");
    target.mForgetPassWord = Utils.castView(view, R.id.new_tv_forget_pass, "field 'mForgetPassWord'", TextView.class);
    view7f090375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_bt__login, "field 'login' and method 'onClick'");
    target.login = Utils.castView(view, R.id.new_bt__login, "field 'login'", ImageView.class);
    view7f09036e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_bt_register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.new_bt_register, "field 'register'", Button.class);
    view7f09036f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_account, "field 'textAccount' and method 'onClick'");
    target.textAccount = Utils.castView(view, R.id.text_account, "field 'textAccount'", TextView.class);
    view7f0904f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_message, "field 'textMssage' and method 'onClick'");
    target.textMssage = Utils.castView(view, R.id.text_message, "field 'textMssage'", TextView.class);
    view7f090505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_jpush, "field 'textJpush' and method 'onClick'");
    target.textJpush = Utils.castView(view, R.id.text_jpush, "field 'textJpush'", TextView.class);
    view7f090502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_msge, "field 'textmsge' and method 'onClick'");
    target.textmsge = Utils.castView(view, R.id.text_msge, "field 'textmsge'", TextView.class);
    view7f090507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_clean, "field 'accountClean' and method 'onClick'");
    target.accountClean = Utils.castView(view, R.id.account_clean, "field 'accountClean'", ImageView.class);
    view7f090060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // image_aa is only assigned and gets no listener.
    target.image_aa = Utils.findRequiredViewAsType(source, R.id.image_aa, "field 'image_aa'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pwd_show, "field 'pwd_show' and method 'onClick'");
    target.pwd_show = Utils.castView(view, R.id.pwd_show, "field 'pwd_show'", ImageView.class);
    view7f0903e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // linearLayout is looked up in rl_login_type and gets no listener.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.rl_login_type, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call sees null and throws.
    this.target = null;

    target.title = null;
    target.text = null;
    target.back = null;
    target.userName = null;
    target.passWord = null;
    target.mForgetPassWord = null;
    target.login = null;
    target.register = null;
    target.textAccount = null;
    target.textMssage = null;
    target.textJpush = null;
    target.textmsge = null;
    target.accountClean = null;
    target.image_aa = null;
    target.pwd_show = null;
    target.linearLayout = null;

    // Listeners are removed through the kept view references, because the matching target fields
    // were already set to null above.
    view7f09039f.setOnClickListener(null);
    view7f09039f = null;
    view7f090375.setOnClickListener(null);
    view7f090375 = null;
    view7f09036e.setOnClickListener(null);
    view7f09036e = null;
    view7f09036f.setOnClickListener(null);
    view7f09036f = null;
    view7f0904f6.setOnClickListener(null);
    view7f0904f6 = null;
    view7f090505.setOnClickListener(null);
    view7f090505 = null;
    view7f090502.setOnClickListener(null);
    view7f090502 = null;
    view7f090507.setOnClickListener(null);
    view7f090507 = null;
    view7f090060.setOnClickListener(null);
    view7f090060 = null;
    view7f0903e8.setOnClickListener(null);
    view7f0903e8 = null;
  }
}
