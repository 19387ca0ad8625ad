/*
 * Manages the app's launcher shortcuts: a dynamic set of four entries, a later refresh of the
 * posting entry, pinning any page to the home screen, and removing an entry. initShortsCut and
 * updataFaBuShortCut store the ShortcutManager in mSystemService, and updataShortCut and
 * deleteShortCut then use it, so one of the first two must run before either of those. The posting
 * entry, id2, opens the login screen when UserIdUtils has no open id, and otherwise a web page
 * whose address getFaBuUrl builds from the first stored user row. addShort asks for the
 * install-shortcut permission and then pins through ShortcutManager or falls back to the launcher
 * broadcast.
 */
package net.gartalia.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.bririvio.main.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.gartalia.activity.LoginActivity;
import net.gartalia.activity.NewMainActivity;
import net.gartalia.activity.ShortCutBusActivity;
import net.gartalia.activity.ShortCutFaTieActivity;
import net.gartalia.activity.ShortCutMovingCarActivity;
import net.gartalia.activity.ShortCutRubbishActivity;
import net.gartalia.activity.WebIndexActivity;
import net.gartalia.bean.UserInfoBeanItem;

import org.litepal.crud.DataSupport;
import org.cylerex.utils.ToastUtils;

public class ShortCutUtils {


    //单例模式
    static ShortCutUtils shortCutUtils;

    /**
     * Creates the shared instance on the first call and returns it afterwards, so the stored
     * mSystemService lives as long as that instance.
     */
    public static ShortCutUtils getInstance() {
        if (shortCutUtils == null) {
            shortCutUtils = new ShortCutUtils();
        }
        return shortCutUtils;
    }


    /**
     * Set by initShortsCut and updataFaBuShortCut, and null until one of them has run on this
     * instance.
     */
    ShortcutManager mSystemService;


    /**
     * 初始化软件中的快捷方式
     */
    public void initShortsCut(Activity activity) {
         mSystemService = activity.getSystemService(ShortcutManager.class);
        /**
         * 设置展示内容，图片，内容介绍
         */
        List<ShortcutInfo> infos = new ArrayList<>();


        // Each fixed entry opens its own activity with the page address in the "WebHtml" extra.
        // SINGLE_TOP with CLEAR_TOP reuses an instance already on the back stack and drops the
        // activities above it.
        Intent intent5 = new Intent(activity, ShortCutRubbishActivity.class);
        //直接WebView 是这个网址
        intent5.putExtra("WebHtml", "https://www.citysvc.example/module/rubbish/index.html");
         intent5.setAction(Intent.ACTION_VIEW);
        intent5.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The ids do not follow list order: rubbish is id4, moving car id3, bus id1 and posting
        // id2. updataShortCut and deleteShortCut address entries by these "id" + number strings.
        ShortcutInfo shortcut5 = new ShortcutInfo.Builder(activity, "id4")
                .setShortLabel("垃圾分类")
                .setLongLabel("垃圾分类")
                .setIcon(Icon.createWithResource(activity, R.drawable.shortcut_refuse_classification))
                .setIntent(intent5)
                .build();
        infos.add(shortcut5);


        Intent intent4 = new Intent(activity, ShortCutMovingCarActivity.class);
        //直接WebView 是这个网址
        intent4.putExtra("WebHtml", "https://www.citysvc.example/module/movingCar/index.html");
         intent4.setAction(Intent.ACTION_VIEW);
        intent4.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ShortcutInfo shortcut4 = new ShortcutInfo.Builder(activity, "id3")
                .setShortLabel("自助移车")
                .setLongLabel("自助移车")
                .setIcon(Icon.createWithResource(activity, R.drawable.shortcut_move_car))
                .setIntent(intent4)
                .build();
        infos.add(shortcut4);





        Intent intent2 = new Intent(activity, ShortCutBusActivity.class);
        //WebView 加载这个网址
        intent2.putExtra("WebHtml", "https://bus2.citysvc.example");
        intent2.setAction(Intent.ACTION_VIEW);
        intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ShortcutInfo shortcut2 = new ShortcutInfo.Builder(activity, "id1")
                .setShortLabel("实时公交")
                .setLongLabel("实时公交")
                .setIcon(Icon.createWithResource(activity, R.drawable.icon_bus))
                .setIntent(intent2)
                .build();
        infos.add(shortcut2);

        /**
         这个页面是有登录判断的，如果说没登录就直接进入登录界面
         */
        if (UserIdUtils.getInstence().getOpenId() == null) {
            Intent intent3 = new Intent(activity, LoginActivity.class);
            intent3.putExtra("3DTouch", true);
            intent3.setAction(Intent.ACTION_VIEW);
            intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Both branches publish the posting entry under id2, so updataFaBuShortCut can later
            // change its target in place.
            ShortcutInfo shortcut3 = new ShortcutInfo.Builder(activity, "id2")
                    .setShortLabel("发帖咨询")
                    .setLongLabel("发帖咨询")
                    .setIcon(Icon.createWithResource(activity, R.drawable.icon_release))
                    .setIntent(intent3)
                    .build();
            infos.add(shortcut3);
        }else{
            // Needs at least one stored user row, because an empty table makes get(0) throw. If
            // getFaBuUrl returns null, the "WebHtml" extra is null.
            List<UserInfoBeanItem> beanItems = DataSupport.findAll(UserInfoBeanItem.class);
            //如果说登录了就直接进入发帖的界面,拼接地址。可以直接跳
            Intent intent3 = new Intent(activity, ShortCutFaTieActivity.class);
            //直接WebView 是这个网址
            String url = getFaBuUrl(activity, beanItems.get(0));
            intent3.putExtra("WebHtml", url);
            intent3.setAction(Intent.ACTION_VIEW);
            intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ShortcutInfo shortcut3 = new ShortcutInfo.Builder(activity, "id2")
                    .setShortLabel("发帖咨询")
                    .setLongLabel("发帖咨询")
                    .setIcon(Icon.createWithResource(activity, R.drawable.icon_release))
                    .setIntent(intent3)
                    .build();
            infos.add(shortcut3);
        }


        // setDynamicShortcuts replaces the whole dynamic set with these four entries, so calling
        // it again adds no duplicates.
        mSystemService.setDynamicShortcuts(infos);
    }

