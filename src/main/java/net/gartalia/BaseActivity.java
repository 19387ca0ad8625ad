package net.gartalia;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 当前版本各界面的基类
 */
public abstract class BaseActivity extends AppCompatActivity {
}
