/*
 * Stand-in for the JPush SDK (cn.jpush.android.api): push registration. The push service is
 * JPush's server, which is not here, so no message ever arrives. Registration is kept on the
 * device only: the alias and tags the app sets, and whether push is stopped, are recorded in the
 * shared preferences file "jpush" (keys "alias", "tags" and "stopped"), and a given callback gets
 * result 0 with them on the main thread, after the call returns.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static SharedPreferences records(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
    }

    public static void setThirdPushEnable(Context context, boolean enable) {
    }

    public static void stopPush(Context context) {
        records(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        records(context).edit().putBoolean("stopped", false).apply();
    }

    /** Sets the alias; the newer form, whose outcome goes to a push receiver (none here). */
    public static void setAlias(Context context, int sequence, String alias) {
        records(context).edit().putString("alias", alias).apply();
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        records(context).edit().putString("alias", alias).apply();
        answer(callback, alias, null);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        records(context).edit().putStringSet("tags", new HashSet<String>(tags)).apply();
        answer(callback, null, tags);
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        records(context).edit().putString("alias", alias).putStringSet("tags", new HashSet<String>(tags)).apply();
        answer(callback, alias, tags);
    }

    private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
