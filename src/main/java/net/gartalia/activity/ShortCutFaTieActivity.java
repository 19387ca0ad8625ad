package net.gartalia.activity;

/**
 * 桌面快捷方式“发帖咨询”打开的网页（地址在 WebHtml 中）
 */
public class ShortCutFaTieActivity extends WebIndexActivity {
}
