/*
 * Cordova plugin that offers photo capture, photo choosing and image upload to web content.
 * "showTakePhotoView" shows a two-option dialog. onClick then runs either the camera path
 * (permission check, onRequestPermissionResult, pickPhotoFromCamera) or the album path
 * (AndPermission, then ImgFileListActivity or the system picker). "uploadPhoto" compresses large
 * files through BitmapUtils and hands the file to uploadTask, whose onPostExecute replies through
 * the static callbackContext. That static field and capturePath are set during calls and cleared
 * in onDestroy.
 */
package com.bririvio.main.common.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bririvio.main.R;
import com.bririvio.main.common.activity.ImgFileListActivity;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gartalia.AppContext;
import net.gartalia.utils.BitmapUtils;
import net.gartalia.utils.HttpUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照相关
 */
public class TakePhotoPlugin extends CordovaPlugin implements View.OnClickListener {
    private Activity activity;
    static String TAG = "UserCenterPlugin";
    private Dialog dialogtext;
    /**
     * Replaced by the callback of every execute call, so upload results and errors go to the most
     * recent caller; it is cleared in onDestroy.
     */
    public static CallbackContext callbackContext;
    /**
     * Absolute path of the file the camera app is told to write, named after the current time in
     * milliseconds.
     */
    public static String capturePath;
    AlertDialog dialogs;
    private List<String> list;

    @Override
    public boolean execute(String action, final CordovaArgs args,
                           final CallbackContext callback) {
        System.out.println("action========" + action);
        list = new ArrayList<String>();
        activity = cordova.getActivity();
        SharedPreferencesUtil.getInstance(activity);
        callbackContext = callback;
        if (action.equals("showTakePhotoView")) {
            try {
                JSONObject jsonObject1 = args.getJSONObject(0);
                // The key is searched for in the serialized text, so it matches wherever that
                // string appears; the actual flag is then read with optBoolean, which gives false
                // when the key is absent.
                if (jsonObject1 != null && jsonObject1.toString().contains("isAllowMultiSelect")) {
                    boolean m = jsonObject1.optBoolean("isAllowMultiSelect");
                    if (m) {
                        // optInt gives 0 when "maxSelections" is missing, and 0 makes the album
                        // path use the system picker instead of ImgFileListActivity. The value
                        // stays in max for later calls on this plugin instance until it is
                        // overwritten.
                        max = jsonObject1.optInt("maxSelections");
                        showHeadImageDialog();
                    } else {
                        showHeadImageDialog();
                    }
                } else {
                    showHeadImageDialog();

                }
            } catch (JSONException e) {
                // A bad or missing argument still shows the dialog, with max left as it was.
                e.printStackTrace();
                showHeadImageDialog();
            }

            return true;
        } else if (action.equals("upDataWithPhoto")) {


            return true;
        } else if (action.equals("cancelUpdataPhoto")) {
            /**
             * 清空
             */
            AppContext.list.clear();
            // No reply is sent after clearing the shared image list.
            return true;
        }else if(action.equals("uploadPhoto")){//上传图片
            try {
                JSONObject jsonObject = args.getJSONObject(0);
                final String imageUrl = jsonObject.getString("imageUrl");
                File file =  new File(imageUrl);
                // File.length returns 0 for a missing file as well as for an empty one, and the
                // second branch below reports that case as an error.
                long length = file.length();
                // Integer division decides the branch. 1,049,599 bytes gives 1024 and is sent as
                // is, while 1,049,600 bytes gives 1025 and is compressed first. The size test runs
                // before the zero test.
                if(length/1024>1024){//大于1M，进行图片压缩
                    // The compression result arrives through the listener. On success the
                    // compressed path is uploaded; on failure the message goes back as ERROR.
                    BitmapUtils.createBitmap(0, 0, imageUrl, new BitmapUtils.OnFileCompleteListener() {
                        @Override
                        public void onSuccess(String imgPath) {
                            new uploadTask(imgPath, "https://upload.service.example/file/uploadMuch.do", "1", "1", "").execute();
                        }

                        @Override
                        public void onFiled(String mag) {
                            PluginResult pluginResult =
                                    new PluginResult(PluginResult.Status.ERROR, mag);
                            callbackContext.sendPluginResult(pluginResult);
                        }
                    });
                }else if(0==file.length()){
                    PluginResult pluginResult =
                            new PluginResult(PluginResult.Status.ERROR, "该图片为隐藏文件，无法上传");
                    callbackContext.sendPluginResult(pluginResult);
                }else{//直接上传
                    // The upload runs on an AsyncTask, so execute returns before the result
                    // arrives; onPostExecute delivers that result later.
                    new uploadTask(imageUrl, "https://upload.service.example/file/uploadMuch.do", "1", "1", "").execute();
                }

                System.out.println("args.getJSONObject(0).toString()====="+args.getJSONObject(0).toString());
            } catch (JSONException e) {
                e.printStackTrace();
                // Errors reading the arguments, such as a missing "imageUrl", are sent as an error
                // carrying the exception message.
                callbackContext.error(String.valueOf(e.getMessage()));
            }catch (Exception e){
                e.printStackTrace();
                callbackContext.error(String.valueOf(e.getMessage()));
            }
            return  true;
        }
        // Returning false makes Cordova report the action as invalid.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
    }


    private void showHeadImageDialog() {
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_headimage, null);
        RelativeLayout layout_photograph = (RelativeLayout) layout.findViewById(R.id.layout_album);
        RelativeLayout layout_album = (RelativeLayout) layout.findViewById(R.id.layout_photograph);
        // Both option rows get this plugin as their click handler; onClick tells them apart by
        // view id.
        layout_photograph.setOnClickListener(this);
        layout_album.setOnClickListener(this);

