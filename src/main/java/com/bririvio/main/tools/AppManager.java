/*
 * Keeps a process-wide stack of activities that callers register with addActivity, and finishes
 * them by exact class or all at once. Activities that were never added are untouched by either
 * finish method.
 */
package com.bririvio.main.tools;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 页面栈：addActivity 记下的页面可以按类或全部关闭
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    /**
     * 添加页面到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 关闭栈中指定类的页面
     */
    public static void finishActivity(Class<?> cls) {
        // Removing through the iterator lets the stack shrink while it is walked; every entry of
        // the class is finished, not only the top one.
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Exact class match: instances of subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * 关闭栈中所有页面
     */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing after the loop drops the references to activities that were already finishing
        // as well.
        activityStack.clear();
    }
}
