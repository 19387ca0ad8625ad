/*
 * Connects ChoiceAuthenticationModeActivity to its layout. The constructor looks up six views into
 * the activity's fields and attaches a debouncing click listener to four others, each of which
 * forwards to onViewClicked. The one-argument constructor searches the window's decor view, so it
 * works only after setContentView has inflated the layout. unbind clears those fields and
 * listeners and throws if it is called a second time.
 */
package net.gartalia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;

/**
 * The four clicked views are kept so that unbind can detach their listeners, and a null target
 * marks the binding as already cleared.
 */
public class ChoiceAuthenticationModeActivity_ViewBinding implements Unbinder {
  private ChoiceAuthenticationModeActivity target;

  private View personBackView;

  private View gartaliaAuthenticationView;

  private View aliAuthenticationView;

  private View authenticationTextView;

  /**
   * Every lookup below searches the activity's decor view.
   */
  public ChoiceAuthenticationModeActivity_ViewBinding(ChoiceAuthenticationModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoiceAuthenticationModeActivity_ViewBinding(final ChoiceAuthenticationModeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, if the id is absent or the view has
    // another type. A layout change therefore shows up at bind time rather than as a later null.
    target.personTitle = Utils.findRequiredViewAsType(source, R.id.person_title, "field 'personTitle'", TextView.class);
    target.personText = Utils.findRequiredViewAsType(source, R.id.person_text, "field 'personText'", TextView.class);
    target.personImage = Utils.findRequiredViewAsType(source, R.id.person_image, "field 'personImage'", ImageView.class);
    target.personRightImage = Utils.findRequiredViewAsType(source, R.id.person_right_image, "field 'personRightImage'", ImageView.class);
    target.gartaliaChoiceImage = Utils.findRequiredViewAsType(source, R.id.gartalia_choice_image, "field 'gartaliaChoiceImage'", ImageView.class);
    target.aliChoiceImage = Utils.findRequiredViewAsType(source, R.id.ali_choice_image, "field 'aliChoiceImage'", ImageView.class);
    // DebouncingOnClickListener ignores a click that comes too soon after a previous one, so a
    // quick double tap on the submit text does not call onViewClicked twice.
    view = Utils.findRequiredView(source, R.id.person_back, "method 'onViewClicked'");
    personBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gartalia_authentication, "method 'onViewClicked'");
    gartaliaAuthenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ali_authentication, "method 'onViewClicked'");
    aliAuthenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.authentication_text, "method 'onViewClicked'");
    authenticationTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChoiceAuthenticationModeActivity target = this.target;
    // Clearing target first makes any second call hit this exception instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personTitle = null;
    target.personText = null;
    target.personImage = null;
    target.personRightImage = null;
    target.gartaliaChoiceImage = null;
    target.aliChoiceImage = null;

    // Each listener is removed before the view reference is dropped, so the views stop holding
    // callbacks into the activity.
    personBackView.setOnClickListener(null);
    personBackView = null;
    gartaliaAuthenticationView.setOnClickListener(null);
    gartaliaAuthenticationView = null;
    aliAuthenticationView.setOnClickListener(null);
    aliAuthenticationView = null;
    authenticationTextView.setOnClickListener(null);
    authenticationTextView = null;
  }
}