        dialogtext = new Dialog(activity, R.style.textDialogStyle);
        dialogtext.setContentView(layout);
        dialogtext.setCanceledOnTouchOutside(true);
        dialogtext.show();

    }


    /**
     * Camera plus external storage read and write; the album path requests all three through
     * AndPermission.
     */
    private static final String[] PERMISSIONS_CONTACT = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        Log.i("图片", "插件请求权限返回");
        switch (requestCode) {
            case 1://拍照
                // Only the first result is checked, which is CAMERA because CAMERA comes first in
                // the array requested from onClick.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickPhotoFromCamera();
                } else {
                    Toast.makeText(activity, "请确认是否允许打开摄像头", Toast.LENGTH_SHORT).show();
                }
                break;

            // Any request code other than 1 shows the camera-fault message.
            default:
                Toast.makeText(activity, "请检查您的摄像头是否损坏", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * 打开照相机
     */
    private void pickPhotoFromCamera() {
        // Opening the camera and releasing it at once tests that it exists and is free, and leaves
        // it free for the camera app started below.
        Camera camera = getCameraInstance();
        if (camera != null) {
            camera.release();
            //判断sd卡是否存在
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                //把拍照的照片保存在指定的文件里
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                File file = new File("/mnt/sdcard/bririvio/");
                if (!file.exists()) {
                    file.mkdirs();//创建文件目录
                }
                capturePath = "/mnt/sdcard/bririvio/" + System.currentTimeMillis() + ".jpg";
                Uri photoPath = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    String authority = activity.getPackageName() + ".fileprovider";
                    photoPath = FileProvider.getUriForFile(activity, authority, new File(capturePath));
                } else {
                    photoPath = Uri.fromFile(new File(capturePath));
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoPath);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // Request code 3 goes through the host activity directly, not through
                // cordova.startActivityForResult.
                cordova.getActivity().startActivityForResult(
                        (intent), 3);
            } else {
                Toast.makeText(activity.getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "亲，请检查摄像头是否存在或是否损坏", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取照相机使用权
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            // Camera.open can also return null, on devices without a back-facing camera, and the
            // caller treats that the same as a failure.
            c = Camera.open(); // attempt to get a Camera instance
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Selection limit for the album path; it starts at 1 and changes only when a call allows
     * multiple selection.
     */
    int max = 1;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.layout_album://打开相册
                //相册
                AndPermission.with(activity).permission(PERMISSIONS_CONTACT).callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantedPermissions) {
                        dialogtext.dismiss();
                        try {

                            // A limit of 1 or more opens ImgFileListActivity with that limit; 0 or
                            // less opens the system picker with request code 111.
                            if (1 <= max) {
                                Intent intent = new Intent(activity, ImgFileListActivity.class);
                                intent.putExtra("imgMaxNum", max);
                                activity.startActivity(intent);
                            } else {
                                Intent e = new Intent("android.intent.action.PICK",
                                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                e.setType("image/*");
                                activity.startActivityForResult(e, 111);
                            }
                        } catch (Exception e) {
                            Intent n = new Intent("android.intent.action.PICK",
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            n.setType("image/*");
                            activity.startActivityForResult(n, 111);
                        }

                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {


                    }
                }).start();
                break;

            case R.id.layout_photograph://打开相机
                /**
                 * 调用相机，首先判断权限
                 */
                dialogtext.dismiss();
                // The dialog is closed first, so it is gone whether the camera opens now or after
                // the permission prompt. The prompt uses request code 1, which is answered in
                // onRequestPermissionResult.
                if (cordova.hasPermission(Manifest.permission.CAMERA)) {
                    pickPhotoFromCamera();
                } else {
                    cordova.requestPermissions(this, 1, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    });
                }



                break;

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the statics drops the last callback and capture path when the plugin is
        // destroyed.
        callbackContext = null;
        capturePath = null;

    }


    /**
     * Set in onPostExecute and read by the thread-pool task that sends it.
     */
    protected JSONObject urlJson = null;

    /**
     * Uploads one file off the main thread. doInBackground returns the server's reply text, and
     * onPostExecute, back on the main thread, turns it into a plugin result.
     */
    public class uploadTask extends AsyncTask {
        String url;
        String path;
        String index;
        String count;
        String userId;

        public uploadTask(String path, String url, String index, String count, String userId) {
            this.path = path;
            this.url = url;
            this.index = index;
            this.count = count;
            this.userId = userId;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return HttpUtil.uploadImags(url, path, userId);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The reply is parsed as JSON with "code" and "data". Text that does not parse, or
            // that lacks either key, ends in the JSONException branch.
            String json = (String) o;
            try {
                JSONObject j = new JSONObject(json);
                String code = j.getString("code");
                String data = j.getString("data");
                urlJson = new JSONObject();
                // "0" means success. The last character of "data" is dropped, so "abcde" becomes
                // "abcd", and the same value is returned under both keys.
                if ("0".equals(code)) {
                    urlJson.put("urlImagePath", data.substring(0, data.length() - 1));
                    urlJson.put("smallFilePath", data.substring(0, data.length() - 1));
                    cordova.getThreadPool().execute(new Runnable() {
                        public void run() {
                            PluginResult pluginResult =
                                    new PluginResult(PluginResult.Status.OK, urlJson.toString());
                            callbackContext.sendPluginResult(pluginResult);
                            Log.i("图片", "图片" + urlJson);
                        }
                    });
                } else {
                    // Any other code returns "data" as the ERROR message.
                    PluginResult pluginResult =
                            new PluginResult(PluginResult.Status.ERROR, data);
                    callbackContext.sendPluginResult(pluginResult);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.error(String.valueOf(e.getMessage()));
            }

        }
    }
}
