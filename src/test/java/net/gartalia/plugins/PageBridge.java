package net.gartalia.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;

import android.widget.EditText;

import com.bririvio.main.R;

import net.gartalia.activity.LoginActivity;
import net.gartalia.activity.WebIndexActivity;
import net.gartalia.utils.UserIdUtils;

import org.apache.cordova.ExposedJsApi;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: the page's side of the Cordova bridge on a running web view. The page enables the
 * bridge with the "gap_init:" prompt (which hands it the bridge secret), calls
 * _cordovaNative.exec(secret, service, action, callbackId, args) -- CordovaBridge.jsExec, that is
 * PluginManager.exec -- and polls the bridge's message queue for the PluginResults
 * (retrieveJsMessages), as cordova.js does.
 */
public class PageBridge {
    public final Activity activity;
    private final WebChromeClient chrome;
    private final SystemWebView view;
    private final ExposedJsApi api;
    private final int secret;
    private final Map<String, String> answers = new HashMap<>();
    private int calls;

    /** Opens WebIndexActivity on a page, the app's main web container. */
    public static PageBridge open() throws Exception {
        return open(WebIndexActivity.class);
    }

    /** Opens a page in WebIndexActivity or a screen that extends it. */
    public static PageBridge open(Class<? extends WebIndexActivity> container) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), container)
                .putExtra("url", "file:///android_asset/www/index.html");
        return new PageBridge(Robolectric.buildActivity(container, intent).setup().get());
    }

    public PageBridge(Activity activity) throws Exception {
        this.activity = activity;
        view = find(activity.getWindow().getDecorView());
        chrome = shadowOf(view).getWebChromeClient();
        api = (ExposedJsApi) shadowOf(view).getJavascriptInterface("_cordovaNative");
        secret = Integer.parseInt(prompt("", "gap_init:0"));
    }

    private static SystemWebView find(View view) {
        if (view instanceof SystemWebView) {
            return (SystemWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SystemWebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Signs out, as the app's logout does (the utilities keep the user across tests). */
    public static void signOut() {
        UserIdUtils.getInstence().CleanAppInfo(RuntimeEnvironment.getApplication());
    }

    /** Signs in as a user does: LoginActivity's password login, against the backend replacement. */
    public static void signIn(String mobile, String password) throws Exception {
        signOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.new_et_login_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.new_net_login_password)).setText(password);
        // ButterKnife re-enables clicks from a message of an earlier test's looper: lift its debounce
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        login.findViewById(R.id.new_bt__login).performClick();
        for (int i = 0; i < 200 && UserIdUtils.getInstence().getOpenId() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private String prompt(String message, String defaultValue) {
        final String[] answer = new String[1];
        chrome.onJsPrompt(view, "file:///android_asset/www/index.html", message, defaultValue,
                new JsPromptResult(result -> answer[0] = ((JsPromptResult) result).getStringResult()));
        return answer[0];
    }

    /** Calls a plugin action as the page does; returns the callback id. */
    public String exec(String service, String action, Object... args) throws Exception {
        String callbackId = service + ++calls;
        read(api.exec(secret, service, action, callbackId, new JSONArray(args).toString()));
        shadowOf(Looper.getMainLooper()).idle();
        return callbackId;
    }

    /** The first result the page receives for a call ("S01 " + payload: status flag, keep flag, status;
     *  payload s<string>, t/f, n<number>, a JSON text), waiting up to 10 s for plugins on the thread pool. */
    public String answer(String callbackId) throws Exception {
        return answer(callbackId, 200);
    }

    /** The same, looking for it the given number of times, 50 ms apart. */
    public String answer(String callbackId, int tries) throws Exception {
        for (int i = 0; i < tries && !answers.containsKey(callbackId); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            read(api.retrieveJsMessages(secret, false));
            if (!answers.containsKey(callbackId)) {
                Thread.sleep(50);
            }
        }
        return answers.remove(callbackId);
    }

    /** The next screen the page's activity starts, waiting up to 10 s for background work. */
    public Intent started() throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return next;
    }

    private void read(String packed) {
        while (packed != null && packed.length() > 1) {
            int space = packed.indexOf(' ');
            int end = space + 1 + Integer.parseInt(packed.substring(0, space));
            String[] message = packed.substring(space + 1, end).split(" ", 3);
            answers.putIfAbsent(message[1], message[0] + " " + (message.length > 2 ? message[2] : ""));
            packed = packed.substring(end);
        }
    }
}
