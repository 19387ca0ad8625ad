/*
 * Assigns PrivacyPolicyActivity's title text, right-hand text and WebView fields from the given
 * root view. Clicks on the back button go through a debouncing listener to onViewClicked, which
 * takes no argument here. The back view is kept so that unbind can remove its listener after
 * clearing the fields. Calling unbind a second time throws.
 */
package net.gartalia.personcenter;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  private View viewSource;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view's type does not
    // match.
    target.personTitle = Utils.findRequiredViewAsType(source, R.id.person_title, "field 'personTitle'", TextView.class);
    target.personText = Utils.findRequiredViewAsType(source, R.id.person_text, "field 'personText'", TextView.class);
    target.privacyWebview = Utils.findRequiredViewAsType(source, R.id.privacy_webview, "field 'privacyWebview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.person_back, "method 'onViewClicked'");
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // The first unbind sets target to null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personTitle = null;
    target.personText = null;
    target.privacyWebview = null;

    // Clearing the listener drops the back view's reference to the activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
