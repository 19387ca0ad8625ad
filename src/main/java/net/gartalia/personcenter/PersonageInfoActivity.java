/*
 * Shows and edits the signed-in user's profile: nickname, phone, avatar and gender, plus a button
 * tied to the user's identity-verification state. Profile data comes from UserIdUtils.checkLogin
 * callbacks, which fill the views; gender taps only change the local `sex` field until the save
 * button sends nickname and gender to the server. The avatar flow runs in a fixed order: a dialog
 * picks gallery or camera, the result goes to a 1:1 crop that writes to `uritempFile`, and the
 * cropped bitmap is uploaded by uploadHeadImgTask, which sets `headImage`. Saving updates the
 * local LitePal record, broadcasts UPDATE_HEAD and UPDATE_INFO, and finishes. Each resume
 * re-fetches family info so the verification button's label, icon and target stay current.
 */
package net.gartalia.personcenter;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.reflect.TypeToken;
import com.bririvio.main.R;
import com.bririvio.main.personalcenter.widget.DateTimeSelectorDialogBuilder;
import com.bririvio.main.tools.DialogUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.AppConstants;
import net.gartalia.BaseActivity;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.activity.ChoiceAuthenticationModeActivity;
import net.gartalia.bean.FamilyInfoBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;
import net.gartalia.view.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.UpdateOrDeleteCallback;
import org.cylerex.okhttp.OkHttpUtils;
import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.JsonUtils;
import org.cylerex.utils.ToastUtils;

