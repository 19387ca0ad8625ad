/*
 * Binds and unbinds EduWebActivity's systemWebView: the one-argument constructor searches the
 * window's decor view, the two-argument one looks up edu_system_webview in the given view, and
 * unbind clears the field once and throws if it is called again.
 */
package net.gartalia.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvio.main.R;

import org.apache.cordova.engine.SystemWebView;

public class EduWebActivity_ViewBinding implements Unbinder {
  private EduWebActivity target;

  public EduWebActivity_ViewBinding(EduWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EduWebActivity_ViewBinding(EduWebActivity target, View source) {
    this.target = target;

    target.systemWebView = Utils.findRequiredViewAsType(source, R.id.edu_system_webview, "field 'systemWebView'", SystemWebView.class);
  }

  @Override
  public void unbind() {
    EduWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.systemWebView = null;
  }
}
