/*
 * Hosts four tab fragments in one container and switches between them by hiding every created
 * fragment and then showing or lazily adding the chosen one, with tab icons and labels recolored
 * to match. At startup it posts a config request whose "access" section drives an optional or
 * forced update dialog. A chosen update is downloaded through DownloadManager, and the id it
 * returns is kept in refences and saved across recreation. A broadcast receiver then checks that
 * download and launches the installer only when the APK's package name and signatures match this
 * app. The back key needs two presses within two seconds to finish, and a nested AsyncTask decodes
 * a QR bitmap off the main thread.
 */
package net.gartalia.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.qrcode.QRCodeReader;
import com.bririvio.main.R;
import com.bririvio.main.tools.DialogUtil;
import com.bririvio.main.tools.FileUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import net.gartalia.AppContext;
import net.gartalia.BaseActivity;
import net.gartalia.bean.CacheDataBean;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.UserIdUtils;

import java.util.Arrays;
import java.util.HashSet;

public class NewMainActivity extends BaseActivity implements View.OnClickListener {
    boolean returnMain;


    private byte[] mContent;
    protected ImageView new_main_img;
    private static final String[] PERMISSIONS_CONTACT ={
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_STATE
    };
    DownloadManager downloadManager;
    /**
     * Id returned by DownloadManager.enqueue; it stays 0 until a download is started. It is
     * written to and read from the saved-state Bundle, so checkStatus and installAPK query the
     * same download after the activity is recreated.
     */
    long refences = 0;
    AlertDialog alertDialog;
    Dialog dialog;
    ProgressBar pb;
    TextView tv;



