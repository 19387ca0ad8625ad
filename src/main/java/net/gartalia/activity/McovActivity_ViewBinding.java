/*
 * Binds McovActivity's views for the Butterknife library. The constructor fills 15 fields from the
 * source view and gives eight views a debounced click listener, all calling onClick. Those views
 * are the sorting icon, the favourites text and icon, the search box and button, the class and
 * subject rows, and back. unbind clears the fields and removes the listeners, and it may be called
 * only once.
 */
package net.gartalia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Wires McovActivity's bound fields and its onClick handler. Every lookup is required: a missing id
 * or wrong view type throws during binding.
 */
public class McovActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; it also serves as the flag that tells whether
     * unbind has already run.
     */
    private McovActivity target;

    /**
     * Keeps the eight views that carry listeners so unbind can detach them; blue_back has no field
     * on the target, so this is its only reference.
     */
    private View viewBlueBack;
    private View viewAllSorting;
    private View viewWeikeShoucanicon;
    private View viewWeikeShoucan;
    private View viewSearchButton;
    private View viewSearchContent;
    private View viewRlClass;
    private View viewRlSubject;

    public McovActivity_ViewBinding(McovActivity target) {
        // Looks views up in the window's decor view, so the activity's layout must already be set,
        // or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public McovActivity_ViewBinding(final McovActivity target, View source) {
        this.target = target;

        // A scratch variable reused for each view that needs both a field and a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.all_sorting, "field 'allSorting' and method 'onClick'");
        target.allSorting = Utils.castView(view, R.id.all_sorting, "field 'allSorting'", ImageView.class);
        viewAllSorting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eight listeners pass the clicked view, so onClick must tell them apart by
                // id.
                target.onClick(p0);
            }
        });
        // Bound as fields only, with no click listener.
        target.classification = Utils.findRequiredViewAsType(source, R.id.classification, "field 'classification'", RecyclerView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SwipeMenuRecyclerView.class);
        target.weikeTitle = Utils.findRequiredViewAsType(source, R.id.weike_title, "field 'weikeTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.weike_shoucan, "field 'weikeShoucan' and method 'onClick'");
        target.weikeShoucan = Utils.castView(view, R.id.weike_shoucan, "field 'weikeShoucan'", TextView.class);
        viewWeikeShoucan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The favourites text above and this icon both call onClick, so either can be tapped.
        view = Utils.findRequiredView(source, R.id.weike_shoucanicon, "field 'weikeShoucanicon' and method 'onClick'");
        target.weikeShoucanicon = Utils.castView(view, R.id.weike_shoucanicon, "field 'weikeShoucanicon'", ImageView.class);
        viewWeikeShoucanicon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_content, "field 'searchContent' and method 'onClick'");
        target.searchContent = Utils.castView(view, R.id.search_content, "field 'searchContent'", EditText.class);
        viewSearchContent = view;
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
        // Bound as a field only; the refresh behaviour is set up by the activity.
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_class, "field 'rlClass' and method 'onClick'");
        target.rlClass = Utils.castView(view, R.id.rl_class, "field 'rlClass'", RelativeLayout.class);
        viewRlClass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The text and image inside each row are plain fields; only the rows themselves get
        // listeners.
        target.textClass = Utils.findRequiredViewAsType(source, R.id.text_class, "field 'textClass'", TextView.class);
        target.imageClass = Utils.findRequiredViewAsType(source, R.id.image_class, "field 'imageClass'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_subject, "field 'rlSubject' and method 'onClick'");
        target.rlSubject = Utils.castView(view, R.id.rl_subject, "field 'rlSubject'", RelativeLayout.class);
        viewRlSubject = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textKemu = Utils.findRequiredViewAsType(source, R.id.text_kemu, "field 'textKemu'", TextView.class);
        target.imageKemu = Utils.findRequiredViewAsType(source, R.id.image_kemu, "field 'imageKemu'", ImageView.class);
        // Binds only a listener, so viewBlueBack is the only reference kept to this view.
        view = Utils.findRequiredView(source, R.id.blue_back, "method 'onClick'");
        viewBlueBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        McovActivity target = this.target;
        // A second call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the activity holds no references to the bound views.
        target.allSorting = null;
        target.classification = null;
        target.recyclerview = null;
        target.weikeTitle = null;
        target.weikeShoucan = null;
        target.weikeShoucanicon = null;
        target.searchContent = null;
        target.searchButton = null;
        target.swiperefreshlayout = null;
        target.rlClass = null;
        target.textClass = null;
        target.imageClass = null;
        target.rlSubject = null;
        target.textKemu = null;
        target.imageKemu = null;

        // Detaching all eight listeners stops the views from calling into the target after unbind.
        viewBlueBack.setOnClickListener(null);
        viewBlueBack = null;
        viewAllSorting.setOnClickListener(null);
        viewAllSorting = null;
        viewWeikeShoucanicon.setOnClickListener(null);
        viewWeikeShoucanicon = null;
        viewWeikeShoucan.setOnClickListener(null);
        viewWeikeShoucan = null;
        viewSearchButton.setOnClickListener(null);
        viewSearchButton = null;
        viewSearchContent.setOnClickListener(null);
        viewSearchContent = null;
        viewRlClass.setOnClickListener(null);
        viewRlClass = null;
        viewRlSubject.setOnClickListener(null);
        viewRlSubject = null;
    }
}
