/*
 * Links TerminalManagementActivity's annotated fields and its click handler to views in its
 * layout. The constructor looks up each required view, stores it in the activity, and gives
 * person_text and person_back debounced listeners that both call onViewClicked with the clicked
 * view. unbind undoes all of this: it nulls the fields, detaches the two listeners, and refuses to
 * run twice.
 */
package net.gartalia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class TerminalManagementActivity_ViewBinding implements Unbinder {
    private TerminalManagementActivity target;

    private View view7f0903a6;
    private View view7f09039f;

    public TerminalManagementActivity_ViewBinding(TerminalManagementActivity target) {
        // With no source given, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public TerminalManagementActivity_ViewBinding(final TerminalManagementActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is not found or the view is of another type; the quoted text names the
        // field in that message.
        target.personTitle = Utils.findRequiredViewAsType(source, R.id.person_title, "field 'personTitle'", TextView.class);
        // person_text is both a field and a click target, so it is looked up once, then cast and
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.person_text, "field 'personText' and method 'onViewClicked'");
        target.personText = Utils.castView(view, R.id.person_text, "field 'personText'", TextView.class);
        view7f0903a6 = view;
        // The debouncing listener ignores a click that comes right after another, so rapid taps do
        // not open AddTerminalActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.personImage = Utils.findRequiredViewAsType(source, R.id.person_image, "field 'personImage'", ImageView.class);
        target.personRightImage = Utils.findRequiredViewAsType(source, R.id.person_right_image, "field 'personRightImage'", ImageView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SwipeMenuRecyclerView.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        // The back view is only a click target; it is kept here but not stored on the activity.
        view = Utils.findRequiredView(source, R.id.person_back, "method 'onViewClicked'");
        view7f09039f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TerminalManagementActivity target = this.target;
        // A second call throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.personTitle = null;
        target.personText = null;
        target.personImage = null;
        target.personRightImage = null;
        target.recyclerview = null;
        target.swiperefreshlayout = null;

        // Detaching the listeners stops the views from holding on to the activity after unbind.
        view7f0903a6.setOnClickListener(null);
        view7f0903a6 = null;
        view7f09039f.setOnClickListener(null);
        view7f09039f = null;
    }
}
