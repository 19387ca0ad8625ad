package net.gartalia.activity;

/**
 * 桌面快捷方式“垃圾分类”打开的网页（地址在 WebHtml 中）
 */
public class ShortCutRubbishActivity extends WebIndexActivity {
}
