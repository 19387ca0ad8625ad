package net.gartalia.activity;

/**
 * 桌面快捷方式“自助移车”打开的网页（地址在 WebHtml 中）
 */
public class ShortCutMovingCarActivity extends WebIndexActivity {
}
