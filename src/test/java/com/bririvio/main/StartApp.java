package com.bririvio.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the start command. It starts the app the way a launcher would, inside Robolectric's
 * sandbox, with the backend replacement running, follows the screens the app starts, and prints
 * what each shows. Its name doesn't match surefire's includes, so "mvn test" skips it.
 *   mvn -B test-compile exec:exec@start [-Dstart.activity=.X|full.Name] [-Dstart.data=bririvio://view?...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Runs this class through JUnit (Robolectric needs its runner for the sandbox). */
    public static void main(String[] args) {
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty("start.activity", args[0]);
        }
        org.junit.runner.Result result = org.junit.runner.JUnitCore.runClasses(StartApp.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        server.BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        Intent intent;
        String wanted = System.getProperty("start.activity", "");
        if (wanted.isEmpty()) {
            Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(query, 0);
            if (found.isEmpty()) {
                throw new AssertionError("no LAUNCHER activity in the manifest of " + pkg);
            }
            intent = new Intent(query).setClassName(pkg, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(pkg, wanted.startsWith(".") ? pkg + wanted : wanted);
        }
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(data));
        }
        List<Intent> queue = new ArrayList<>();
        queue.add(intent);
        for (int screens = 0; !queue.isEmpty() && screens < 8; screens++) {
            Intent next = queue.remove(0);
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("=== start " + next.getComponent().flattenToShortString()
                    + (next.getData() == null ? "" : " " + next.getData()));
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            settle();
            System.out.println("title: " + activity.getTitle() + (activity.isFinishing() ? " (finished)" : ""));
            dump(activity.getWindow().getDecorView(), 0);
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && pkg.equals(started.getComponent().getPackageName())) {
                    queue.add(started);
                } else {
                    System.out.println("started outside the app: " + started);
                }
            }
        }
        System.out.println("=== end");
    }

    /** Lets background work (network, database) finish and its results reach the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dump(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #0x" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!text.isEmpty() || !id.isEmpty()) {
            System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1);
            }
        }
    }
}
