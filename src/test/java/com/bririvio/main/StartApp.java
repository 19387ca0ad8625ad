package com.bririvio.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: the start command. It starts the app the way a launcher would, inside Robolectric's
 * sandbox, with the backend replacement running, follows the screens the app starts, and prints
 * what each shows. Its name doesn't match surefire's includes, so "mvn test" skips it.
 *   mvn -B test-compile exec:exec@start [-Dstart.activity=.X|full.Name] [-Dstart.data=bririvio://view?...]
 *       [-Dstart.do=click:NAME,swipe:NAME,draw:NAME=DIGITS,type:NAME=TEXT,start:CLASS,set:KEY=VALUE,exec:SERVICE.ACTION:[ARGS],...]
 *                                         (NAME: a view's id name or its text, NAME#N the Nth of them; ARGS: JSON)
 *       [-Dstart.extras=key=value;...]   (intent extras: true/false as booleans, else strings)
 *       [-Dstart.gps=LAT,LON]   (the device's GPS: a fix each time the app settles, the clock a second on)
 *       [-Dstart.album=FILE,...]   (the device's pictures, saved to MediaStore; the gallery, camera and crop answer from them)
 *   Settings pom.xml does not pass go as more words of start.activity:
 *       -Dstart.activity="full.Name start.extras=mapType=video;userId=10001 start.gps=31.39,120.98"
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Runs this class through JUnit (Robolectric needs its runner for the sandbox). */
    public static void main(String[] args) {
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty("start.activity", args[0]);
        }
        for (int i = 1; i < args.length; i++) {
            System.setProperty(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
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
        extras(intent);
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(data));
        }
        for (String picture : System.getProperty("start.album", "").split(",")) {
            if (!picture.isEmpty()) {
                // the device's pictures, saved to MediaStore as a camera app saves them
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(picture).getName());
                Uri saved = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                ALBUM.add(saved);
                try (Cursor row = app.getContentResolver().query(saved, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                    row.moveToFirst();
                    File file = new File(row.getString(0));
                    file.getParentFile().mkdirs();
                    Files.copy(Paths.get(picture), file.toPath());
                }
            }
        }
        List<Activity> screens = new ArrayList<>();
        follow(app, new ArrayList<>(List.of(intent)), screens);
        for (String step : System.getProperty("start.do", "").split(",(?![^\\[{]*[\\]}])")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            if (step.trim().startsWith("set:")) {
                String[] setting = step.trim().substring(4).split("=", 2);
                System.setProperty(setting[0], setting[1]);
                continue;
            }
            if (step.trim().startsWith("start:")) {
                String name = step.trim().substring(6);
                follow(app, new ArrayList<>(List.of(extras(new Intent().setClassName(pkg, name.startsWith(".") ? pkg + name : name)))), screens);
                continue;
            }
            Activity top = top(screens);
            if (top == null) {
                break;
            }
            System.out.println("=== " + step.trim() + " on " + top.getClass().getSimpleName());
            act(top, step.trim());
            settle();
            show(top);
            follow(app, started(top), screens);
            for (Pair<net.gartalia.plugins.PageBridge, String> call : new ArrayList<>(PENDING)) {
                // a plugin that answers once the screens it started are done, or its work
                String answer = call.first.answer(call.second, 20);
                if (answer != null) {
                    System.out.println("page's answer, later: " + answer);
                    PENDING.remove(call);
                }
            }
        }
        System.out.println("=== end");
    }

    /** -Dstart.extras=key=value;...: the extras of the screens this command starts itself. */
    private static Intent extras(Intent intent) {
        for (String extra : System.getProperty("start.extras", "").split(";")) {
            String[] pair = extra.split("=", 2);
            if (pair.length == 2) {
                if ("true".equals(pair[1]) || "false".equals(pair[1])) {
                    intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
                } else {
                    intent.putExtra(pair[0], pair[1]);
                }
            }
        }
        return intent;
    }

    /**
     * Starts the screens the intents name, prints each, and does the same for each screen it starts; a permission
     * request is allowed, and a screen started for a result that has finished hands it back, as on a device.
     */
    private static void follow(Application app, List<Intent> queue, List<Activity> screens) throws Exception {
        while (true) {
            for (Activity done : new ArrayList<>(RESULTS.keySet())) {
                if (done.isFinishing()) {
                    Pair<Activity, Intent> back = RESULTS.remove(done);
                    if (back.first.isFinishing()) {
                        continue;
                    }
                    System.out.println("=== result " + shadowOf(done).getResultCode() + " to " + back.first.getClass().getSimpleName());
                    handBack(back.first, back.second, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent(), queue);
                }
            }
            if (queue.isEmpty()) {
                return;
            }
            Intent next = queue.remove(0);
            Activity caller = CALLERS.remove(next);
            if (caller != null && caller.isFinishing()) {
                caller = top(screens); // a screen that had finished didn't ask: the open one under it did (e.g. after a permission screen)
            }
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // the user allows: every permission asked for is granted (0) and the answer goes back
                String[] names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                System.out.println("=== allow " + String.join(" ", names) + " to " + caller.getClass().getSimpleName());
                shadowOf(app).grantPermissions(names);
                handBack(caller, next, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]), queue);
                continue;
            }
            if (next.getComponent() == null || !app.getPackageName().equals(next.getComponent().getPackageName())) {
                if (caller == null || !device(app, caller, next, queue)) {
                    System.out.println("started outside the app: " + next);
                }
                continue;
            }
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("=== start " + next.getComponent().flattenToShortString()
                    + (next.getData() == null ? "" : " " + next.getData()));
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            screens.add(activity);
            if (caller != null) {
                RESULTS.put(activity, Pair.create(caller, next));
            }
            settle();
            show(activity);
            queue.addAll(started(activity));
        }
    }

    /** The -Dstart.album pictures, in MediaStore. */
    private static final List<Uri> ALBUM = new ArrayList<>();

    /**
     * The device's own apps, started for a result, answer the caller: the gallery with the first album picture's
     * Uri; the camera with that picture and the crop screen with the picture it is given (scaled to outputX x
     * outputY), written where the intent's output asks (the crop screen's answer names it), else (or with
     * return-data) handed back as "data". False for other apps.
     */
    private static boolean device(Application app, Activity caller, Intent intent, List<Intent> queue) throws Exception {
        String action = String.valueOf(intent.getAction());
        boolean crop = "com.android.camera.action.CROP".equals(action);
        Intent back = null;
        if ((Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) && !ALBUM.isEmpty()) {
            back = new Intent().setData(ALBUM.get(0));
        } else {
            Uri from = MediaStore.ACTION_IMAGE_CAPTURE.equals(action) && !ALBUM.isEmpty() ? ALBUM.get(0) : crop ? intent.getData() : null;
            if (from == null) {
                return false;
            }
            Bitmap picture;
            try (InputStream in = app.getContentResolver().openInputStream(from)) {
                picture = BitmapFactory.decodeStream(in);
            }
            if (intent.getIntExtra("outputX", 0) > 0) {
                picture = Bitmap.createScaledBitmap(picture, intent.getIntExtra("outputX", 0), intent.getIntExtra("outputY", 0), true);
            }
            Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out != null) {
                try (OutputStream file = app.getContentResolver().openOutputStream(out)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
                }
            }
            if (out == null || intent.getBooleanExtra("return-data", false)) {
                back = new Intent().putExtra("data", picture);
            }
            if (out != null && crop) {
                back = (back == null ? new Intent() : back).setData(out);
            }
        }
        System.out.println("=== device's app " + action + " answers " + caller.getClass().getSimpleName());
        handBack(caller, intent, Activity.RESULT_OK, back, queue);
        return true;
    }

    /** Hands a result back to the screen that asked, and follows what that screen does then. */
    private static void handBack(Activity caller, Intent asked, int resultCode, Intent result, List<Intent> queue) throws Exception {
        shadowOf(caller).receiveResult(asked, resultCode, result);
        settle();
        show(caller);
        queue.addAll(started(caller));
    }

    /** The screen that started each intent for a result, and each screen started for a result with its caller and intent. */
    private static final Map<Intent, Activity> CALLERS = new IdentityHashMap<>();
    private static final Map<Activity, Pair<Activity, Intent>> RESULTS = new LinkedHashMap<>();

    /** The screens started since the last call, in the order they were started (by caller, for the ones started for a result). */
    private static List<Intent> started(Activity caller) {
        List<Intent> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            started.add(0, next.intent);
            if (next.requestCode >= 0) {
                CALLERS.put(next.intent, caller);
            }
        }
        return started;
    }

    private static Activity top(List<Activity> screens) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return null;
    }

    /**
     * One step of -Dstart.do: click:NAME (an id name or a shown text; a text that takes no click passes it to
     * the row around it, a list's row to the list), swipe:NAME (a left fling across the view, a text's row),
     * draw:NAME=DIGITS (a drag through points 1-9 of a 3x3 grid in the view), type:NAME=TEXT (the text of a field),
     * type:NAME=@sms (the code the backend last sent), start:CLASS (starts another screen, e.g. after a login), set:KEY=VALUE (a device setting such as
     * zbar.frame, from then on), exec:SERVICE.ACTION:[ARGS] (a Cordova plugin call from the screen's
     * page, its answer printed, now or after a later step). NAME#N names the Nth view of that name.
     */
    /** The page of each screen that an exec step called, and the calls that have no answer yet. */
    private static final Map<Activity, net.gartalia.plugins.PageBridge> PAGES = new IdentityHashMap<>();
    private static final List<Pair<net.gartalia.plugins.PageBridge, String>> PENDING = new ArrayList<>();

    private static void act(Activity activity, String step) {
        String[] parts = step.split(":", 2);
        if ("exec".equals(parts[0])) {
            try {
                String[] call = parts[1].split(":", 2);
                org.json.JSONArray list = new org.json.JSONArray(call.length > 1 ? call[1] : "[]");
                Object[] args = new Object[list.length()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = list.get(i);
                }
                if (!PAGES.containsKey(activity)) {
                    PAGES.put(activity, new net.gartalia.plugins.PageBridge(activity));
                }
                net.gartalia.plugins.PageBridge page = PAGES.get(activity);
                String id = page.exec(call[0].substring(0, call[0].indexOf('.')), call[0].substring(call[0].indexOf('.') + 1), args);
                String answer = page.answer(id);
                System.out.println("page's answer: " + answer);
                if (answer == null) {
                    PENDING.add(Pair.create(page, id));
                }
            } catch (Exception e) {
                System.out.println("exec failed: " + e);
            }
            return;
        }
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            root = dialog.getWindow().getDecorView();
        }
        String text = null;
        if ("type".equals(parts[0]) || "draw".equals(parts[0])) {
            text = parts[1].substring(parts[1].indexOf('=') + 1);
            parts[1] = parts[1].substring(0, parts[1].indexOf('='));
        }
        int nth = 1; // NAME#N: the Nth view of that name
        if (parts[1].matches(".*#\\d+")) {
            nth = Integer.parseInt(parts[1].substring(parts[1].lastIndexOf('#') + 1));
            parts[1] = parts[1].substring(0, parts[1].lastIndexOf('#'));
        }
        View view = find(root, parts[1], new int[]{nth});
        if (view == null) {
            System.out.println("not on screen: " + parts[1]);
            return;
        }
        if ("click".equals(parts[0]) || "swipe".equals(parts[0]) && view instanceof TextView) {
            // a shown text inside a row: the row takes the click or the swipe (a list's row the list's item click)
            while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float w = view.getWidth();
        float h = view.getHeight();
        if ("swipe".equals(parts[0])) {
            drag(root, new float[][]{{at[0] + w * .9f, at[1] + h / 2}, {at[0] + w * .7f, at[1] + h / 2},
                    {at[0] + w * .5f, at[1] + h / 2}, {at[0] + w * .3f, at[1] + h / 2}, {at[0] + w * .1f, at[1] + h / 2}});
        } else if ("draw".equals(parts[0])) {
            // points 1-9 of a 3x3 grid in the view's square, row by row
            float cell = Math.min(w, h) / 3;
            float[][] points = new float[text.length()][];
            for (int i = 0; i < points.length; i++) {
                int point = text.charAt(i) - '1';
                points[i] = new float[]{at[0] + (w - cell * 3) / 2 + cell * (point % 3 + .5f), at[1] + (h - cell * 3) / 2 + cell * (point / 3 + .5f)};
            }
            drag(root, points);
        } else if (text != null) {
            ((TextView) view).setText("@sms".equals(text) ? server.Sso.lastCode : text);
        } else {
            if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        }
    }

    /** A finger put down on the first point, moved through the others, 20 ms a point, and lifted on the last. */
    private static void drag(View root, float[][] points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            float[] point = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * Math.min(i, points.length - 1), action, point[0], point[1], 0));
        }
    }

    /** The nth[0]-th shown view, in the order of the tree, that has the name as its id name or its text. */
    private static View find(View view, String name, int[] nth) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        boolean named = view instanceof TextView && name.contentEquals(((TextView) view).getText());
        if (view.getId() != View.NO_ID) {
            try {
                named |= name.equals(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                // an id without a name
            }
        }
        if (named && --nth[0] == 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name, nth);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void show(Activity activity) {
        System.out.println("title: " + activity.getTitle() + (activity.isFinishing() ? " (finished)" : ""));
        Intent result = shadowOf(activity).getResultIntent();
        if (activity.isFinishing() && result != null) {
            System.out.println("result: " + result.getExtras());
        }
        dump(activity.getWindow().getDecorView(), 0);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            dump(dialog.getWindow().getDecorView(), 1);
        }
    }

    /** Lets background work (network, database) finish and its results reach the main thread. */
    private static void settle() throws InterruptedException {
        String[] gps = System.getProperty("start.gps", "").split(",");
        if (gps.length == 2) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(gps[0]));
            fix.setLongitude(Double.parseDouble(gps[1]));
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            Bundle satellites = new Bundle();
            satellites.putInt("satellites", 8);
            fix.setExtras(satellites);
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).simulateLocation(fix);
        }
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
