/*
 * Miscellaneous static checks and formatters: package presence, drawable lookup by name, masking
 * of addresses, names and card numbers, random ids, and phone and digit validation. The three
 * masking methods share hide, which keeps a head and a tail and stars everything between.
 */
package net.gartalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 杂项工具：校验、脱敏、按名称取资源
 */
public class DateUtils {

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean checkApkExist(Activity activity, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package, and that is
            // the only outcome treated as not installed.
            activity.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 按名称取 drawable 资源 id，没有时为 0
     */
    public static int getResourcesId(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // getIdentifier returns 0 when no drawable of that name exists; both getDrawable overloads
        // rely on this.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * 按名称取图片，没有时返回 null
     */
    public static Drawable getDrawable(Context context, String name) {
        int id = getResourcesId(context, name);
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    /**
     * 按名称取图片，没有时用默认图片
     */
    public static Drawable getDrawable(Context context, String name, int defaultId) {
        int id = getResourcesId(context, name);
        // defaultId is used unchecked, so it must name a real drawable.
        return context.getResources().getDrawable(id == 0 ? defaultId : id);
    }

    /**
     * 地址脱敏：保留前 6 个字，其余用 * 代替
     */
    public static String HideAddress(String address) {
        return hide(address, 6, 0);
    }

    /**
     * 姓名脱敏：保留姓，其余用 * 代替
     */
    public static String HideName(String name) {
        return hide(name, 1, 0);
    }

    /**
     * 证号脱敏：保留前 4 位和后 4 位
     */
    public static String HideCard(String card) {
        return hide(card, 4, 4);
    }

    /**
     * Keeps head leading and tail trailing characters and writes one '*' for each character
     * between. A null text, or one no longer than head+tail, comes back unchanged. Example:
     * hide("6222021234567890", 4, 4) gives 6222********7890.
     */
    private static String hide(String text, int head, int tail) {
        if (text == null || text.length() <= head + tail) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }

    /**
     * 随机 UUID
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 实人认证的业务流水号
     */
    public static String getBizId() {
        // The same random UUID with its hyphens removed, giving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 是否为大陆手机号
     */
    public static boolean JudgePhoneName(String phone) {
        // Matches eleven digits: a 1, then a digit from 3 to 9. So 13800000000 passes and
        // 12800000000 fails.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * 是否全为数字
     */
    public static boolean isNum(String str) {
        // An empty string fails because + needs at least one digit. Without the Unicode flag, \d
        // means only 0-9.
        return str != null && Pattern.matches("^\\d+$", str);
    }

    /**
     * 是否为华为（EMUI）系统
     */
    public static boolean isEMUI() {
        // Compares Build.MANUFACTURER case-insensitively against two fixed values.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
