/*
 * Uses ButterKnife helpers to look up ScanActivity's views under a root view, store them in the
 * activity's fields, and route clicks on two of them to the activity's onViewClicked. Each lookup
 * is required, so construction fails if the layout lacks any of these ids. unbind undoes this
 * once: it nulls the fields and detaches both listeners, and a second call throws.
 */
package net.gartalia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  private View view7f0904db;

  private View view7f09039f;

  /**
   * Takes the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    target.personTitle = Utils.findRequiredViewAsType(source, R.id.person_title, "field 'personTitle'", TextView.class);
    target.personText = Utils.findRequiredViewAsType(source, R.id.person_text, "field 'personText'", TextView.class);
    target.personImage = Utils.findRequiredViewAsType(source, R.id.person_image, "field 'personImage'", ImageView.class);
    target.personRightImage = Utils.findRequiredViewAsType(source, R.id.person_right_image, "field 'personRightImage'", ImageView.class);
    // Fetched as a plain View first, so the same reference can be cast into the field and also
    // kept for removing its listener in unbind.
    view = Utils.findRequiredView(source, R.id.teacher_signin, "field 'teacherSignin' and method 'onViewClicked'");
    target.teacherSignin = Utils.castView(view, R.id.teacher_signin, "field 'teacherSignin'", ImageView.class);
    view7f0904db = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself on a later
    // main-thread pass, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textMingcheng = Utils.findRequiredViewAsType(source, R.id.text_mingcheng, "field 'textMingcheng'", TextView.class);
    target.textTraindate = Utils.findRequiredViewAsType(source, R.id.text_traindate, "field 'textTraindate'", TextView.class);
    target.textTraintime = Utils.findRequiredViewAsType(source, R.id.text_traintime, "field 'textTraintime'", TextView.class);
    // person_back has no field in the activity, and the view is kept only so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.person_back, "method 'onViewClicked'");
    view7f09039f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    // Because target is nulled before the rest of the cleanup, a second unbind throws here instead
    // of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personTitle = null;
    target.personText = null;
    target.personImage = null;
    target.personRightImage = null;
    target.teacherSignin = null;
    target.textMingcheng = null;
    target.textTraindate = null;
    target.textTraintime = null;

    // Removing the listeners drops the anonymous classes' reference to target, so these views no
    // longer keep the activity reachable.
    view7f0904db.setOnClickListener(null);
    view7f0904db = null;
    view7f09039f.setOnClickListener(null);
    view7f09039f = null;
  }
}
