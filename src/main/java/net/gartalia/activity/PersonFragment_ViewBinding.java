/*
 * Binds PersonFragment's views for the Butterknife library. The constructor looks up 16 views in
 * the given source. Ten are stored as fields and 13 get a debounced listener that forwards to
 * onClick: three views are fields only and six are listeners only. unbind clears the fields and
 * removes all 13 listeners, and it may be called only once.
 */
package net.gartalia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.main.R;
import net.gartalia.view.RoundImageView;

/**
 * Wires PersonFragment's bound fields and its onClick handler for the 13 entries its switch
 * handles. Every lookup is required: a missing id or wrong view type throws during binding.
 */
public class PersonFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; it also serves as the flag that tells whether
     * unbind has already run.
     */
    private PersonFragment target;

    /**
     * One reference per view with a listener, 13 in all, so unbind can detach each one; six of
     * them have no field on the target.
     */
    private View viewLoginImage;
    private View viewMyAccountSecurity;
    private View viewMyActivity;
    private View viewMyCar;
    private View viewMyFamily;
    private View viewMyHistory;
    private View viewMyMessage;
    private View viewMyQrcode;
    private View viewMySettings;
    private View viewMySuggestion;
    private View viewMyTv;
    private View viewPersonHeadImage;
    private View viewPersonName;

    /**
     * The only constructor takes the source view explicitly; there is no one-argument form that
     * finds the view by itself.
     */
    public PersonFragment_ViewBinding(final PersonFragment target, View source) {
        this.target = target;

        // A scratch variable reused for each view that needs both a field and a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.person_head_image, "field 'personHeadImage' and method 'onClick'");
        target.personHeadImage = Utils.castView(view, R.id.person_head_image, "field 'personHeadImage'", RoundImageView.class);
        viewPersonHeadImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener passes the clicked view, so onClick must tell all 13 sources
                // apart by id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.person_name, "field 'personName' and method 'onClick'");
        target.personName = Utils.castView(view, R.id.person_name, "field 'personName'", TextView.class);
        viewPersonName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_image, "field 'loginImage' and method 'onClick'");
        target.loginImage = Utils.castView(view, R.id.login_image, "field 'loginImage'", ImageView.class);
        viewLoginImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // myEdu and myLive below are fields only; they get no click listener.
        target.myEdu = Utils.findRequiredViewAsType(source, R.id.my_edu, "field 'myEdu'", TextView.class);
        view = Utils.findRequiredView(source, R.id.my_car, "field 'myCar' and method 'onClick'");
        target.myCar = Utils.castView(view, R.id.my_car, "field 'myCar'", TextView.class);
        viewMyCar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.myLive = Utils.findRequiredViewAsType(source, R.id.my_live, "field 'myLive'", TextView.class);
        view = Utils.findRequiredView(source, R.id.my_tv, "field 'myTv' and method 'onClick'");
        target.myTv = Utils.castView(view, R.id.my_tv, "field 'myTv'", TextView.class);
        viewMyTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_history, "field 'myHistory' and method 'onClick'");
        target.myHistory = Utils.castView(view, R.id.my_history, "field 'myHistory'", TextView.class);
        viewMyHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_qrcode, "field 'myQrcode' and method 'onClick'");
        target.myQrcode = Utils.castView(view, R.id.my_qrcode, "field 'myQrcode'", TextView.class);
        viewMyQrcode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Field only, with no listener.
        target.authHeadImage = Utils.findRequiredViewAsType(source, R.id.auth_head_image, "field 'authHeadImage'", ImageView.class);
        // This lookup and the five after it bind only a listener, so the view... fields here are
        // the only references to them.
        view = Utils.findRequiredView(source, R.id.my_account_security, "method 'onClick'");
        viewMyAccountSecurity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_activity, "method 'onClick'");
        viewMyActivity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_family, "method 'onClick'");
        viewMyFamily = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_message, "method 'onClick'");
        viewMyMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_settings, "method 'onClick'");
        viewMySettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The last of the six listener-only views.
        view = Utils.findRequiredView(source, R.id.my_suggestion, "method 'onClick'");
        viewMySuggestion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PersonFragment target = this.target;
        // A second call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all ten fields, including the three that had no listener.
        target.personHeadImage = null;
        target.personName = null;
        target.loginImage = null;
        target.myEdu = null;
        target.myCar = null;
        target.myLive = null;
        target.myTv = null;
        target.myHistory = null;
        target.myQrcode = null;
        target.authHeadImage = null;

        // The listeners are removed in alphabetical order of field name; the order is not
        // significant, but every view set in the constructor must appear here, or it keeps calling
        // into the target.
        viewLoginImage.setOnClickListener(null);
        viewLoginImage = null;
        viewMyAccountSecurity.setOnClickListener(null);
        viewMyAccountSecurity = null;
        viewMyActivity.setOnClickListener(null);
        viewMyActivity = null;
        viewMyCar.setOnClickListener(null);
        viewMyCar = null;
        viewMyFamily.setOnClickListener(null);
        viewMyFamily = null;
        viewMyHistory.setOnClickListener(null);
        viewMyHistory = null;
        viewMyMessage.setOnClickListener(null);
        viewMyMessage = null;
        viewMyQrcode.setOnClickListener(null);
        viewMyQrcode = null;
        viewMySettings.setOnClickListener(null);
        viewMySettings = null;
        viewMySuggestion.setOnClickListener(null);
        viewMySuggestion = null;
        viewMyTv.setOnClickListener(null);
        viewMyTv = null;
        viewPersonHeadImage.setOnClickListener(null);
        viewPersonHeadImage = null;
        viewPersonName.setOnClickListener(null);
        viewPersonName = null;
    }
}
