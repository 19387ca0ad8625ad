/*
 * Connects GestureViewActivity's four annotated fields to their views and sends person_back clicks
 * to onViewClicked; unbind undoes both.
 */
package net.gartalia.personcenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;

import net.gartalia.view.GestureView;

public class GestureViewActivity_ViewBinding implements Unbinder {
  private GestureViewActivity target;

  private View personBackView;

  /**
   * Searches the window's decor view, so the layout must already be set; onCreate calls
   * ButterKnife.bind after setContentView.
   */
  public GestureViewActivity_ViewBinding(GestureViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GestureViewActivity_ViewBinding(final GestureViewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type, so the layout must
    // contain all four ids.
    target.gestureView = Utils.findRequiredViewAsType(source, R.id.gesture_view, "field 'gestureView'", GestureView.class);
    target.personTitle = Utils.findRequiredViewAsType(source, R.id.person_title, "field 'personTitle'", TextView.class);
    target.textError = Utils.findRequiredViewAsType(source, R.id.gesture_error, "field 'textError'", TextView.class);
    target.personText = Utils.findRequiredViewAsType(source, R.id.person_text, "field 'personText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_back, "method 'onViewClicked'");
    personBackView = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GestureViewActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gestureView = null;
    target.personTitle = null;
    target.textError = null;
    target.personText = null;

    // Removing the listener ensures the view no longer refers back to the activity.
    personBackView.setOnClickListener(null);
    personBackView = null;
  }
}
