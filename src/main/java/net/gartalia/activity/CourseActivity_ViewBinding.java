/*
 * Binds CourseActivity's views for the Butterknife library. The constructor fills 13 fields from
 * the source view and gives five views a debounced click listener: search button, search box,
 * class row, subject row and back. All five listeners call the same onViewClicked method. unbind
 * clears the fields and removes the listeners, and it may be called only once.
 */
package net.gartalia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Wires CourseActivity's bound fields and its onViewClicked handler. Every lookup is required: a
 * missing id or wrong view type throws during binding.
 */
public class CourseActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; it also serves as the flag that tells whether
     * unbind has already run.
     */
    private CourseActivity target;

    /**
     * Views that carry a listener are kept here so unbind can detach the listeners, including
     * blue_back, which has no field on the target.
     */
    private View viewBlueBack;
    private View viewSearchContent;
    private View viewRlCourseClass;
    private View viewRlCourseSubject;
    private View viewSearchButton;

    public CourseActivity_ViewBinding(CourseActivity target) {
        // Looks views up in the activity window's decor view, so setContentView must already have
        // run, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public CourseActivity_ViewBinding(final CourseActivity target, View source) {
        this.target = target;

        // A scratch variable reused for each view that needs both a field and a listener.
        View view;
        target.weikeTitle = Utils.findRequiredViewAsType(source, R.id.weike_title, "field 'weikeTitle'", TextView.class);
        target.weikeShoucan = Utils.findRequiredViewAsType(source, R.id.weike_shoucan, "field 'weikeShoucan'", TextView.class);
        target.weikeShoucanicon = Utils.findRequiredViewAsType(source, R.id.weike_shoucanicon, "field 'weikeShoucanicon'", ImageView.class);
        // The text names the field and method and is used in the exception message if the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'onViewClicked'");
        target.searchButton = Utils.castView(view, R.id.search_button, "field 'searchButton'", ImageView.class);
        viewSearchButton = view;
        // The debouncing listener filters rapid repeated clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through, so onViewClicked tells the five sources
                // apart by their ids.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_content, "field 'searchContent' and method 'onViewClicked'");
        target.searchContent = Utils.castView(view, R.id.search_content, "field 'searchContent'", EditText.class);
        viewSearchContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textCourseClass = Utils.findRequiredViewAsType(source, R.id.text_course_class, "field 'textCourseClass'", TextView.class);
        target.imageCourseClass = Utils.findRequiredViewAsType(source, R.id.image_course_class, "field 'imageCourseClass'", ImageView.class);
        target.textCourseKemu = Utils.findRequiredViewAsType(source, R.id.text_course_kemu, "field 'textCourseKemu'", TextView.class);
        target.imageCourseKemu = Utils.findRequiredViewAsType(source, R.id.image_course_kemu, "field 'imageCourseKemu'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_course_class, "field 'rlCourseClass' and method 'onViewClicked'");
        target.rlCourseClass = Utils.castView(view, R.id.rl_course_class, "field 'rlCourseClass'", RelativeLayout.class);
        viewRlCourseClass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_course_subject, "field 'rlCourseSubject' and method 'onViewClicked'");
        target.rlCourseSubject = Utils.castView(view, R.id.rl_course_subject, "field 'rlCourseSubject'", RelativeLayout.class);
        viewRlCourseSubject = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SwipeMenuRecyclerView.class);
        // Binds only a listener, so viewBlueBack is the only reference kept to this view.
        view = Utils.findRequiredView(source, R.id.blue_back, "method 'onViewClicked'");
        viewBlueBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CourseActivity target = this.target;
        // A second call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the work below, so any later call sees null and throws.
        this.target = null;

        // After these lines the activity holds no references to the bound views.
        target.weikeTitle = null;
        target.weikeShoucan = null;
        target.weikeShoucanicon = null;
        target.searchButton = null;
        target.searchContent = null;
        target.textCourseClass = null;
        target.imageCourseClass = null;
        target.textCourseKemu = null;
        target.imageCourseKemu = null;
        target.rlCourseClass = null;
        target.rlCourseSubject = null;
        target.swiperefreshlayout = null;
        target.recyclerview = null;

        // Detaching each listener stops the views from calling into the target after unbind.
        viewBlueBack.setOnClickListener(null);
        viewBlueBack = null;
        viewSearchContent.setOnClickListener(null);
        viewSearchContent = null;
        viewRlCourseClass.setOnClickListener(null);
        viewRlCourseClass = null;
        viewRlCourseSubject.setOnClickListener(null);
        viewRlCourseSubject = null;
        viewSearchButton.setOnClickListener(null);
        viewSearchButton = null;
    }
}
