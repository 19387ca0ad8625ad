package com.bririvio.main.common.activity;

import net.gartalia.activity.NewMainActivity;

/**
 * 旧版的首页：即当前的主页面（旧版启动页、首页部件指向这里）
 */
public class MainActivity extends NewMainActivity {
}
