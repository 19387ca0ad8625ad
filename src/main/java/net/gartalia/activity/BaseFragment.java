/*
 * Base for fragments that need their Activity, cached when attached. The cast fails if the host
 * context is not an Activity.
 */
package net.gartalia.activity;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * 首页各标签页的基类，持有所在的 Activity
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }
}