    /**
     * Builds the posting page address from the stored user. The nickname must be non-null, because
     * URLDecoder rejects null. In the decoded values the characters that would end or split a
     * query value are escaped again, and a missing avatar appends the text "null". For example,
     * user 7, phone 555, nickname "a%20b" and no avatar give "?yhId=7&tel=555&yhName=a%20b&hg=null".
     * Returns null if UTF-8 decoding is unsupported.
     */
    public String getFaBuUrl(Activity activity, UserInfoBeanItem parse) {
        try {
            String yhName = URLDecoder.decode(parse.getNick_name(), "utf-8");
            String yhIconUrl;
            // "".equals comes first, so a null avatar is tested without calling a method on it.
            // Null and empty both end up as null.
            if ("".equals(parse.getHead_img()) || parse.getHead_img() == null) {
                yhIconUrl = null;
            } else {
                yhIconUrl = URLDecoder.decode(parse.getHead_img(), "utf-8");
            }
            /**
             * 传输的四个参数
             */
            String urlChild = "?yhId=" + parse.getUser_id() + "&tel=" + parse.getTelphone() + "&yhName=" + queryValue(yhName) + "&hg=" + queryValue(yhIconUrl);
            return "https://www.citysvc.example/module/eCities/fabuNew.html" + urlChild;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Escapes % & = + # and space, which would end or split a query value; other characters, such
     * as Chinese text, stay as they are. Null stays null.
     */
    private static String queryValue(String value) {
        // % is replaced first, so the %xx sequences added by the later replacements stay as
        // written. For example, "a b" gives "a%20b", not "a%2520b".
        return value == null ? null : value.replace("%", "%25").replace("&", "%26").replace("=", "%3D")
                .replace("+", "%2B").replace("#", "%23").replace(" ", "%20");
    }

    /**
     * 方法体 用来 更新 快捷方式
     *
     * @param str    这个是页面名称
     * @param number 这个是对应页面id
     * @param icon   这个是 icon id
     */
    private void updataShortCut(Activity activity, String str, int number,int icon) {
        // The entry is rebuilt around WebIndexActivity with no extras, and only the label and icon
        // come from the arguments. For example, number 1 targets "id1", the bus entry.
        Intent intent1 = new Intent(activity, WebIndexActivity.class);
        intent1.setAction(Intent.ACTION_VIEW);
        ShortcutInfo information = new ShortcutInfo.Builder(activity, "id" + number)
                .setShortLabel(str)
                .setLongLabel(str)
                .setIcon(Icon.createWithResource(activity,icon))
                .setIntent(intent1)
                .build();
        // updateShortcuts matches by id, so an id that is not already published is not added. This
        // needs mSystemService to have been set first.
        mSystemService.updateShortcuts(Arrays.asList(information));
    }

    /**
     * 用户登录之后 更新
     */
    public void updataFaBuShortCut(Activity activity) {
        // The manager is fetched here as well, so this method works even if initShortsCut never
        // ran on this instance.
        mSystemService = activity.getSystemService(ShortcutManager.class);
        ShortcutInfo information;
        if (UserIdUtils.getInstence().getOpenId() == null) {
            Intent intent3 = new Intent(activity, LoginActivity.class);
            intent3.putExtra("3DTouch", true);
            intent3.setAction(Intent.ACTION_VIEW);
            intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
             information = new ShortcutInfo.Builder(activity, "id2")
                    .setShortLabel("发帖咨询")
                    .setLongLabel("发帖咨询")
                    .setIcon(Icon.createWithResource(activity, R.drawable.icon_release))
                    .setIntent(intent3)
                    .build();

        }else{
            // Same rule as in initShortsCut: a stored user row is required, and the page address
            // carries that user's id, phone number, nickname and avatar.
            List<UserInfoBeanItem> beanItems = DataSupport.findAll(UserInfoBeanItem.class);
            //如果说登录了就直接进入发帖的界面,拼接地址。可以直接跳
            Intent intent3 = new Intent(activity, ShortCutFaTieActivity.class);
            //直接WebView 是这个网址
            String url = getFaBuUrl(activity, beanItems.get(0));
            intent3.putExtra("WebHtml", url);
            intent3.setAction(Intent.ACTION_VIEW);
            intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
             information = new ShortcutInfo.Builder(activity, "id2")
                    .setShortLabel("发帖咨询")
                    .setLongLabel("发帖咨询")
                    .setIcon(Icon.createWithResource(activity, R.drawable.icon_release))
                    .setIntent(intent3)
                    .build();

        }
        // Only the existing id2 entry changes. Its label and icon stay the same and only its
        // target differs between the two branches.
        mSystemService.updateShortcuts(Arrays.asList(information));

    }

    /**
     * 添加桌面快捷
     */
    public void  addShort(final Activity activity, final String url, final String title, final String id, final String imgName ) {
        // All work happens in the grant callback; below Android O, the legacy install broadcast
        // is sent.
        AndPermission.with(activity).permission("com.android.launcher.permission.INSTALL_SHORTCUT").callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                //创建快捷方式8.0
                ShortcutManager shortcutManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? (ShortcutManager) activity.getSystemService(Context.SHORTCUT_SERVICE) : null;
                // Below O, or on O or later without pin support, the legacy install broadcast
                // below is sent instead.
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    //主页的 展示
                    Intent intent = new Intent(activity, NewMainActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    // With setIntents the last intent is the one shown and the earlier ones form
                    // its back stack. Pressing Back on the pinned page therefore returns to
                    // NewMainActivity.
                    Intent intent1 = new Intent(activity, WebIndexActivity.class);
                    //含协议头则按网页地址加载，否则按插件页面加载
                    if (url.contains("://")){
                        // For example, "news/index" has no "://" and goes in "skipPluginHtml". A
                        // null url throws NullPointerException inside this callback.
                        intent1.putExtra("WebHtml", url);
                    }else {
                        intent1.putExtra("skipPluginHtml",url);
                    }
                    intent1.setAction(Intent.ACTION_VIEW);
                    //这个页面是需要加载的网页
                    ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(activity, id)
                            .setIcon(Icon.createWithResource(activity, DateUtils.getResourcesId(activity,imgName)))
                            .setShortLabel(title)
                            .setIntents(new Intent[]{intent, intent1})
                            .build();
                    //固定快捷方式成功后的回调
                    PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(activity, 0, new Intent(activity, WebIndexActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                    // The request returns at once. The shortcut is pinned only if the user accepts
                    // in the launcher's own confirmation.
                    shortcutManager.requestPinShortcut(shortcutInfo, shortcutCallbackIntent.getIntentSender());
                }else{
                    // The legacy path has no back stack: the shortcut opens WebIndexActivity
                    // alone, with the same url extra rule as above.
                    Intent intent_add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity, DateUtils.getResourcesId(activity,imgName)); // 获取快捷键的图标
                    Intent intent = new Intent(activity, WebIndexActivity.class);// 快捷方式所调用的Activity
                    // *duplicate:true可以重复创建，不经询问,ture就会在桌面创建多次
                    // *duplicate:false的话，会有快捷键是否已经存在的询问对话框
                    intent_add.putExtra("duplicate", false);
                    //含协议头则按网页地址加载，否则按插件页面加载
                    if (url.contains("://")){
                        intent.putExtra("WebHtml", url);
                    }else {
                        intent.putExtra("skipPluginHtml",url);
                    }
                    intent_add.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
                    intent_add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,iconRes);
                    intent_add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);// 快捷方式启动的Intent
                    // The broadcast is sent without waiting for any answer, so no success or
                    // failure is reported to the caller.
                    activity.sendBroadcast(intent_add);// 发送广播
                }
            }
            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                // Shown when the install-shortcut permission is denied, in which case no shortcut
                // is created.
                ToastUtils.showMyToast(activity, "请先开启桌面快捷方式在尝试");
            }
        }).start();
    }


    /**
     * 移除
     *
     * @param number 这个是 id值 用来区分快捷方法
     */
    private void deleteShortCut(int number) {
        // The app cannot remove pinned shortcuts, so a pinned entry with a matching id is disabled
        // with the given message instead. removeDynamicShortcuts then drops the dynamic entry with
        // that id. Like updataShortCut, this needs mSystemService to be set.
        List<ShortcutInfo> pinnedShortcuts = mSystemService.getPinnedShortcuts();
        for (ShortcutInfo info : pinnedShortcuts) {
            if (info.getId().equals("id" + number)) {
                mSystemService.disableShortcuts(Arrays.asList(info.getId()), "暂无改功能");
            }
        }
        mSystemService.removeDynamicShortcuts(Arrays.asList("id" + number));
    }

}
