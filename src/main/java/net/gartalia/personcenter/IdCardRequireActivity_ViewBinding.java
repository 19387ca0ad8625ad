/*
 * Wires IdCardRequireActivity's six fields to their views and sends clicks on person_back and
 * close_text to the same onViewClicked(View), which tells them apart by id; unbind clears all of
 * it.
 */
package net.gartalia.personcenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;

public class IdCardRequireActivity_ViewBinding implements Unbinder {
  private IdCardRequireActivity target;

  private View personBackView;

  /**
   * Kept, like personBackView, only so unbind can remove its listener.
   */
  private View closeTextView;

  /**
   * Searches the window's decor view, so setContentView must run first, as it does in onCreate
   * before ButterKnife.bind.
   */
  public IdCardRequireActivity_ViewBinding(IdCardRequireActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IdCardRequireActivity_ViewBinding(final IdCardRequireActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or has another view type, so the layout must hold
    // all six views.
    target.personTitle = Utils.findRequiredViewAsType(source, R.id.person_title, "field 'personTitle'", TextView.class);
    target.personText = Utils.findRequiredViewAsType(source, R.id.person_text, "field 'personText'", TextView.class);
    target.personImage = Utils.findRequiredViewAsType(source, R.id.person_image, "field 'personImage'", ImageView.class);
    target.personRightImage = Utils.findRequiredViewAsType(source, R.id.person_right_image, "field 'personRightImage'", ImageView.class);
    target.requireTitle = Utils.findRequiredViewAsType(source, R.id.require_title, "field 'requireTitle'", TextView.class);
    target.requireText = Utils.findRequiredViewAsType(source, R.id.require_text, "field 'requireText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_back, "method 'onViewClicked'");
    personBackView = view;
    // The clicked view p0 is passed on so the activity's switch can read its id; the debouncing
    // listener drops a repeat click that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The close text is bound to the same activity method, with its own listener and field.
    view = Utils.findRequiredView(source, R.id.close_text, "method 'onViewClicked'");
    closeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IdCardRequireActivity target = this.target;
    // A second unbind throws; target is cleared before the fields so the check works on the next
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personTitle = null;
    target.personText = null;
    target.personImage = null;
    target.personRightImage = null;
    target.requireTitle = null;
    target.requireText = null;

    // Both listeners are removed so the views no longer refer back to the activity.
    personBackView.setOnClickListener(null);
    personBackView = null;
    closeTextView.setOnClickListener(null);
    closeTextView = null;
  }
}
