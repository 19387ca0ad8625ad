/*
 * Extends the existing Application to add process-wide state: static flags, the package name and a
 * list of live activities. onCreate runs the parent setup, primes the shared preferences singleton
 * and Universal Image Loader, then registers lifecycle callbacks. These add each activity when it
 * is created and remove it when it is destroyed. findActivity scans that list for an exact class
 * match.
 */
package net.gartalia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bririvio.main.tools.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前版本的 Application：沿用 com.bririvio.main.AppContext 的初始化和缓存路径，
 * 另记下正在运行的 Activity 和几个全局状态。
 */
public class AppContext extends com.bririvio.main.AppContext {

    // 本进程内是否已通过手势或生物识别验证
    public static boolean isGesture = false;
    // 账号在别处登录时是否弹出提示
    public static boolean isShowDialog = true;
    // 应用包名
    public static String pName;

    /**
     * Changed only by the lifecycle callbacks and kept in creation order. It is static so
     * findActivity works without an instance.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set on each process start and null until onCreate runs.
        pName = getPackageName();
        // 之后各处用不带参数的 getInstance()，桌面快捷方式等直接打开的页面也能取到
        SharedPreferencesUtil.getInstance(this);
        // 当前版本的页面（个人资料、首页等）用 Universal Image Loader 显示网络图片
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * 查找正在运行的指定 Activity，没有时返回 null
     */
    public static Activity findActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // The class must match exactly, so subclasses of cls do not match. When several
            // instances exist, the earliest created one is returned.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }
}
