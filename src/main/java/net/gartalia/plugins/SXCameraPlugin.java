/*
 * Cordova plugin with two actions for web pages: takePhoto launches the system camera and writes
 * the photo to a file in app-specific external storage, and selectPhoto opens AlbumListActivity
 * with options taken from the first argument. The static callbackContext and capturePath are
 * overwritten on each call, so only the latest request's callback and photo path are kept.
 */
package net.gartalia.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import net.gartalia.activity.AlbumListActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照和选图插件。
 * takePhoto：拍照，upload 为 "1" 时压缩并上传（请求码 5），否则返回图片路径（请求码 4），
 * 结果由所在的 WebIndexActivity / WebBaseActivity 的 onActivityResult 处理；
 * selectPhoto：打开相册选图（AlbumListActivity → AlbumDetailActivity），上传后经 callbackContext 返回。
 */
public class SXCameraPlugin extends CordovaPlugin {

    public static CallbackContext callbackContext;
    public static String capturePath;

    private int requestCode;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callback) throws JSONException {
        // Stored before the action is checked, so even an unknown action replaces the previous
        // callback.
        callbackContext = callback;
        JSONObject object = args.optJSONObject(0);
        // A missing or non-object first argument becomes an empty object, so every option takes
        // its default.
        if (object == null) {
            object = new JSONObject();
        }
        if ("takePhoto".equals(action)) {
            // The request code doubles as the upload flag: 5 when upload is the string "1",
            // otherwise 4. It is also reused as the permission request code.
            requestCode = "1".equals(object.optString("upload")) ? 5 : 4;
            if (cordova.hasPermission(Manifest.permission.CAMERA)) {
                takePhoto();
            } else {
                cordova.requestPermission(this, requestCode, Manifest.permission.CAMERA);
            }
            return true;
        } else if ("selectPhoto".equals(action)) {
            Intent intent = new Intent(cordova.getActivity(), AlbumListActivity.class);
            // Defaults are up to 6 images and sorting "1"; width and maxSize default to 0 and flag
            // to false.
            intent.putExtra("imgMaxNum", object.optInt("imgMaxNum", 6));
            intent.putExtra("sorting", object.optString("sorting", "1"));
            intent.putExtra("width", object.optInt("width"));
            intent.putExtra("maxSize", object.optInt("maxSize"));
            intent.putExtra("flag", object.optBoolean("flag"));
            cordova.getActivity().startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        // Checks the permission again instead of reading grantResults, and takePhoto uses the
        // requestCode field saved by execute rather than this parameter.
        if (cordova.hasPermission(Manifest.permission.CAMERA)) {
            takePhoto();
        } else {
            Toast.makeText(cordova.getActivity(), "请确认是否允许打开摄像头", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开相机，照片存到 capturePath
     */
    private void takePhoto() {
        Activity activity = cordova.getActivity();
        File dir = activity.getExternalFilesDir("camera");
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        capturePath = file.getPath();
        // The photo file is shared through the FileProvider whose authority is the package name
        // plus ".fileprovider", and the write grant lets the camera app save into it.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
