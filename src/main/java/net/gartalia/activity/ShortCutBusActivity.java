package net.gartalia.activity;

/**
 * 桌面快捷方式“实时公交”打开的网页（地址在 WebHtml 中）
 */
public class ShortCutBusActivity extends WebIndexActivity {
}
