/*
 * Base fragment that stores the Activity it attaches to in a protected field, obtained by casting
 * the attach context, so subclasses can use it.
 */
package org.cylerex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * 片段基类，持有所在的 Activity
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }
}
