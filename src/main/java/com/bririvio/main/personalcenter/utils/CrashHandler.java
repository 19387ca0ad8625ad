/*
 * init installs the single instance as the process-wide handler for uncaught exceptions and
 * remembers the previous one. When a thread dies, the stack trace is first written to a
 * timestamped log under the app's private files/crash folder. Then the previous handler, if any,
 * receives the same exception, so normal crash handling still follows.
 */
package com.bririvio.main.personalcenter.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常：把异常写入 files/crash 下的日志，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context when there is one, so the handler does not hold an
        // activity for the life of the process.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // Read before the set on the next line; reversing the order would save this handler as its
        // own predecessor.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Fourteen digits from year down to second, so two crashes within the same second use the
        // same file name.
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, "保存异常日志失败", e);
        }
    }
}
