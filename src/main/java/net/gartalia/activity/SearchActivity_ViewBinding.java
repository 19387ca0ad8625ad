/*
 * Connects a SearchActivity to its views. The constructor finds each view by id, casts it to the
 * field's type and stores it in the activity, and it routes clicks on three of those views to the
 * activity's single onClick. unbind must follow a binding exactly once: it nulls every field and
 * detaches the listeners, and a second call throws. The one-argument constructor searches the
 * window's decor view, so the activity's layout must already be set, or the required lookups fail.
 */
package net.gartalia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Wires SearchActivity's bound fields and its onClick handler. Every lookup is required: a missing
 * id or wrong view type throws during binding.
 */
public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind. A null here means the bindings were already cleared.
     */
    private SearchActivity target;

    /**
     * These three views carry click listeners and are kept so that unbind can remove them.
     */
    private View viewBlueBack;
    private View viewSearchButton;
    private View viewWkClean;

    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        // Reused for each view that is both a bound field and a click target.
        View view;
        view = Utils.findRequiredView(source, R.id.blue_back, "field 'blueBack' and method 'onClick'");
        target.blueBack = Utils.castView(view, R.id.blue_back, "field 'blueBack'", ImageView.class);
        viewBlueBack = view;
        // The debouncing listener ignores clicks that arrive before the previous one has been
        // released, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three handlers pass the clicked view to the same method, so onClick has to
                // tell them apart by the view's id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wk_clean, "field 'wkClean' and method 'onClick'");
        target.wkClean = Utils.castView(view, R.id.wk_clean, "field 'wkClean'", TextView.class);
        viewWkClean = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'onClick'");
        target.searchButton = Utils.castView(view, R.id.search_button, "field 'searchButton'", ImageView.class);
        viewSearchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handlers are found and cast in one step.
        target.searchHistory = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistory'", TextView.class);
        target.hotHistoryRecyclerview = Utils.findRequiredViewAsType(source, R.id.hot_history_recyclerview, "field 'hotHistoryRecyclerview'", RecyclerView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SwipeMenuRecyclerView.class);
        target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.weikeTitle = Utils.findRequiredViewAsType(source, R.id.weike_title, "field 'weikeTitle'", TextView.class);
        target.weikeShoucan = Utils.findRequiredViewAsType(source, R.id.weike_shoucan, "field 'weikeShoucan'", TextView.class);
        target.weikeShoucanicon = Utils.findRequiredViewAsType(source, R.id.weike_shoucanicon, "field 'weikeShoucanicon'", ImageView.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind fails at once instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the activity is released even though the fields below still hold its
        // views until they are nulled.
        this.target = null;

        target.blueBack = null;
        target.wkClean = null;
        target.searchButton = null;
        target.searchHistory = null;
        target.hotHistoryRecyclerview = null;
        target.recyclerview = null;
        target.searchContent = null;
        target.swiperefreshlayout = null;
        target.weikeTitle = null;
        target.weikeShoucan = null;
        target.weikeShoucanicon = null;

        // The anonymous handlers capture target, so removing them stops the views from keeping the
        // activity reachable.
        viewBlueBack.setOnClickListener(null);
        viewBlueBack = null;
        viewSearchButton.setOnClickListener(null);
        viewSearchButton = null;
        viewWkClean.setOnClickListener(null);
        viewWkClean = null;
    }
}
