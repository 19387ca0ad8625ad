/*
 * Shows and edits the signed-in user's profile: nickname, phone, email, birthday, gender and a
 * round head picture, all read from the first UserInfoBean row in the LitePal store. initData
 * fills the views from that row and registers a receiver that refreshes phone and email when other
 * screens broadcast UPDATE_PHONE or UPDATE_EMAIL. A new head picture goes from camera or gallery
 * to a crop activity, then to upHeadImg, which writes a PNG, uploads it and keeps the returned URL
 * in resultImage. The save button sends the edited fields through GetMotifyUserInfoTask; on
 * success it updates the local row, broadcasts UPDATE_INFO and closes. userInfo, resultImage,
 * phoneName and email are shared between initData, onClick and both tasks.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.iss.imageloader.core.assist.ImageScaleType;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.common.bean.UserInfoBean;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.bean.SucceedBean;
import com.bririvio.main.personalcenter.utils.FileImageUpload;
import com.bririvio.main.personalcenter.view.RoundImageView;
import com.bririvio.main.personalcenter.widget.DateTimeSelectorDialogBuilder;
import com.bririvio.main.tools.AppManager;
import com.bririvio.main.tools.DialogUtil;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gartalia.personcenter.CardIDActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class PersonageInfoActivity extends TitleActivity implements View.OnClickListener,
        DateTimeSelectorDialogBuilder.OnSaveListener {
    /**
     * Request codes for the picture chain. NONE is compared with resultCode, where 0 is
     * Activity.RESULT_CANCELED, so cancelling the camera, gallery or crop step ends handling
     * early.
     */
    private static final int NONE = 0;
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ZOOM = 2; // 缩放
    private static final int PHOTO_RESOULT = 3;// 结果
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private DateTimeSelectorDialogBuilder dialogBuilder;
    private ImageView sexMen, sexWomen;
    private RoundImageView headPic;// 头像
    /**
     * Holds "男", "女" or "" when nothing is chosen; the save case maps these to "1", "0" or "".
     */
    private String sex = "";
    private TextView addPhone, addMail;
    private SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
    /**
     * Set only in initData from the phone view; decides between the modify and bind phone screens
     * and is written back as telphone on save.
     */
    private String phoneName;// 手机号
    private Dialog dialog;// 隐藏view的dialog
    private TextView modify_phone;
    private TextView modity_birthday;
    private TextView modity_email;
    private EditText modity_nickname;
    /**
     * Set only in initData from the email view; decides between the modify and bind email screens
     * and is sent as the email field on save.
     */
    private String email;
    /**
     * First UserInfoBean row, or null when the table is empty, in which case initData leaves the
     * views unfilled.
     */
    private UserInfoBean userInfo = null;
    /**
     * Starts as the stored headImg and is replaced by the URL from a successful upload; the save
     * task sends it and writes it locally.
     */
    private String resultImage = null;// 上传图片的路径
    /**
     * Recompressed copy of the cropped picture, shown in headPic right away and again after the
     * upload succeeds.
     */
    private Bitmap compressImage;
    /**
     * Full path of the PNG that upHeadImg writes before uploading.
     */
    private String localpath;
    /**
     * Loader options: reset the view before loading, cache on disk, respect EXIF and scale
     * exactly; built in onCreate and rebuilt the same way in initData.
     */
    DisplayImageOptions options;
    private BroadcastReceiver pBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();// 得到action
            // An email update only changes the shown text; the email field used on save keeps the
            // value read in initData.
            if (null != action && action.equals("UPDATE_EMAIL")) {
                String emailstr = intent.getStringExtra("emailstr");
                modity_email.setText(emailstr);

            } else if (null != action && action.equals("UPDATE_PHONE")) {
                String phonestr = intent.getStringExtra("phonestr");

                // Reloads the first row so the new phone is written onto the latest stored copy
                // before it is shown.
                List<UserInfoBean> list = DataSupport.findAll(UserInfoBean.class);

                if (list.size() > 0) {

                    userInfo = list.get(0);
                }
                if (null != userInfo) {
                    userInfo.setTelphone(phonestr);
                    userInfo.save();
                modify_phone.setText(userInfo.getTelphone());
                }

            }
        }

    };
    /**
     * The "headimg" extra from the starting intent; on a successful save it becomes headImg when
     * resultImage is null.
     */
    private String stringExtra;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is paired with unregister in onDestroy and lets onEventMainThread receive
        // CloseMy events.
        EventBus.getDefault().register(this);// 在EventBus中注册
        MobclickAgent.onEvent(this, "enter_personalData");
        stringExtra = getIntent().getStringExtra("headimg");
        setContentView(R.layout.activity_personage_info);
        options = new DisplayImageOptions.Builder().
                resetViewBeforeLoading(true).
                cacheOnDisc(true).
                considerExifParams(true).
                imageScaleType(ImageScaleType.EXACTLY).
                build();
    }

    @Override
    protected void initView() {
        // Hides the title bar's message button and sets the page title.
        findViewById(R.id.bt_message).setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.tv_middle_content);
        textView.setText(getResources().getString(R.string.personage_info));
        addPhone = (TextView) findViewById(R.id.bt_add_phone_name);
        headPic = (RoundImageView) findViewById(R.id.iv_head_portrait);
        headPic.setType(1);// 设置圆形
        modity_nickname = (EditText) findViewById(R.id.tv_modity_nickname);
        modify_phone = (TextView) findViewById(R.id.tv_modify_phone);
        modity_email = (TextView) findViewById(R.id.tv_modity_email);
        modity_birthday = (TextView) findViewById(R.id.tv_modity_birthday);
        addMail = (TextView) findViewById(R.id.tv_add_mail);
        sexMen = (ImageView) findViewById(R.id.iv_menSelecter);
        sexWomen = (ImageView) findViewById(R.id.iv_womenSelecter);
        TextView tvAddCardId = (TextView) findViewById(R.id.tv_add_cardId);
        // The card id entry opens CardIDActivity; its label is picked once here, "添加" when no card
        // id is stored and "查看" otherwise.
        tvAddCardId.findViewById(R.id.tv_add_cardId).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonageInfoActivity.this, CardIDActivity.class));
            }
        });
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance(this).getCarId())) {
            tvAddCardId.setText("添加");
        } else {
            tvAddCardId.setText("查看");
        }
    }


    @Override
    protected void initData() {
        // The receiver is registered here and unregistered in onDestroy, so updates from the bind
        // and modify screens reach this page while it exists.
        registerBoradcastReceiver();
        List<UserInfoBean> list = DataSupport.findAll(UserInfoBean.class);

        if (list.size() > 0) {

            userInfo = list.get(0);
        }
        if (null != userInfo) {
            modity_nickname.setText(userInfo.getNickname());
            // With no nickname stored, the phone number is shown in the nickname box instead.
            if (userInfo.getNickname() == null || userInfo.getNickname().equals("")) {

                modity_nickname.setText(userInfo.getTelphone());
            }

            String logintype = SharedPreferencesUtil.getInstance().getLoginType("logintype");
            System.out.println("logintype====" + logintype);

            // The phone is shown only when it has exactly 11 characters; otherwise the view stays
            // empty, phoneName becomes "" and the phone button opens BindPhoneNameActivity.
            if (userInfo.getTelphone().length() == 11) {
                modify_phone.setText(userInfo.getTelphone());
            }
            modity_email.setText(userInfo.getEmail());
            modity_birthday.setText(userInfo.getBirthday());

            // A stored URL is loaded into the round view; a null one shows the default
            // head_portrait drawable.
            resultImage = userInfo.getHeadImg();
            System.out.println("headImg==" + resultImage);
            if (resultImage != null) {
                options = new DisplayImageOptions.Builder().
                        resetViewBeforeLoading(true).
                        cacheOnDisc(true).
                        considerExifParams(true).
                        imageScaleType(ImageScaleType.EXACTLY).
                        build();

                ImageLoader.getInstance().
                        displayImage(resultImage, headPic, options);
            } else {

                headPic.setImageResource(R.drawable.head_portrait);
            }

            // "1" checks the male box and "0" the female box; any other value checks neither and
            // leaves sex as "".
            String gender = userInfo.getGender();// 1-男，0-女，其他未选择
            if (gender.equals("1")) {
                sex = "男";
                sexMen.setBackgroundResource(R.drawable.list_child_sel_chech);
                sexWomen.setBackgroundResource(R.drawable.list_child_sel_nocheck);
            } else if (gender.equals("0")) {
                sex = "女";
                sexMen.setBackgroundResource(R.drawable.list_child_sel_nocheck);
                sexWomen.setBackgroundResource(R.drawable.list_child_sel_chech);
            } else {

                sexMen.setBackgroundResource(R.drawable.list_child_sel_nocheck);
                sexWomen.setBackgroundResource(R.drawable.list_child_sel_nocheck);
            }

            // Reading back the trimmed view text means a non-empty phone or email switches its
            // button label to the modification text.
            phoneName = modify_phone.getText().toString().trim();
            if (!phoneName.equals("")) {
                addPhone.setText(getResources().getString(R.string.text_modification));
            }

            email = modity_email.getText().toString().trim();
            if (!email.equals("")) {
                addMail.setText(getResources().getString(R.string.text_modification));
            }
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.bt_back_arrow).setOnClickListener(this);
        findViewById(R.id.tv_collect).setOnClickListener(this);// 保存个人资料
        findViewById(R.id.rl_receipt_address).setOnClickListener(this);// 收货地址
        findViewById(R.id.rl_login_pay).setOnClickListener(this);// 登录和支付
        findViewById(R.id.iv_birthday_buttom).setOnClickListener(this);// 选择生日
        findViewById(R.id.ll_sex_men).setOnClickListener(this);// 男
        findViewById(R.id.ll_sex_women).setOnClickListener(this);// 女
        addMail.setOnClickListener(this);
        headPic.setOnClickListener(this);
        addPhone.setOnClickListener(this);
    }

    /**
     * Called by DateTimeSelectorDialogBuilder; only the view changes, and the save case reads the
     * birthday back from it.
     */
    @Override
    public void onSaveSelectedDate(String selectedDate) {
        modity_birthday.setText(selectedDate);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED from any step stops here before the result data is touched.
        if (resultCode == NONE)
            return;
        // 拍照
        if (requestCode == PHOTO_GRAPH) {
            // 设置文件保存路径这里放在跟目录下
            File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            startPhotoZoom(Uri.fromFile(picture));
        }

        if (data == null)
            return;

        // 读取相册缩放图片
        if (requestCode == PHOTO_ZOOM) {
            startPhotoZoom(data.getData());
        }
        // 处理结果
        if (requestCode == PHOTO_RESOULT) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 75, stream);
                // The shown copy is the recompressed JPEG, while the original bitmap is passed to
                // upHeadImg for upload as PNG.
                compressImage = compressImage(photo);
                headPic.setImageBitmap(compressImage); // 将图片显示在ImageView里
                new upHeadImg().execute(photo);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Encodes at JPEG quality 50; while the result is over 100 KB it re-encodes at 100, then 90,
     * 80 and so on. Example: a 60 KB result at 50 skips the loop; a 130 KB one is re-encoded at
     * 100, then 90, until it fits, and the bytes are decoded back into a Bitmap.
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 质量压缩方法，把压缩后的数据存放到baos中
        int options = 100;
        // Integer division: 103,423 bytes counts as 100 and ends the loop, while 103,424 counts as
        // 101 and keeps it going.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_back_arrow:
                finish();
                break;
            case R.id.iv_head_portrait:// 修改用户头像
                // isFullScreen is set only around building the picture dialog and reset afterwards
                // for other users of the shared DialogUtil; this activity is passed as the
                // listener, and the change_icon cases below each dismiss the dialog.
                DialogUtil dialogUtil = DialogUtil.getInstance();
                dialogUtil.isFullScreen = true;
                dialog = dialogUtil.getPopDialog(this, 1, this, null);
                dialogUtil.isFullScreen = false;
                dialog.show();
                break;
            case R.id.bt_add_phone_name:// 手机号
                if (!phoneName.equals("")) {
                    PixelSwitchUtil.setIntent(this, ModifyBinePhoneNameActivity.class, null, false);
                } else {
                    PixelSwitchUtil.setIntent(this, BindPhoneNameActivity.class, null, false);
                }
                break;
            case R.id.tv_add_mail:// 邮箱
                if (!email.equals("")) {
                    PixelSwitchUtil.setIntent(this, ModifyBineEmailActivity.class, null, false);
                } else {
                    PixelSwitchUtil.setIntent(this, BindEmailActivity.class, null, false);
                }
                break;
            case R.id.ll_sex_men:// 男
                sex = "男";
                // Also stores the choice as the boolean preference "sex", true for male.
                spUtil.setBooleanType("sex", true);
                sexMen.setBackgroundResource(R.drawable.list_child_sel_chech);
                sexWomen.setBackgroundResource(R.drawable.list_child_sel_nocheck);
                break;
            case R.id.ll_sex_women:// 女
                sex = "女";
                spUtil.setBooleanType("sex", false);
                sexMen.setBackgroundResource(R.drawable.list_child_sel_nocheck);
                sexWomen.setBackgroundResource(R.drawable.list_child_sel_chech);
                break;
            case R.id.iv_birthday_buttom:// 选择生日
                // The date dialog builder is created on first use and reused with the same save
                // listener afterwards.
                if (dialogBuilder == null) {
                    dialogBuilder = DateTimeSelectorDialogBuilder.getInstance_2(this);
                    dialogBuilder.setOnSaveListener(this);
                }
                dialogBuilder.show();
                break;
            case R.id.rl_receipt_address:// 收获地址
                PixelSwitchUtil.setIntent(this, ShippingAddressManage.class, null, false);
                break;
            case R.id.rl_login_pay:// 登录和支付
                // Adds this activity to AppManager before opening LoginAndPayActivity.
                AppManager.getAppManager().addActivity(this);
                PixelSwitchUtil.setIntent(this, LoginAndPayActivity.class, null, false);
                break;
            case R.id.tv_collect:// 完成

                // Fresh lookups of the same views, shadowing the fields inside this case.
                EditText modity_nickname = (EditText) findViewById(R.id.tv_modity_nickname);
                TextView modity_birthday = (TextView) findViewById(R.id.tv_modity_birthday);
                String nickname = modity_nickname.getText().toString().trim();
                String birthday = modity_birthday.getText().toString().trim();
                // Stays "" when no gender is chosen, and the task leaves empty fields out of the
                // request.
                String sexStr = "";
                if (sex.equals("男")) {
                    sexStr = "1";
                } else if (sex.equals("女")) {
                    sexStr = "0";
                }

                // 修改信息
                new GetMotifyUserInfoTask(this, email, nickname, birthday, sexStr, resultImage).execute();
                break;
            case R.id.change_icon_take_photo:// 拍照修改头像
                // EXTRA_OUTPUT makes the camera save to temp.jpg at the external storage root, the
                // path the PHOTO_GRAPH branch reads.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                startActivityForResult(intent, PHOTO_GRAPH);
                dialog.dismiss();
                break;
            case R.id.change_icon_photo:// 从相册中选择
                // The picked image returns under PHOTO_ZOOM and is sent on to the crop step.
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent1, PHOTO_ZOOM);
                dialog.dismiss();
                break;
            case R.id.change_icon_cancel:// 取消修改

                dialog.dismiss();
                break;
        }
    }

    // 截取指定大小的图片
    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a 1:1 crop scaled to 280x280, returned as a bitmap in the
        // result extras under PHOTO_RESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 280);
        intent.putExtra("outputY", 280);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESOULT);
    }

    @Override
    protected void onResume() {
        // Page tracking started here is ended in onPause.
        MobclickAgent.onPageStart("personageInfo");
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the receiver to null after unregistering keeps the null check from unregistering
        // it twice.
        EventBus.getDefault().unregister(this);
        if (null != pBroadcastReceiver) {
            unregisterReceiver(pBroadcastReceiver);// 注销广播
            pBroadcastReceiver = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("personageInfo");
    }

    /**
     * Called from initData; the filter covers only the two actions the receiver handles.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("UPDATE_EMAIL");
        myIntentFilter.addAction("UPDATE_PHONE");
        // 注册广播
        registerReceiver(pBroadcastReceiver, myIntentFilter);
    }

    // 请求修改个人用户信息
    class GetMotifyUserInfoTask extends IssAsyncTask<String, String, SucceedBean> {
        private String email, nickname, birthday, gender, headImg;
        private Activity activity;

        public GetMotifyUserInfoTask(Activity activity, String email, String nickname, String birthday, String gender,
                                     String headImg) {
            super(activity);
            this.email = email;
            this.nickname = nickname;
            this.birthday = birthday;
            this.gender = gender;
            this.headImg = headImg;
            this.activity = activity;
        }

        @Override
        protected SucceedBean doInBackground(String... params) {
            SucceedBean bean = null;
            try {
                try {
                    // Only non-empty fields go into the JSON, and userId is always added. Example:
                    // nickname "Tom", empty birthday and gender "1" give nickname, gender and
                    // userId keys, in HashMap order.
                    Map<String, String> map = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(email)) {

                        map.put("email", email);
                    }
                    if (!TextUtils.isEmpty(nickname)) {
                        map.put("nickname", nickname);
                    }
                    if (!TextUtils.isEmpty(birthday)) {
                        map.put("birthday", birthday);
                    }
                    if (!TextUtils.isEmpty(gender)) {
                        map.put("gender", gender);
                    }
                    if (!TextUtils.isEmpty(headImg)) {
                        map.put("headImg", headImg);
                    }

                    map.put("userId", userInfo.getUserId());
                    Gson g = new Gson();

                    bean = IssNetLib.getInstance(PersonageInfoActivity.this).getModifyUserInfo(g.toJson(map), 1);

                } catch (HttpRequestException e) {
                    exception = getResources().getString(R.string.exception_network);
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
                exception = getResources().getString(R.string.exception_network);
            } catch (JSONException e) {
                e.printStackTrace();
                exception = getResources().getString(R.string.exception_json);
            } catch (Exception e) {
                e.printStackTrace();
                exception = getResources().getString(R.string.exception_network);
            }
            return bean;
        }

        @Override
        protected void onPostExecute(SucceedBean result) {
            super.onPostExecute(result);
            // When an exception message was set, only a toast is shown and result is not read.
            if (null != exception) {
                ToastAlone.showToast(activity, exception, 0);
            } else {
                // errcode 0 means success. Rows matching the userId stored in preferences are
                // updated with birthday, nickname, gender, phoneName and a headImg taken from
                // resultImage, else stringExtra, else left out.
                if (result.getErrcode() == 0) {
                    String userId = SharedPreferencesUtil.getInstance().getUserInfoId("userId");
                    ContentValues values = new ContentValues();
                    values.put("birthday", birthday);
                    values.put("nickname", nickname);
                    if (resultImage != null) {
                        values.put("headImg", resultImage);
                    } else if (stringExtra != null) {
                        values.put("headImg", stringExtra);
                    }

                    values.put("telphone", phoneName);
                    values.put("gender", gender);
                    DataSupport.updateAll(UserInfoBean.class, values, "userId = ?", userId);

                    // Other screens learn of the change through the UPDATE_INFO broadcast before
                    // this page closes.
                    Intent mIntent = new Intent("UPDATE_INFO");
                    sendBroadcast(mIntent);
                    finish();
                } else {
                    ToastAlone.showToast(PersonageInfoActivity.this, getResources().getString(R.string.server_orror), 0);
                }

            }
        }
    }

    /**
     * Saves the cropped bitmap as a PNG, uploads it and returns the new head picture URL; a
     * non-cancelable progress dialog covers the work.
     */
    class upHeadImg extends AsyncTask<Bitmap, Void, String> {
        AlertDialog dialogs;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AlertDialog.Builder dialog = new AlertDialog.Builder(PersonageInfoActivity.this);
            ProgressBar p = new ProgressBar(PersonageInfoActivity.this);
            dialogs = dialog.show();
            dialogs.setContentView(p);
            dialogs.setCancelable(false);
        }

        @Override
        protected String doInBackground(Bitmap... params) {

            System.out.println("99999999999999999999");
            // mkdir creates only this last folder, under the external storage root.
            String path = Environment.getExternalStorageDirectory() + "/BRIRIVIO_HEAD/";
            try {

                String resultStrdd = null, paths = null;
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdir();
                }
                // The current time in milliseconds gives each saved picture a new file name.
                String fileName = System.currentTimeMillis() + ".png";
                localpath = path + fileName;// 图片完整路径
                File file2 = new File(localpath);
                FileOutputStream out = new FileOutputStream(file2);
                Bitmap bm = params[0];
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();

                // The userId and the "png" suffix go as JSON in the params query value of the
                // upload address.
                Map<String, String> map = new HashMap<>();
                map.put("userId", userInfo.getUserId());
                map.put("suffix", "png");

                String json = new Gson().toJson(map);
                paths = "http://api.server.example:6023/test?sid=8008&params=" + json;
                resultStrdd = FileImageUpload.uploadFileImage(localpath, paths);

                // resultImage is replaced only when the response parses with errcode "0" and a
                // data object; otherwise it keeps its earlier value, which is what gets returned.
                if (null != resultStrdd) {
                    JSONObject resobj = new JSONObject(resultStrdd);
                    String errcode = resobj.getString("errcode");
                    if (errcode != null && errcode.equals("0")) {
                        JSONObject dataObj = resobj.getJSONObject("data");

                        if (null != dataObj) {
                            resultImage = dataObj.getString("url");
                        }
                    }
                }

                System.out.println("上传图像响应result============" + resultImage);
            } catch (Exception e) {

                System.out.println(e.toString());
                // Any failure while writing, uploading or parsing returns null, which
                // onPostExecute reports as a network error.
                return null;
            }
            return resultImage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialogs.dismiss();
            // An empty result shows a network error; otherwise the URL is stored under the "head"
            // preference and in the user row, and sent in an UPDATE_HEAD broadcast.
            if (TextUtils.isEmpty(result)) {

                ToastAlone.showToast(PersonageInfoActivity.this,
                        getResources().getString(R.string.exception_network), 0);

            } else {

                SharedPreferencesUtil.getInstance().setString("head", result);

                userInfo.setHeadImg(result);
                userInfo.save();
                headPic.setImageBitmap(compressImage);// 设置图片

                Intent mIntent = new Intent("UPDATE_HEAD");
                mIntent.putExtra("resultImage", resultImage);
                sendBroadcast(mIntent);
            }

        }

    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread, so posting
     * CloseMy closes this page.
     */
    public void onEventMainThread(CardIDActivity.CloseMy event) {//关闭当前页面
        finish();
    }

}
