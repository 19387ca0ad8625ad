/*
 * Shows the personal center in a screen of its own. onCreate sets the layout and, on a fresh start
 * only, adds a PersonFragment tagged "person" to the content container.
 */
package net.gartalia.activity;

import android.os.Bundle;

import com.bririvio.main.R;

import net.gartalia.BaseActivity;

/**
 * 网页打开的个人中心（userCenter_2）：单独一页显示个人中心
 */
public class PersonalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // On recreation the fragment manager restores the earlier fragment by itself, so adding
        // one here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.personal_content, new PersonFragment(), "person")
                    .commit();
        }
    }
}
