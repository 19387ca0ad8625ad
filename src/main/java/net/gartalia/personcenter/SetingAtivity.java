/*
 * Settings screen of the personal center. onCreate inflates the layout, initView fills the title
 * and version label, and setListener wires each row to this activity's onClick; the status bar is
 * styled last. onClick is the single dispatch point for the rows and also for the pop-up dialog,
 * which is built with this activity passed as its listener. Sharing goes through a storage
 * permission check and a Umeng ShareAction, and its outcome is reported to umShareListener.
 * onActivityResult and onDestroy forward to UMShareAPI so the share SDK can finish and release its
 * state.
 */
package net.gartalia.personcenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bririvio.main.R;
import com.bririvio.main.tools.DialogUtil;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import net.gartalia.AppContext;
import net.gartalia.BaseActivity;
import net.gartalia.activity.LoginActivity;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.StatusBarUtil;
import net.gartalia.utils.UserIdUtils;

public class SetingAtivity extends BaseActivity implements View.OnClickListener {
    private ImageView iaview;


    private String version;

    /**
     * Holds the last pop-up created by showCacheDialog or by the cache-confirm case; it is null
     * until then, which is why the dismiss case checks it.
     */
    private Dialog dialog=null;

    private DialogUtil dialogUtil;
    private AlertDialog alertDialog;

    @Override
    public  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        // initView and setListener look up views, so they must run after setContentView;
        // setListener also assigns iaview.
        initView();
        initData();
        setListener();
        CommonUtils.setStatusBar(SetingAtivity.this);
        StatusBarUtil.setStatusBarColor(SetingAtivity.this,getResources().getColor(R.color.white));

    }

    protected void initView() {

        TextView tv=findViewById(R.id.person_title);
        tv.setText("设置");
        findViewById(R.id.person_text).setVisibility(View.GONE);

        dialogUtil=DialogUtil.getInstance();
        TextView tv_version_number= findViewById(R.id.tv_version_number);


        // Looks up the version by the package name in AppContext.pName; if that lookup throws for
        // any reason, the label falls back to 4.0.
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(AppContext.pName,
                    PackageManager.GET_CONFIGURATIONS);
            version=info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
            version="4.0";
        }
        // For example, versionName 5.2.1 is shown as v5.2.1.
        tv_version_number.setText("v"+version);

    }


    protected void initData() {




    }

    protected void setListener() {
        findViewById(R.id.tv_clear_cache).setOnClickListener(this);
        findViewById(R.id.ll_updata_versions).setOnClickListener(this);
        iaview =findViewById(R.id.person_back);
        iaview.setOnClickListener(this);
        findViewById(R.id.tv_help_feedback).setOnClickListener(this);
        findViewById(R.id.tv_about_us).setOnClickListener(this);

        findViewById(R.id.tv_friend).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

     }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_cache:
                // The image loader's disc cache is cleared first, then the same success pop-up
                // that showCacheDialog builds is opened.
                ImageLoader.getInstance().clearDiscCache();
                showCacheDialog();
                break;
            case R.id.apk_cache_config:
                alertDialog.dismiss();
                dialog = dialogUtil.getPopDialog(this, 0, this, "缓存清除成功");
                dialog.show();
                break;
            case R.id.apk_cache_cancel:
                alertDialog.dismiss();
                break;
            case R.id.ll_updata_versions:

                break;
            case R.id.apk_updata_cancel:
                alertDialog.dismiss();
                break;
            case R.id.person_back:
                finish();
                break;
            // This is the close control of the pop-up; the null check covers a click before any
            // pop-up has been created.
            case R.id.tv_dialog_finsh:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.tv_help_feedback:
                // A non-null user opens the feedback screen, while a null user or a fail callback
                // opens the login screen; showLoginDialog does nothing.
                UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
                    @Override
                    public void success(UserInfoBeanItem userInfoBeanItem) {
                        if(userInfoBeanItem!=null){
                            setSkipData(FeedbackActivity.class);

                        }else{
                            Intent intent = new Intent(SetingAtivity.this, LoginActivity.class);
                            SetingAtivity.this.startActivity(intent);
                        }

                    }

                    @Override
                    public void fail(String code) {
                        Intent intent = new Intent(SetingAtivity.this, LoginActivity.class);
                        SetingAtivity.this.startActivity(intent);
                    }

                    @Override
                    public void showLoginDialog(String message) {

                    }
                });

                break;
            case R.id.tv_about_us:
                setSkipData(AboutUsActivty.class);
                break;
            case R.id.tv_friend:
                // Sharing needs storage read access. If it is missing, the request uses code 1 and
                // sharing resumes from onRequestPermissionsResult; otherwise sharing starts at
                // once.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    ShareQQAndWX();
                }

                break;
            case R.id.tv_privacy:
                Intent intent1 = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(intent1);
                break;
        }
    }
    //READ_EXTERNAL_STORAGE 权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the only request code this class issues. A grant at index 0 starts sharing; a
        // denial or an empty result, as from a cancelled request, shows the permission toast, and
        // any other code shows the share-failed toast.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ShareQQAndWX();

            } else {
                Toast.makeText(this, "分享需要获取手机相关权限，请确认是否允许", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }
    //分享
    protected UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(SetingAtivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(SetingAtivity.this, " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(SetingAtivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    //友盟分享
    public void ShareQQAndWX(){
        // Logs the recommendFriend event each time sharing opens, including when it is reached
        // after a permission grant.
        MobclickAgent.onEvent(SetingAtivity.this,"recommendFriend");

        UMWeb web = new UMWeb("http://app.example:89/app_install/app");

        UMImage image = new UMImage(SetingAtivity.this, "http://file.example:9530/group1/M00/02/32/wKgKblZgBKeAAhPvAABjBPhR8kM709.jpg");


        web.setTitle("智慧昆山伴我行，智慧生活多一点"); //标题
        web.setThumb(image);  //缩略图
        web.setDescription("积分入学、预约挂号、公交查询、政务服务……智慧昆山全搞定！");//描述
        // Opens the share board limited to WeChat chats and WeChat Moments. The link, title,
        // thumbnail and description travel together as one UMWeb, with empty text sent alongside.
        new ShareAction(SetingAtivity.this).withText("").withMedia(web)
                .setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener).open();

    }
    //友盟分享回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so Umeng receives the result when a share target app returns to this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity after the base class has torn down.
        UMShareAPI.get(this).release();
    }



    /**
     * Both callers, feedback and about us, log the same enter_help event; PixelSwitchUtil then
     * starts the destination with null extras and a false flag.
     */
    private <T> void setSkipData(Class<T> destinationActivity) {
        //统计点击事件
        MobclickAgent.onEvent(SetingAtivity.this,"enter_help");
        Activity activity = SetingAtivity.this;
        PixelSwitchUtil.setIntent(activity, destinationActivity, null, false);
    }
    private void showCacheDialog() {
        dialog = dialogUtil.getPopDialog(this, 0, this, "缓存清除成功");
        dialog.show();
    }
}