public class PersonageInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes routed in onActivityResult: 1 for a camera capture, 2 for a gallery pick
     * (which is then sent to cropping), and 3 for the crop result itself.
     */
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ZOOM = 2; // 缩放
    private static final int PHOTO_RESOULT = 3;// 结果
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Compared against resultCode; 0 is the value of Activity.RESULT_CANCELED, so a cancelled
     * picker, camera or crop stops handling at once.
     */
    private static final int NONE = 0;
    private TextView man, women;
    /**
     * Holds one of two gender labels, or "" until the profile loads or the user taps a gender row;
     * the save case maps it to sexStr.
     */
    private String sex = "";
    private RoundImageView headPic;
    private ImageView sexMen, sexWomen, auth_state;
    private EditText modity_nickname;
    private TextView modify_phone;
    private SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
    private Dialog dialog;
    private String resultImage = null;
    /**
     * Set to "1" or "0" only when sex holds a label; otherwise it keeps its previous value, which
     * starts as "" and is sent as is.
     */
    String sexStr = "";        //性别
    private DateTimeSelectorDialogBuilder dialogBuilder;
    /**
     * Stays null until an avatar upload succeeds, so upLoadUserInfo leaves out head_img; it is
     * also the value sent in the UPDATE_HEAD broadcast.
     */
    private String headImage = null;
    private String localpath;
    /**
     * Reduced copy of the cropped photo, shown on the avatar after a successful upload; the upload
     * itself sends the full cropped bitmap.
     */
    private Bitmap compressImage;
    private String stringExtra;
    DisplayImageOptions options;
    /**
     * The same permission set is requested for both the gallery and the camera paths.
     */
    private final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private TextView tvAddCardId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so onEventMainThread can close this screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(this, "enter_personalData");
        stringExtra = getIntent().getStringExtra("headimg");
        // The layout must be set before initView, because every findViewById call depends on it.
        setContentView(R.layout.activity_personage_info);
        // initView must run first: initData's callback writes to the views it looks up, and
        // setListener needs headPic.
        initView();
        initData();
        setListener();

        Drawable draw_man = getResources().getDrawable(R.drawable.man_image);
        Drawable draw_women = getResources().getDrawable(R.drawable.women_image);
        // setCompoundDrawables draws with the drawable's own bounds, so without these 40x40 bounds
        // the gender icons would not show.
        draw_man.setBounds(0, 0, 40, 40);
        draw_women.setBounds(0, 0, 40, 40);
        man.setCompoundDrawables(draw_man, null, null, null);
        women.setCompoundDrawables(draw_women, null, null, null);

        CommonUtils.setStatusBar(this);

        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)  // default设置图片在下载前是否重置，复位
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Caches the views used by the callbacks and tasks below and fixes the title text.
     */
    protected void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.person_title);
        TextView tvText = (TextView) findViewById(R.id.person_text);
        tvTitle.setText("个人资料");
        tvText.setVisibility(View.GONE);
        headPic = (RoundImageView) findViewById(R.id.iv_head_portrait);
        modity_nickname = (EditText) findViewById(R.id.tv_modity_nickname);
        modify_phone = (TextView) findViewById(R.id.tv_modify_phone);
        sexMen = (ImageView) findViewById(R.id.iv_menSelecter);
        sexWomen = (ImageView) findViewById(R.id.iv_womenSelecter);
        auth_state = (ImageView) findViewById(R.id.authing_state);

        tvAddCardId = (TextView) findViewById(R.id.tv_add_cardId);
        man = (TextView) findViewById(R.id.man_text);
        women = (TextView) findViewById(R.id.women_text);

        // INVISIBLE keeps the button's space in the layout; getFamilyInfoTask makes it visible
        // once the family-info request returns.
        tvAddCardId.setVisibility(View.INVISIBLE);
    }

    protected void initData() {
        //监听手机号是否更该  并更新
        registerBoradcastReceiver();
        //----------请求接口获取个人资料（获取电话号码）
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem userInfoBeanItem) {
                // A null profile leaves all fields as the layout defines them.
                if (userInfoBeanItem != null) {
                    modity_nickname.setText(userInfoBeanItem.getNick_name());
                    // 没有昵称时显示电话号码
                    if (userInfoBeanItem.getNick_name() == null || userInfoBeanItem.getNick_name().equals("")) {
                        modity_nickname.setText(userInfoBeanItem.getTelphone());
                    }
                    // The phone view is filled only when the telephone string has exactly 11
                    // characters; any other length leaves the view's existing text.
                    if (userInfoBeanItem.getTelphone().length() == 11) {
                        modify_phone.setText(userInfoBeanItem.getTelphone());
                    }
                    resultImage = userInfoBeanItem.getHead_img();
                    System.out.println("headImg==" + resultImage);
                    // A null URL shows the default drawable; any non-null string, even an empty
                    // one, goes to the image loader.
                    if (resultImage != null) {
                        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
                        options = new DisplayImageOptions.Builder()
                                .resetViewBeforeLoading(true)
                                .cacheOnDisc(true)
                                .considerExifParams(true)
                                .imageScaleType(ImageScaleType.EXACTLY)
                                .build();
                        ImageLoader.getInstance().displayImage(resultImage, headPic, options);
                    } else {
                        headPic.setImageResource(R.drawable.default_login);
                    }
                    // The gender is converted to its string form, so a gender of 1 becomes "1" and
                    // selects the male marker; any value other than "1" or "0" clears both markers
                    // and leaves sex unchanged.
                    String gen = userInfoBeanItem.getGender() + "";
                    if (gen.equals("1")) {
                        sex = "男";
                        sexMen.setBackgroundResource(R.drawable.select_blue);
                        sexWomen.setBackgroundResource(R.drawable.list_child_sel_nocheck);
                    } else if (gen.equals("0")) {
                        sex = "女";
                        sexMen.setBackgroundResource(R.drawable.list_child_sel_nocheck);
                        sexWomen.setBackgroundResource(R.drawable.select_red);
                    } else {
                        sexMen.setBackgroundResource(R.drawable.list_child_sel_nocheck);
                        sexWomen.setBackgroundResource(R.drawable.list_child_sel_nocheck);
                    }
                }
            }

            @Override
            public void fail(String message) {

            }

            @Override
            public void showLoginDialog(String message) {

            }
        });
    }


    protected void setListener() {
        // Only these four ids are wired here; the change_icon_* ids handled in onClick belong to
        // the avatar dialog built there.
        findViewById(R.id.tv_collect).setOnClickListener(this);
        findViewById(R.id.person_back).setOnClickListener(this);
        findViewById(R.id.ll_sex_men).setOnClickListener(this);
        findViewById(R.id.ll_sex_women).setOnClickListener(this);
        headPic.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns before reaching super.onActivityResult.
        if (resultCode == NONE) {
            return;
        }
        // 拍照
        if (requestCode == PHOTO_GRAPH) {
            // 设置文件保存路径这里放在跟目录下
            File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果在Android7.0以上,使用FileProvider获取Uri
                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", picture);
            } else {
                //否则使用Uri.fromFile(file)方法获取Uri
                imageUri = Uri.fromFile(picture);
            }
            startPhotoZoom(imageUri); // 开始对图片进行裁剪处理
        }

        // The gallery returns the chosen image's URI in the result intent, which is then passed
        // straight to cropping.
        if (requestCode == PHOTO_ZOOM) { // 从相册中获取相片
            startPhotoZoom(data.getData());
        }

        if (requestCode == PHOTO_RESOULT) {
            try {

                // uritempFile was set by startPhotoZoom when the crop was launched; a missing file
                // ends in the FileNotFoundException handler below with no upload.
                InputStream photoStream = getContentResolver().openInputStream(uritempFile);
                Bitmap finalPhoto = BitmapFactory.decodeStream(photoStream);
                try {
                    photoStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The reduced copy is kept for display, while finalPhoto is what the upload task
                // writes and sends.
                compressImage = compressImage(finalPhoto);
                UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
                    @Override
                    public void success(UserInfoBeanItem userInfoBeanItem) {
                        // The upload needs the user id, so it starts only after the login check
                        // returns the profile.
                        uploadHeadImgTask uploadHeadImgTask = new uploadHeadImgTask(userInfoBeanItem.getUser_id() + "", finalPhoto);
                        uploadHeadImgTask.execute();
                    }

                    @Override
                    public void fail(String message) {

                    }

                    @Override
                    public void showLoginDialog(String message) {

                    }
                });


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }

        // Reached for every result that is not cancelled, including request codes this class
        // doesn't handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 图片压缩到100K
    private Bitmap compressImage(Bitmap image) {
        // The first pass uses JPEG quality 50; if that output is over 100 KB, the loop starts
        // again at quality 100 and steps down by 10 until the output fits.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//质量压缩方法，100表示不压缩
        int option = 100;

        // Integer division means anything below 101 KB passes: 102399 bytes gives 99 and stops the
        // loop. For example, a 150 KB first pass tries 100, then 90, and so on, keeping the first
        // result that is small enough.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, option, baos);
            option -= 10;
        }
        // The accepted JPEG bytes are decoded back into a Bitmap, so the caller gets the
        // compression loss but not the byte array.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar tap opens a full-screen picker dialog. The isFullScreen flag is set only
            // around this one getPopDialog call and is cleared right after it.
            case R.id.iv_head_portrait:
                DialogUtil instence = DialogUtil.getInstance();
                instence.isFullScreen = true;
                // This activity is passed as the listener, and the change_icon_* cases below
                // dismiss this dialog field, so they depend on it having been created here first.
                dialog = instence.getPopDialog(PersonageInfoActivity.this, 1, this, null);
                instence.isFullScreen = false;
                dialog.show();
                break;
            case R.id.change_icon_photo:
                // The gallery path asks for the same camera and storage permissions as the camera
                // path; on denial nothing happens and the dialog stays open.
                AndPermission.with(this).permission(CAMERA).callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        //打开相册
                        Intent openAblumIntent = new Intent(Intent.ACTION_PICK, null);
                        //设置选择类型为图片类型
                        openAblumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                        // The gallery result comes back under the code that sends it to cropping.
                        startActivityForResult(openAblumIntent, PHOTO_ZOOM); // 采用ForResult打开
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                    }
                }).start();
                break;
            case R.id.change_icon_take_photo:
                AndPermission.with(this).permission(CAMERA).callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // 设置文件保存路径这里放在跟目录下
                        File picture = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //如果在Android7.0以上,使用FileProvider获取Uri
                            String authority = getPackageName() + ".fileprovider";
                            imageUri = FileProvider.getUriForFile(PersonageInfoActivity.this, authority, picture);
                        } else {
                            //否则使用Uri.fromFile(file)方法获取Uri
                            imageUri = Uri.fromFile(picture);
                        }
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write the full image to temp.jpg instead
                        // of returning a thumbnail in the result.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(cameraIntent, PHOTO_GRAPH); // 采用ForResult打开
                        dialog.dismiss();
                    }
                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                    }
                }).start();
                break;
            case R.id.change_icon_cancel:
                dialog.dismiss();
                break;

            case R.id.ll_sex_men:
                sex = "男";
                // A gender tap changes only local state and a boolean preference (true for male);
                // the server is updated only when the save button is pressed.
                spUtil.setBooleanType("sex", true);
                sexMen.setBackgroundResource(R.drawable.select_blue);
                sexWomen.setBackgroundResource(R.drawable.list_child_sel_nocheck);
                break;

            case R.id.ll_sex_women:
                sex = "女";
                spUtil.setBooleanType("sex", false);
                sexMen.setBackgroundResource(R.drawable.list_child_sel_nocheck);
                sexWomen.setBackgroundResource(R.drawable.select_red);
                break;

            case R.id.person_back:
                finish();
                break;

            case R.id.tv_collect:
                // The nickname is trimmed before it is compared and sent, so surrounding spaces
                // never count as a change.
                final String nickname = ((EditText) findViewById(R.id.tv_modity_nickname)).getText().toString().trim();
                if (sex.equals("男")) {
                    sexStr = "1";
                } else if (sex.equals("女")) {
                    sexStr = "0";
                }
                UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
                    @Override
                    public void success(UserInfoBeanItem userInfoBeanItem) {
                        // The request is sent only if the nickname or the gender differs from the
                        // stored profile. A new avatar alone takes the finish branch; its URL was
                        // already written to the local record by uploadHeadImgTask.
                        if (!nickname.equals(userInfoBeanItem.getNick_name()) || !sexStr.equals(userInfoBeanItem.getGender() + "")) {
                            upLoadUserInfo(userInfoBeanItem.getOpen_id(), sexStr, nickname, headImage);
                        } else {
                            PersonageInfoActivity.this.finish();
                        }
                    }

                    @Override
                    public void fail(String message) {

                    }

                    @Override
                    public void showLoginDialog(String message) {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Set by startPhotoZoom and read when the crop result arrives, so it links the two steps of
     * the avatar flow.
     */
    Uri uritempFile;

    /**
     * 剪切图片
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        // Read permission on the FileProvider URI is needed so the crop app can open the camera
        // file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪切图片的宽高
        intent.putExtra("outputX", 280);
        intent.putExtra("outputY", 280);
        // 设置输出地址
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small" + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_RESOULT);
    }

    private void upLoadUserInfo(final String openId, final String sex, final String nickname, final String head_img) {
        String url = "https://sso.app.example/v2/user/modify";
        // TreeMap keeps the parameters sorted by key.
        Map<String, String> params = new TreeMap<>();
        params.put("project", AppConstants.PROJECT);
        params.put("open_id", openId);
        // Only null values are left out; an empty sexStr is still sent as an empty "sex" field.
        if (sex != null) {
            params.put("sex", sex);
        }
        if (nickname != null) {
            params.put("nickname", nickname);
        }
        if (head_img != null) {
            params.put("head_img", head_img);
        }
        // Both callbacks switch to the UI thread before touching views, showing toasts or
        // finishing.
        GartaliaHttpUtils.post(PersonageInfoActivity.this, url, params, UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
            @Override
            public void success(final String data) {
                PersonageInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //存一份到本地用于处理
                            ContentValues values = new ContentValues();
                            // Empty gender or nickname values are not written to the local record,
                            // so the stored values stay as they were.
                            if (!sex.isEmpty()) {
                                values.put("gender", sex);
                            }
                            if (!nickname.isEmpty()) {
                                values.put("nick_name", nickname);
                            }
                            if (head_img != null) {
                                values.put("head_img", head_img);
                            }
                            // Updates the cached profile row matching open_id asynchronously; the
                            // screen finishes without waiting, and the callback only logs the row
                            // count.
                            DataSupport.updateAllAsync(UserInfoBeanItem.class, values, "open_id=?", openId).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                    Log.i("app", "rowsAffected-----" + rowsAffected);
                                }
                            });

                            Intent intent = new Intent("UPDATE_INFO");
                            Intent intent1 = new Intent("UPDATE_HEAD");
                            // headImage is null here unless an avatar upload succeeded on this
                            // screen.
                            intent1.putExtra("resultImage", headImage);
                            PersonageInfoActivity.this.sendBroadcast(intent1);
                            PersonageInfoActivity.this.sendBroadcast(intent);
                            PersonageInfoActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void fail(String message) {

                PersonageInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A server or network failure shows the message and keeps the screen open
                        // so the user can retry.
                        ToastUtils.showMyToast(PersonageInfoActivity.this, message);
                    }
                });
            }
        });
    }


    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("personageInfo");
        //用于处理个人认证开关显示
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem userInfoBeanItem) {
                // The user id from the login check is required for the request, so the task starts
                // inside the success callback.
                getFamilyInfoTask getFamilyInfoTask = new getFamilyInfoTask("https://user.app.example/u/getMyFamilyInfo.do", userInfoBeanItem.getUser_id() + "");
                getFamilyInfoTask.execute();
            }

            @Override
            public void fail(String message) {

            }

            @Override
            public void showLoginDialog(String message) {

            }
        });

        super.onResume();

    }

    class getFamilyInfoTask extends AsyncTask {
        String url;
        String userId;
        /**
         * Stays null unless the signed request returns normally; error is set only on failure.
         */
        String result = null;
        String error = null;

        public getFamilyInfoTask(String url, String userId) {
            this.url = url;
            this.userId = userId;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The signed request carries only the user id and takes the current time for signing.
            Map<String, String> map = new TreeMap<>();
            map.put("userId", userId);
            try {
                // A GartaliaHttpErrorException fills error with its data, and any other exception
                // fills error with a fixed message. onPostExecute then leaves the card button's
                // text and click handling unchanged.
                result = GartaliaHttpUtils.postSign(url, map, DatetimeUtils.now());
            } catch (GartaliaHttpErrorException e) {
                error = e.getData();
            } catch (Exception e) {
                e.printStackTrace();
                error = "网络异常";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                // The button becomes visible whatever the outcome, even after an error.
                tvAddCardId.setVisibility(View.VISIBLE);
                // On error, the text and click handler stay as they were: layout text and no
                // listener on a first load, or the previous state on later resumes.
                if (this.error == null) {
                    // A null or empty response counts as having no family records: the button
                    // shows the edit label and leads to the verification-mode choice.
                    if (!"".equals(o) && o != null) {
                        // 返回的是数组，需要解析
                        String Onresult = (String) o;
                        // The body is a JSON array, so a TypeToken supplies the generic list type
                        // for the parser.
                        Type type = new TypeToken<List<FamilyInfoBean.DataBean>>() {
                        }.getType();
                        List<FamilyInfoBean.DataBean> dataBeans = (List<FamilyInfoBean.DataBean>) JsonUtils.readString(Onresult, type);
                        if (!"".equals(dataBeans) && dataBeans.size() > 0) {
                            // The first entry with relationId 1 that matches type 1, or type 2
                            // with status 1 or 2, sets the state and ends the loop. Any other
                            // entry sets the default state and the loop moves on, so a later match
                            // overrides it. For example, [relationId 2, relationId 1 with type 1]
                            // ends with the view label and the authed icon.
                            for (int i = 0; i < dataBeans.size(); i++) {
                                if (dataBeans.get(i).getRelationId() == 1 && dataBeans.get(i).getType() == 1) {
                                    tvAddCardId.setText("查看");
                                    startIdCard(true);
                                    auth_state.setImageResource(R.drawable.authed_state);
                                    break;
                                } else if (dataBeans.get(i).getRelationId() == 1 && dataBeans.get(i).getType() == 2 && dataBeans.get(i).getStatus() == 1) {
                                    tvAddCardId.setText("编辑");
                                    auth_state.setImageResource(R.drawable.authing_state);
                                    startIdCard(true);
                                    break;
                                } else if (dataBeans.get(i).getRelationId() == 1 && dataBeans.get(i).getType() == 2 && dataBeans.get(i).getStatus() == 2) {
                                    tvAddCardId.setText("编辑");
                                    startIdCard(true);
                                    auth_state.setImageResource(R.drawable.noauthing_state);
                                    break;
                                } else {
                                    tvAddCardId.setText("编辑");
                                    startIdCard(false);
                                    auth_state.setImageResource(R.drawable.noauthing_state);
                                }

                            }
                        } else {
                            // An empty list gives the not-verified icon and sends the button to
                            // the verification-mode choice.
                            auth_state.setImageResource(R.drawable.noauthing_state);
                            tvAddCardId.setText("编辑");
                            startIdCard(false);
                        }
                    } else {
                        tvAddCardId.setText("编辑");
                        startIdCard(false);
                    }

                }
            } catch (Exception t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Replaces the button's click handler on each call: false opens the verification-mode choice
     * with an accFlag extra, and true opens the family screen with IsRelation set.
     */
    private void startIdCard(final boolean flag) {
        tvAddCardId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flag) {
                    Intent intent2 = new Intent(PersonageInfoActivity.this, ChoiceAuthenticationModeActivity.class);
                    intent2.putExtra("accFlag", "zhks");
                    startActivity(intent2);
                } else {
                    Intent intent3 = new Intent(PersonageInfoActivity.this, MyFamilyActivity.class);
                    intent3.putExtra("IsRelation", true);
                    startActivity(intent3);
                }


            }
        });
    }

    /**
     * 个人头像上传
     */

    class uploadHeadImgTask extends AsyncTask {
        /**
         * Carries the user id for the local record update and the cropped bitmap to upload; error
         * is non-null only when a step fails.
         */
        String userId;
        Bitmap bitmap;
        String error = null;

        public uploadHeadImgTask(String userId, Bitmap bitmap) {
            this.userId = userId;
            this.bitmap = bitmap;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The upload sends no form fields besides the file.
            TreeMap<String, String> map = new TreeMap<String, String>();
            // mkdir creates only the last directory, BRIRIVIO_HEAD, directly under the external
            // storage root.
            String sdpath = Environment.getExternalStorageDirectory() + "/BRIRIVIO_HEAD/";
            String r = "";
            try {
                File path = new File(sdpath);
                if (!path.exists()) {
                    // mkdir creates only the last directory, and any failure shows up when the
                    // file is opened.
                    path.mkdir();
                }

                // A millisecond timestamp name gives each upload its own file. PNG ignores the
                // quality argument, so the file is lossless.
                String fileName = System.currentTimeMillis() + ".png";
                localpath = sdpath + fileName;
                File mm = new File(localpath);
                // The bitmap has to be saved to a file first because the upload call takes a file
                // path.
                FileOutputStream fos = new FileOutputStream(mm);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // The file is sent as the "file" part; the response body is parsed in
                // onPostExecute.
                r = OkHttpUtils.upload("https://static-cloud.app.example/upload.do", map, "file", localpath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                error = "头像上传失败";
            } catch (IOException e) {
                e.printStackTrace();
                error = "头像上传失败";
            } catch (GartaliaHttpErrorException e) {
                error = e.getData();
            } catch (Exception e) {
                error = "网络错误";
            }
            // Returns "" whenever an exception was caught, but onPostExecute then checks error
            // first.
            return r;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (error != null) {
                ToastUtils.show(PersonageInfoActivity.this, error, 0);
            } else {
                String result = (String) o;
                try {
                    // A code of "0" means success, and data then holds a path that is appended to
                    // the static host to form the avatar URL.
                    JSONObject jsonObject = new JSONObject(result);
                    String codeStr = jsonObject.optString("code");
                    String dataStr = jsonObject.optString("data");
                    if ("0".equals(codeStr)) {
                        headPic.setImageBitmap(compressImage);
                        // Saving this URL lets the save button and the UPDATE_HEAD broadcast carry
                        // the new avatar.
                        headImage = "https://static-cloud.app.example/" + dataStr;
                        ContentValues values = new ContentValues();
                        values.put("head_img", headImage);
                        // The cached profile is matched by user_id here, while upLoadUserInfo
                        // matches by open_id.
                        DataSupport.updateAllAsync(UserInfoBeanItem.class, values, "user_id=?", userId).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {
                                Log.i("app", "rowsAffected-----" + rowsAffected);
                            }
                        });
                    } else {
                        // On a non-zero code, the data field is shown as the message and the
                        // avatar is not changed.
                        ToastUtils.show(PersonageInfoActivity.this, dataStr, 17);
                    }
                } catch (JSONException e) {

                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so the page's analytics timing covers only the time
        // it is visible.
        MobclickAgent.onPageEnd("personageInfo");
    }


    /**
     * 更改手机号后刷新页面手机号
     */
    private BroadcastReceiver pBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also includes UPDATE_EMAIL, but only UPDATE_PHONE has a handler here;
            // other actions are ignored.
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("UPDATE_PHONE")) {
                    // The new phone number is saved to the cached profile with save() before it is
                    // shown, so later profile reads return it.
                    final String phonestr = intent.getStringExtra("phonestr");
                    UserIdUtils.getInstence().checkLogin(PersonageInfoActivity.this, new UserIdUtils.UserInfoBack() {
                        @Override
                        public void success(UserInfoBeanItem userInfoBeanItem) {
                            if (userInfoBeanItem != null) {
                                userInfoBeanItem.setTelphone(phonestr);
                                userInfoBeanItem.save();
                                modify_phone.setText(userInfoBeanItem.getTelphone());
                            }
                        }

                        @Override
                        public void fail(String message) {

                        }

                        @Override
                        public void showLoginDialog(String message) {

                        }
                    });
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Setting the field to null after unregistering makes a second onDestroy skip
        // unregisterReceiver, which would throw for a receiver that is not registered.
        if (pBroadcastReceiver != null) {
            unregisterReceiver(pBroadcastReceiver);
            pBroadcastReceiver = null;
        }
    }


    /**
     * <P>注册广播接收器</P>
     */
    public void registerBoradcastReceiver() {
        // Filters the two profile-change actions handled by pBroadcastReceiver.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("UPDATE_EMAIL");
        mIntentFilter.addAction("UPDATE_PHONE");
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver, so only this app's
        // UPDATE_PHONE broadcasts reach it.
        registerReceiver(pBroadcastReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    //如果在认证完成的时候就finish掉当前界面
    public void onEventMainThread(CardIDActivity.CloseMy event) {
        // EventBus calls handlers with this name on the main thread, so a CloseMy event posted
        // when verification finishes closes this screen.
        finish();
    }

}
