/*
 * Binds MyTvActivity's views in the style of Butter Knife. The constructor finds each required
 * view under the given root and assigns it to the activity's fields. It also wires the back button
 * and the two add controls to onViewClicked through debouncing listeners, keeping those three
 * views so that unbind can detach them. unbind clears the fields and the listeners and may run
 * only once.
 */
package net.gartalia.personcenter;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyTvActivity_ViewBinding implements Unbinder {
  private MyTvActivity target;

  private View viewSource;
  private View viewSource2;
  private View viewSource3;

  /**
   * The one-argument form binds against the window's decor view, so the content view must already
   * be set.
   */
  public MyTvActivity_ViewBinding(MyTvActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyTvActivity_ViewBinding(final MyTvActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type.
    target.personTitle = Utils.findRequiredViewAsType(source, R.id.person_title, "field 'personTitle'", TextView.class);
    target.personText = Utils.findRequiredViewAsType(source, R.id.person_text, "field 'personText'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SwipeMenuRecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.noTvView = Utils.findRequiredViewAsType(source, R.id.no_tv_view, "field 'noTvView'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.person_back, "method 'onViewClicked'");
    viewSource = view;
    // The debounced listener forwards the clicked view so that onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_text, "method 'onViewClicked'");
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_image, "method 'onViewClicked'");
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyTvActivity target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personTitle = null;
    target.personText = null;
    target.recyclerview = null;
    target.swiperefreshlayout = null;
    target.noTvView = null;

    // Removing the listeners drops the references from these views back to the activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
  }
}
