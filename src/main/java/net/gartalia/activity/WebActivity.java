package net.gartalia.activity;

/**
 * 插件 skipToSpecialView 打开的本地网页（html、title、readCount），与 WebIndexActivity 相同
 */
public class WebActivity extends WebIndexActivity {
}