    /**
     * Order matters: views are looked up and EventBus is registered before selectFragment runs,
     * and the Skip events rely on that registration. The tab comes from the "index" extra and
     * defaults to 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        new_main_img = (ImageView) findViewById(R.id.new_main_img);
        returnMain = getIntent().getBooleanExtra("main", false);
        index = getIntent().getIntExtra("index", 0);

        FileUtil.copyFile(this, AppContext.CordovaFilePath);
        EventBus.getDefault().register(this);
        UMShareAPI.get(this);
        iv_main = (ImageView) findViewById(R.id.iv_main);
        iv_minsheng = (ImageView) findViewById(R.id.iv_minsheng);
        iv_city = (ImageView) findViewById(R.id.iv_city);
        iv_personCenter = (ImageView) findViewById(R.id.iv_personCenter);


        findViewById(R.id.LL_main).setOnClickListener(this);
        findViewById(R.id.LL_minsheng).setOnClickListener(this);
        findViewById(R.id.LL_city).setOnClickListener(this);
        findViewById(R.id.LL_personcenter).setOnClickListener(this);
        findViewById(R.id.main_scan).setOnClickListener(this);


        // The login check runs only when an open id is already stored.
        if (UserIdUtils.getInstence().getOpenId() != null) {
            UserIdUtils.getInstence().checkLogin(this);
        }
        // Only starts the request; any update dialog appears later from the network callback.
        getCache();


        // After recreation the fragment manager has already restored the fragments, so they are
        // found again by the same tags selectFragment adds them with. Without this, selectFragment
        // would see null fields and add duplicates on top of the restored ones.
        if (savedInstanceState != null) {
            refences = savedInstanceState.getLong("refences", 0);
            mainFragment = (MainFragment) Fmanager.findFragmentByTag("main");
            ecityFragment = (EcityFragment) Fmanager.findFragmentByTag("ecity");
            cityFragment = (CityServiceFragment) Fmanager.findFragmentByTag("cityservice");
            personcenterFragment = (PersonFragment) Fmanager.findFragmentByTag("person");
            // When restoring, only tab 3 is kept and every other index falls back to tab 0; for
            // example, a restore with index 2 shows the main tab.
            if (index == 3) {
                selectFragment(index);
            } else {

                selectFragment(0);
            }
        } else {
            selectFragment(index);
        }



        //注册下载广播
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    /**
     * The first button stores "showPrivacyDialog" as true and closes the dialog, and the second
     * closes it and finishes the activity. Because the dialog is not cancelable, one of the two
     * must be pressed. The window is sized to the full display width and half its height.
     */
    private void showPrivacyDialog() {
        alertDialog = DialogsUtils.getInstance().showPrivacyDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.getInstance().setBooleanType("showPrivacyDialog", true);
                alertDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                NewMainActivity.this.finish();
            }
        }).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight() / 2;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Each tab logs a "um_tab" event whose "type" names the tab, then switches to that tab's
        // index.
        switch (v.getId()) {
            case R.id.LL_main:
                CommonUtils.onEvent(this, "um_tab", "type", "mainPage");
                selectFragment(0);
                break;
            case R.id.LL_minsheng:
                CommonUtils.onEvent(this, "um_tab", "type", "eCity");
                selectFragment(1);

                break;
            case R.id.LL_city:
                CommonUtils.onEvent(this, "um_tab", "type", "cityServe");
                selectFragment(2);

                break;
            case R.id.LL_personcenter:
                CommonUtils.onEvent(this, "um_tab", "type", "userCenter");
                selectFragment(3);

                break;

        }
    }

    /**
     * Shared by the tag lookups in onCreate and by every transaction in selectFragment.
     */
    FragmentManager Fmanager = getSupportFragmentManager();

    protected MainFragment mainFragment;
    EcityFragment ecityFragment;
    CityServiceFragment cityFragment;
    PersonFragment personcenterFragment;
    protected ImageView iv_main, iv_minsheng, iv_city, iv_personCenter;

    /**
     * Runs one transaction: hiddenFragments hides every created fragment and resets its tab to the
     * normal look, then the chosen fragment is shown, or created and added under its tag, and its
     * tab is colored blue. For example, a first call with 2 adds CityServiceFragment as
     * "cityservice", and a later call with 0 hides it and adds MainFragment as "main". An index
     * outside 0..3 leaves every fragment hidden and still commits.
     */
    public void selectFragment(int index) {


        FragmentTransaction transaction = Fmanager.beginTransaction();
        hiddenFragments(transaction);
        switch (index) {
            case 0:
                if (mainFragment != null) {
                    transaction.show(mainFragment);

                } else {
                    mainFragment = new MainFragment();
                    transaction.add(R.id.fl_content, mainFragment, "main");
                }

                ((TextView) findViewById(R.id.tv_main)).setTextColor(getResources().getColor(R.color.color_new_blue));
                iv_main.setImageResource(R.drawable.main_blue);
                break;
            case 1:
                if (ecityFragment != null) {
                    transaction.show(ecityFragment);
                } else {
                    ecityFragment = new EcityFragment();
                    transaction.add(R.id.fl_content, ecityFragment, "ecity");
                }
                ((TextView) findViewById(R.id.tv_minsheng)).setTextColor(getResources().getColor(R.color.color_new_blue));
                iv_minsheng.setImageResource(R.drawable.e_city_blue);
                break;
            case 2:
                if (cityFragment != null) {
                    transaction.show(cityFragment);
                } else {
                    cityFragment = new CityServiceFragment();
                    transaction.add(R.id.fl_content, cityFragment, "cityservice");
                }
                ((TextView) findViewById(R.id.tv_city)).setTextColor(getResources().getColor(R.color.color_new_blue));
                iv_city.setImageResource(R.drawable.city_blue);
                break;
            case 3:
                if (personcenterFragment != null) {
                    transaction.show(personcenterFragment);
                } else {
                    personcenterFragment = new PersonFragment();
                    transaction.add(R.id.fl_content, personcenterFragment, "person");
                }
                ((TextView) findViewById(R.id.tv_personCenter)).setTextColor(getResources().getColor(R.color.color_new_blue));
                iv_personCenter.setImageResource(R.drawable.person_blue);
                break;
        }
        transaction.commit();
    }

    /**
     * Touches only fragments that already exist, so the tab of a fragment never created keeps its
     * look from the layout. It does not commit; the caller commits the shared transaction.
     */
    public void hiddenFragments(FragmentTransaction transaction) {
        if (mainFragment != null) {

            transaction.hide(mainFragment);
            ((TextView) findViewById(R.id.tv_main)).setTextColor(getResources().getColor(R.color.chooce_items));
            iv_main.setImageResource(R.drawable.main_nomal);
        }
        if (ecityFragment != null) {
            transaction.hide(ecityFragment);
            ((TextView) findViewById(R.id.tv_minsheng)).setTextColor(getResources().getColor(R.color.chooce_items));
            iv_minsheng.setImageResource(R.drawable.e_city_nomal);
        }
        if (cityFragment != null) {
            transaction.hide(cityFragment);
            ((TextView) findViewById(R.id.tv_city)).setTextColor(getResources().getColor(R.color.chooce_items));
            iv_city.setImageResource(R.drawable.city_nomal);
        }
        if (personcenterFragment != null) {
            transaction.hide(personcenterFragment);
            ((TextView) findViewById(R.id.tv_personCenter)).setTextColor(getResources().getColor(R.color.chooce_items));
            iv_personCenter.setImageResource(R.drawable.person_nomal);
        }
    }

    /**
     * EventBus finds this handler by its method name and calls it on the main thread. Posting a
     * Skip switches to tab 1 and a SkipMainPage switches to tab 0; both work only while the
     * activity is registered, between onCreate and onDestroy.
     */
    public void onEventMainThread(Skip skip) {
        selectFragment(1);
    }
    public void onEventMainThread(SkipMainPage skipMainPage){
        selectFragment(0);
    }
    /**
     * Start tab read from the intent; selectFragment's parameter of the same name shadows it
     * inside that method.
     */
    int index;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * POSTs the platform and the revised app version as form fields. On success the JSON is parsed
     * into CacheDataBean, and only code "0" passes the access section to updateVersion. Parse
     * errors are printed and request failures are ignored, so in either case no dialog appears.
     */
    private void getCache() {
        final HttpUtils httpUtils=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("platform","Android");
        params.addBodyParameter("version", FileUtil.getReviseAppVersion(this));
        // Timeout in milliseconds, so a slow server gives up after five seconds.
        httpUtils.configTimeout(5000);
        httpUtils.send( HttpRequest.HttpMethod.POST,"https://api-cloud.example/cache/config", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;

                try {
                    CacheDataBean gson=new Gson().fromJson(result,CacheDataBean.class);
                    if("0".equals(gson.getCode())){
                        CacheDataBean.DataBean.AccessBean accessBean = gson.getData().getAccess();
                        updateVersion(accessBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed here and never reaches the default handling, which would
        // finish the activity at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    boolean IsExit = false;
    /**
     * The handler is built during construction on the main thread, so handleMessage also runs
     * there. Its delayed message clears IsExit, closing the two-press window.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            IsExit = false;
            super.handleMessage(msg);
        }
    };

    /**
     * The first press arms the flag, shows a hint and schedules the reset 2000 ms later, and a
     * second press while the flag is set finishes the activity. For example, presses at 0 s and
     * 1.5 s exit, while presses at 0 s and 2.5 s show the hint again.
     */
    public void exit() {
        if (!IsExit) {
            IsExit = true;
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(0, 2000);

        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {


        super.onResume();
    }

    public static class MessageTrans {
    }

    @Override
    protected void onRestart() {
        // Hides new_main_img whenever the activity comes back from being stopped.
        super.onRestart();

        new_main_img.setVisibility(View.GONE);

    }

    /**
     * Event with no fields, posted through EventBus to switch to tab 1.
     */
    public static class Skip {

    }
    /**
     * Event with no fields, posted through EventBus to switch to the main tab.
     */
    public static class SkipMainPage{

    }
    boolean isShowUpdateDialog = true;


    /**
     * loVersion is the app version saved when the user last skipped an optional update. A null
     * access section or an empty or null message shows nothing.
     */
    public void updateVersion(final CacheDataBean.DataBean.AccessBean accessBean) {

        String loVersion =SharedPreferencesUtil.getInstance().getLocalVersion();
        String version = FileUtil.getappVersion(this);

        if(!"".equals(accessBean)&&accessBean!=null) {
            final int available = accessBean.getAvailable();

            final String message = accessBean.getMessage();
            final int update = accessBean.getUpdate();
            final String url = accessBean.getUrl();

            if(!"".equals(message)&&message!=null) {
                // available 1 with update 1 is the optional case. It is skipped when the running
                // version equals the skipped one; for example, a stored "3.1" with a running "3.1"
                // returns here.
                if (available == 1 && update == 1) {
                    if (version.equals(loVersion)) {
                        return;
                    } else {
                        // The skip button stores the running version, so the optional dialog stays
                        // hidden until the app version changes. The other button starts the
                        // download.
                        dialog = DialogUtil.getInstance().addUpdateDialog(this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isShowUpdateDialog = false;
                                dialog.dismiss();
                                SharedPreferencesUtil.getInstance().setLocalVerison(FileUtil.getappVersion(NewMainActivity.this));

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                downloadApk(url);
                            }
                        }, message);
                        dialog.show();
                    }
                }else {
                    // Every other combination uses a single-button dialog labelled by getName. For
                    // (1,0) the button only closes it, for (0,0) it closes the dialog and finishes
                    // the activity, and for (0,1) it starts the download while the dialog stays
                    // open. Any other pair gets an empty label, and its button only clears the
                    // flag.
                    dialog = DialogUtil.getInstance().addUpdateForceDialog(this, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isShowUpdateDialog = false;
                            if (available == 1 && update == 0) {
                                dialog.dismiss();
                                return;
                            } else if (available == 0 && update == 0) {

                                dialog.dismiss();
                                NewMainActivity.this.finish();
                                return;

                            } else if (available == 0 && update == 1) {
                                downloadApk(url);
                            }
                        }
                    }, message, getName(available, update));
                    dialog.setCancelable(false);
                    dialog.show();

                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.CENTER);
                    Display display = window.getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams params = window.getAttributes();
                    // The dialog is narrowed to the display width minus 100 dp, and its height is
                    // left unchanged.
                    params.width = display.getWidth() - CommonUtils.dpToPx(this, 100);


                    window.setAttributes(params);
                }
            }
        }
    }

    /**
     * The download is queued for Wi-Fi only, not while roaming, with a visible notification. It is
     * saved under the app's external Downloads directory with a fixed file name. Each call
     * overwrites refences, so only the latest download is matched by checkStatus.
     */
    public void downloadApk(String url) {

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        //设置在什么网络情况下进行下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

        //设置通知栏标题
        request.setTitle("智慧昆山");
        //设置通知栏在下载过程中可见,完成后自动消失
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDescription("正在下载");
        request.setAllowedOverRoaming(false);


        //设置文件存放目录
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "kunshanmain.apk");

        refences = downloadManager.enqueue(request);
    }

    /**
     * Supplies the forced-dialog button label, and its branches mirror those in the click
     * listener. (1,1) never reaches here because that pair takes the optional path, and any other
     * pair returns an empty string.
     */
    private String getName(int available, int update) {
        if (available == 1 && update == 0) {
            return "确定";
        }
        if (available == 0 && update == 0) {
            return "关闭";
        }
        if (available == 0 && update == 1) {
            return "更新";
        }
        return "";
    }

    /**
     * Registered in onCreate for ACTION_DOWNLOAD_COMPLETE and unregistered in onDestroy. It does
     * not read the download id from the intent; checkStatus filters by refences instead.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    /**
     * Looks up the row for the stored id. After recreation only refences is restored, so
     * downloadManager may be null and is fetched again here. If no row matches, for example while
     * refences is still 0, nothing happens. Paused, pending and running downloads are ignored.
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(refences);
        if (downloadManager == null) {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL: {
                    //下载完成安装APK
                    String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // COLUMN_LOCAL_URI holds a file URI, so its path is what the package manager
                    // reads. A missing URI or a failed signature check shows the same failure
                    // toast as a failed download.
                    if (localUri != null && isSignedAsThisApp(Uri.parse(localUri).getPath())) {
                        installAPK();
                    } else {
                        Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Closed on every path, including when the query returns no row.
        c.close();

    }

    /**
     * Returns false if the archive cannot be parsed, carries no signatures, or declares a
     * different package name. Otherwise it compares the archive's signatures with the installed
     * app's as sets, so order and duplicates do not matter. For example, archive {A} against
     * installed {A} gives true, and archive {A,B} against installed {A} gives false.
     */
    private boolean isSignedAsThisApp(String apkPath) {
        if (apkPath == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks DownloadManager for a content URI for the stored id. The read-permission flag lets the
     * installer open it, and NEW_TASK starts the installer in its own task. A null URI launches
     * nothing.
     */
    private void installAPK() {
        Uri downloadFileUri = downloadManager.getUriForDownloadedFile(refences);
        if (downloadFileUri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending download id, so a completion broadcast that arrives after recreation
        // is still matched to it.
        outState.putLong("refences", refences);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("fragment", "NewMainActivity---onDestroy");
        // Pairs with the registrations in onCreate, so events and broadcasts stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

    }

    /**
     * Decodes the first BinaryBitmap on a background thread. A missing code, a bad checksum or a
     * bad format is printed and yields null. onPostExecute runs on the main thread, shows nothing
     * for null, and otherwise logs the decoded text and shows it in a toast.
     */
    class QrCodeAsyncTask extends AsyncTask<BinaryBitmap, Void, Result> {

        @Override
        protected Result doInBackground(BinaryBitmap... params) {
            QRCodeReader reader = new QRCodeReader();
            try {
                // Only params[0] is decoded; any further bitmaps passed in are ignored.
                return reader.decode(params[0]);
            } catch (NotFoundException e) {
                e.printStackTrace();
            } catch (ChecksumException e) {
                e.printStackTrace();
            } catch (FormatException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 把解析结果显示在屏幕上。
         *
         * @param result
         */
        @Override
        protected void onPostExecute(Result result) {
            super.onPostExecute(result);
            // decoding failed, nothing to show
            if (result == null) {
                return;
            }
            String content = result.getText();
            Log.i("ssss", "QR CODE: " + content);

            Toast.makeText(NewMainActivity.this, content, Toast.LENGTH_SHORT).show();
        }
    }
}
