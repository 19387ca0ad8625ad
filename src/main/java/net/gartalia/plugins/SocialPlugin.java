/*
 * Handles two Cordova actions from the web layer: call opens the phone dialer with a number, and
 * share requests storage permissions before handing the share content to ShareUtils. Each execute
 * reassigns the activity and callback fields, and the permission listener replies through the
 * callback of its own call. onActivityResult forwards every activity result this plugin receives
 * to UMShareAPI.
 */
package net.gartalia.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

import net.gartalia.utils.ShareUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialPlugin extends CordovaPlugin {

    Activity activity;
    CallbackContext callbackContext;
    String type, title, descr, thumImage, url;


    /**
     * Storage read and write are both requested before each share.
     */
    private static final String[] PERMISSIONS_CONTACT = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public boolean execute(String action, CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        this.activity = this.cordova.getActivity();

        try {
            // ACTION_DIAL only opens the dialer with the number filled in; nothing is dialed. An
            // empty number does nothing, and the action still returns true without sending any
            // reply.
            if ("call".equals(action)) {
                // optJSONObject returns null when the first argument is missing or not an object;
                // the next call then throws, and the catch below sends the exception message as an
                // error.
                JSONObject optJSONObject = args.optJSONObject(0);
                String phoneNumber = optJSONObject.optString("phoneNumber");
                if (phoneNumber != null && !"".equals(phoneNumber)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phoneNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }

                return true;
            } else if ("share".equals(action)) {
                JSONObject jsonObject = args.optJSONObject(0);
                final String type = jsonObject.optString("type");
                final String title = jsonObject.optString("title");
                final String descr = jsonObject.optString("descr");
                final String thumImage = jsonObject.optString("thumImage");
                final String url = jsonObject.optString("url");
                // Sharing happens only once permissions are granted, and success is reported as
                // soon as ShareUtils returns. A refusal sends a bare ERROR result with no message.
                AndPermission.with(cordova.getActivity()).permission(PERMISSIONS_CONTACT).callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantedPermissions) {
                        ShareUtils.shareQQAndWX(type, title, descr, thumImage, url, activity);
                        callbackContext.success();
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
                    }
                }).start();

                return true;
            }
        } catch (Exception e) {
            // Returning true after reporting the error keeps Cordova from treating the action as
            // unknown.
            e.printStackTrace();
            callbackContext.error(String.valueOf(e.getMessage()));
            return true;
        }
        // Other actions go to the base class, which returns false by default.
        return super.execute(action, args, callbackContext);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarding happens after the base handling, so the share SDK sees each result delivered
        // to this plugin.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, intent);
    }
}
