/*
 * Shows the signed-in user's name, avatar and a verification badge, plus menu rows that open other
 * screens. Login state is re-read through UserIdUtils.checkLogin when the view is created, on
 * every resume, on four broadcast actions and after login results, and its callbacks switch the
 * header between signed-in and signed-out looks. Rows that need a user go through skipActivity or
 * skipGsetureActivity, which send the user to LoginActivity when no user item comes back. The
 * second of these also routes through GestureViewActivity while the gesture lock is on and not yet
 * passed, and remembers the target in onClickType so a later skipAuth event can reopen it.
 * getFamilyInfoTask posts the user id to a family-info endpoint and sets the badge, caches the
 * verified identity in shared preferences, or shows a verification prompt.
 */
package net.gartalia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.bririvio.main.R;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.AppContext;
import net.gartalia.Interfaces.LoginInterfaces;
import net.gartalia.bean.FamilyInfoBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.personcenter.FeedbackActivity;
import net.gartalia.personcenter.GestureViewActivity;
import net.gartalia.personcenter.MyFamilyActivity;
import net.gartalia.personcenter.PersonageInfoActivity;
import net.gartalia.personcenter.SetingAtivity;
import net.gartalia.utils.BitmapUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.SkipUtil;
import net.gartalia.utils.StatusBarUtil;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;
import net.gartalia.view.RoundImageView;

import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.JsonUtils;

public class PersonFragment extends BaseFragment {
    @BindView(R.id.person_head_image)
    RoundImageView personHeadImage;
    @BindView(R.id.person_name)
    TextView personName;
    @BindView(R.id.login_image)
    ImageView loginImage;

    private Unbinder unbinder;
    /**
     * Marker string, not a real image location: setUserHeadImage compares against it to choose the
     * signed-out drawable instead of loading anything.
     */
    private final String NO_LOGIN_IMAGE = "net.gartalia.Activity.PersonFragment.noLogin";
    @BindView(R.id.my_edu)
    TextView myEdu;
    @BindView(R.id.my_car)
    TextView myCar;
    @BindView(R.id.my_live)
    TextView myLive;
    @BindView(R.id.my_tv)
    TextView myTv;
    @BindView(R.id.my_history)
    TextView myHistory;
    @BindView(R.id.my_qrcode)
    TextView myQrcode;


    /**
     * Remembers which gated screen the user asked for (1 personal info, 2 family, 3 activities, 4
     * messages), so that onEventMainThread(skipAuth) can reopen it once the gesture check has
     * passed; any other value makes that handler do nothing.
     */
    private int onClickType;
    /**
     * Both flags are loaded from shared preferences in onResume and stay false until then; they
     * decide whether gated rows detour through GestureViewActivity and whether it starts in
     * biometric mode.
     */
    boolean IsOpenGesture = false;
    boolean isBiomertic = false;
    @BindView(R.id.auth_head_image)
    ImageView authHeadImage;
    /**
     * Three of the actions only re-run checkLogin; UPDATE_HEAD instead swaps the avatar to the
     * resultImage extra without asking the login service again.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && "LOGIN_SUCCEED".equals(action)) {
                checkLogin();
            } else if (action != null && "UPDATE_HEAD".equals(action)) {
                String result = intent.getStringExtra("resultImage");
                setUserHeadImage(result);
            } else if (action != null && "UPDATE_INFO".equals(action)) {
                checkLogin();
            } else if(action!= null && "REGISTERACTION".equals(action)){
                checkLogin();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.person_layout, viewGroup, false);
        // These calls change the host activity's window, so the translucent, full-screen status
        // bar with dark icons applies to the whole activity, not only this fragment.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.fullScreen(activity);
        StatusBarUtil.setStatusBarDarkTheme(activity,true);
        // The @BindView fields stay null until this bind, so it must come before the visibility
        // calls and before checkLogin, whose callbacks write to those views.
        unbinder = ButterKnife.bind(this, view);
        // Only the TV and history rows are shown; onClick still has cases for the hidden car and
        // QR-code rows, but they cannot be tapped while gone.
        myCar.setVisibility(View.GONE);
        myEdu.setVisibility(View.GONE);
        myLive.setVisibility(View.GONE);
        myTv.setVisibility(View.VISIBLE);
        myHistory.setVisibility(View.VISIBLE);

        myQrcode.setVisibility(View.GONE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("LOGIN_SUCCEED");
        filter.addAction("UPDATE_HEAD");
        filter.addAction("UPDATE_INFO");
        filter.addAction("REGISTERACTION");
        // Unregistered in onDestroyView. EventBus is registered alongside, once, and released in onDestroy.
        activity.registerReceiver(mBroadcastReceiver, filter);
        checkLogin();
        // The guard matters because onCreateView can run again for the same fragment instance
        // after onDestroyView, while EventBus is released only in onDestroy, and greenrobot
        // EventBus throws when one subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }


    /**
     * Turns the three login outcomes into header state. With a user item, the name and avatar are
     * shown and the badge comes either from the cached newUserId or from a family lookup. With no
     * item or on fail, the signed-out look is restored. showLoginDialog asks first: yes opens
     * LoginActivity from the host activity with request code 101, and no restores the signed-out
     * look and posts MainFragment.ReFresh.
     */
    private void checkLogin() {
        UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem item) {
                if (item != null) {
                    loginImage.setVisibility(View.GONE);
                    personName.setVisibility(View.VISIBLE);
                    personName.setText(item.getNick_name());

                    setUserHeadImage(item.getHead_img());
                    authHeadImage.setVisibility(View.VISIBLE);
                    String newUserId = SharedPreferencesUtil.getInstance().getString("newUserId");
                    // Null and empty both count as "not yet verified"; a cached id means an
                    // earlier lookup already found the self entry, so the network call is skipped.
                    if ("".equals(newUserId) || newUserId == null) {
                        String url = "https://user.portal.example/u/getMyFamilyInfo.do";
                        // flag is false here, so a user without a self entry only gets the
                        // unverified badge and never the prompt dialog on these automatic checks.
                        new getFamilyInfoTask(url, item.getUser_id() + "", false).execute();
                    } else {
                        authHeadImage.setImageResource(R.drawable.authed_head_image);
                    }

                } else {
                    loginImage.setVisibility(View.VISIBLE);
                    personName.setVisibility(View.GONE);
                    setUserHeadImage(NO_LOGIN_IMAGE);
                    authHeadImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void showLoginDialog(String msg) {
                DialogsUtils.getInstance().showUpdateDialog(activity, msg, new LoginInterfaces() {
                    @Override
                    public void logins(boolean b) {
                        if (b) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivityForResult(intent, 101);
                        } else {
                            loginImage.setVisibility(View.VISIBLE);
                            personName.setVisibility(View.GONE);
                            setUserHeadImage(NO_LOGIN_IMAGE);
                            authHeadImage.setVisibility(View.GONE);
                            EventBus.getDefault().post(new MainFragment.ReFresh());
                        }
                    }
                });

            }

            @Override
            public void fail(String msg) {
                loginImage.setVisibility(View.VISIBLE);
                personName.setVisibility(View.GONE);
                setUserHeadImage(NO_LOGIN_IMAGE);
                authHeadImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Picks the avatar in three cases. The marker gives default_image; null or an empty string
     * gives default_login; any other string is loaded with BitmapUtils.Glide, with default_image
     * as its placeholder.
     */
    private void setUserHeadImage(String imagePath) {
        if (NO_LOGIN_IMAGE.equals(imagePath)) {
            personHeadImage.setImageResource(R.drawable.default_image);
        } else {
            if (imagePath == null || "".equals(imagePath)) {
                //默认头像
                personHeadImage.setImageResource(R.drawable.default_login);
            } else {
                if (imagePath.contains("://")) {
                    BitmapUtils.Glide(activity, imagePath, R.drawable.default_image, personHeadImage);
                } else {
                    BitmapUtils.Glide(activity, imagePath, R.drawable.default_image, personHeadImage);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registerReceiver in onCreateView, so each view lifetime holds exactly one
        // registration; unbind then drops the view references bound there.
        activity.unregisterReceiver(mBroadcastReceiver);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes the header every time the fragment comes back, and reloads the two lock flags so a
     * change made on another screen applies to the next tap.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkLogin();
        IsOpenGesture = SharedPreferencesUtil.getInstance().getBooleanType("openGesture");
        isBiomertic = SharedPreferencesUtil.getInstance().getBooleanType("isBiomertic");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @OnClick({2131297186, 2131297057, 2131297188, 2131297122, 2131297111, 2131297116, 2131297112, 2131297109,
            2131297117, 2131297110, 2131297118, 2131297108, 2131297119, 2131297120, 2131297115, 2131297113, 2131297114})
    public void onClick(View view) {
        // A fresh SkipUtil per tap is handed to the helpers, whose asynchronous callbacks capture
        // it.
        final SkipUtil skipUtil = new SkipUtil();
        switch (view.getId()) {
            case R.id.person_head_image:
                // Same gate as skipGsetureActivity, but it passes the avatar as the headimg extra
                // and sets onClickType only when the gesture screen is actually shown.
                UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                    @Override
                    public void success(UserInfoBeanItem item) {
                        if (item == null) {
                            PixelSwitchUtil.setIntent(activity, LoginActivity.class, null, false);
                        } else {
                            MobclickAgent.onEvent(activity, "enter_personalData");
                            if (IsOpenGesture) {
                                if (AppContext.isGesture) {
                                    Intent intent = new Intent(activity, PersonageInfoActivity.class);
                                    intent.putExtra("headimg", item.getHead_img());
                                    startActivity(intent);
                                } else {
                                    onClickType = 1;
                                    if (isBiomertic) {
                                        Intent intent = new Intent(activity, GestureViewActivity.class);
                                        intent.putExtra("IsBiometricPrompt", true);
                                        startActivity(intent);
                                    } else {
                                        skipUtil.Skip(null, activity, GestureViewActivity.class);
                                    }
                                }
                            } else {
                                Intent intent = new Intent(activity, PersonageInfoActivity.class);
                                intent.putExtra("headimg", item.getHead_img());
                                startActivity(intent);
                            }

                        }

                    }

                    @Override
                    public void showLoginDialog(String msg) {
                        PixelSwitchUtil.setIntent(activity, LoginActivity.class, null, false);
                    }

                    @Override
                    public void fail(String msg) {
                        PixelSwitchUtil.setIntent(activity, LoginActivity.class, null, false);
                    }
                });
                break;
            case R.id.my_qrcode:
                skipActivity(skipUtil, MyQRCodeActivity.class);
                break;
            case R.id.my_car:
                skipActivity(skipUtil, GestureViewActivity.class);
                break;
            // Settings and account security open directly, without a login check.
            case R.id.my_settings:
                MobclickAgent.onEvent(activity, "enter_setting");
                skipUtil.Skip(null, activity, SetingAtivity.class);
                break;
            case R.id.my_suggestion:
                MobclickAgent.onEvent(activity, "enter_help");
                skipActivity(skipUtil, FeedbackActivity.class);
                break;
            case R.id.person_name:
                MobclickAgent.onEvent(activity, "enter_personalData");
                // onClickType is set before the gated jump so that, if the gesture screen
                // intervenes, the skipAuth event reopens personal info.
                onClickType = 1;
                skipGsetureActivity(skipUtil, PersonageInfoActivity.class);
                break;
            case R.id.my_family:
                onClickType = 2;
                skipGsetureActivity(skipUtil, MyFamilyActivity.class);

                break;
            case R.id.my_account_security:
                skipUtil.Skip(null, activity, AccountSecurityActivity.class);
                break;
            case R.id.my_tv:
                skipActivity(skipUtil, TerminalManagementActivity.class);
                break;
            case R.id.login_image:
                // Started from the fragment with request code 9, so the result comes to this
                // fragment's onActivityResult, which then runs the family lookup with the prompt
                // allowed.
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("isShow", true);
                startActivityForResult(intent, 9);
                break;
            case R.id.my_activity:
                onClickType = 3;
                skipGsetureActivity(skipUtil, MyActivitiseActivity.class);
                break;
            case R.id.my_message:
                onClickType = 4;
                skipGsetureActivity(skipUtil, MyMessagesListActivity.class);
                break;
            case R.id.my_history:
                // Login here is judged only by a non-null openId rather than by checkLogin; a user
                // who has one gets the record page URL opened in WebIndexActivity.
                if (UserIdUtils.getInstence().getOpenId() != null) {
                    Intent intents = new Intent(activity, WebIndexActivity.class);
                    intents.putExtra("url", "https://static-vc.portal.example/mt/myRecord.html?tabId=4");
                    activity.startActivity(intents);
                } else {
                    skipUtil.Skip(null, activity, LoginActivity.class);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Login-only gate: a success callback with a user item opens clazz, and every other outcome
     * (null item, login dialog request, fail) opens LoginActivity instead.
     */
    private void skipActivity(final SkipUtil skipUtil, final Class clazz) {
        UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem item) {
                if (item==null){
                    skipUtil.Skip(null, activity, LoginActivity.class);
                }else {
                    skipUtil.Skip(null, activity, clazz);
                }
            }

            @Override
            public void showLoginDialog(String msg) {
                skipUtil.Skip(null, activity, LoginActivity.class);
            }

            @Override
            public void fail(String msg) {
                skipUtil.Skip(null, activity, LoginActivity.class);
            }
        });
    }

    /**
     * Login gate plus gesture gate. Example: IsOpenGesture true, AppContext.isGesture false and
     * isBiomertic true opens GestureViewActivity with IsBiometricPrompt true, and clazz is not
     * opened now; it opens later through onClickType and skipAuth. With the lock off, or already
     * passed in this session, clazz opens at once.
     */
    private void skipGsetureActivity(final SkipUtil skipUtil, final Class clazz) {
        UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem item) {
                if (item == null) {
                    skipUtil.Skip(null, activity, LoginActivity.class);
                } else {
                    if (IsOpenGesture) {
                        if (AppContext.isGesture) {
                            skipUtil.Skip(null, activity, clazz);
                        } else {
                            if (isBiomertic) {
                                Intent intent = new Intent(activity, GestureViewActivity.class);
                                intent.putExtra("IsBiometricPrompt", true);
                                startActivity(intent);
                            } else {
                                skipUtil.Skip(null, activity, GestureViewActivity.class);
                            }

                        }
                    } else {
                        skipUtil.Skip(null, activity, clazz);
                    }
                }
            }

            @Override
            public void showLoginDialog(String msg) {
                skipUtil.Skip(null, activity, LoginActivity.class);
            }

            @Override
            public void fail(String msg) {
                skipUtil.Skip(null, activity, LoginActivity.class);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 9 comes from the login_image row; the lookup runs with flag true, so a newly
        // signed-in user without a self entry is offered verification. Code 101 only refreshes the
        // header.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            //登录成功
            UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                @Override
                public void success(UserInfoBeanItem item) {
                    String url = "https://user.portal.example/u/getMyFamilyInfo.do";
                    new getFamilyInfoTask(url, item.getUser_id() + "", true).execute();
                }

                @Override
                public void showLoginDialog(String msg) {

                }

                @Override
                public void fail(String msg) {

                }
            });

        }else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            //登录成功
            checkLogin();
        }
    }


    /**
     * Kept in a field so the two button listeners, created before the dialog exists, can dismiss
     * it.
     */
    AlertDialog alertDialog;

    /**
     * The dialog cannot be cancelled by back or outside taps, so it closes only through its two
     * buttons; the first also opens ChoiceAuthenticationModeActivity with the accFlag and login
     * extras. The width is set after show() so the full display width replaces the default dialog
     * width.
     */
    private void showpopDialog() {
        alertDialog = DialogsUtils.getInstance().showpopDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ChoiceAuthenticationModeActivity.class);
                intent.putExtra("accFlag", "zhks");
                intent.putExtra("login", true);
                startActivity(intent);
                alertDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        }).create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = display.getWidth(); //设置宽度

        window.setAttributes(lp);

    }

    /**
     * greenrobot EventBus delivers this on the main thread by its method name. It replays the
     * destination saved in onClickType through skipGsetureActivity, which now opens the target
     * directly if AppContext.isGesture has been set.
     */
    public void onEventMainThread(skipAuth sk) {
        final SkipUtil skipUtil = new SkipUtil();
        switch (onClickType) {
            case 1:
                skipGsetureActivity(skipUtil, PersonageInfoActivity.class);

                break;
            case 2:
                skipGsetureActivity(skipUtil, MyFamilyActivity.class);
                break;
            case 3:
                skipGsetureActivity(skipUtil, MyActivitiseActivity.class);
                break;
            case 4:
                skipGsetureActivity(skipUtil, MyMessagesListActivity.class);
                break;
        }
    }

    public static class gestureActivity {
        int requestCode;

        public gestureActivity(int requestCode) {
            this.requestCode = requestCode;
        }
    }

    /**
     * Empty marker event: posting it tells this fragment to retry the screen stored in
     * onClickType.
     */
    public static class skipAuth {
    }

    /**
     * doInBackground runs off the main thread and only fills result or error; onPostExecute runs
     * on the main thread and is the only part that touches views and preferences.
     */
    class getFamilyInfoTask extends AsyncTask {

        String result = null;
        String error = null;
        String url;
        String userId;
        boolean flag;


        public getFamilyInfoTask(String url, String userId, boolean flag) {
            this.url = url;
            this.userId = userId;
            this.flag = flag;

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // A TreeMap keeps the parameters in key order; here it holds only userId, sent with
            // the current time to postSign.
            Map<String, String> requestMap;
            requestMap = new TreeMap<String, String>();
            requestMap.put("userId", userId);
            try {
                long currentTimeMillis = DatetimeUtils.now();
                result = GartaliaHttpUtils.postSign(url, requestMap, currentTimeMillis);
            } catch (GartaliaHttpErrorException e) {
                this.error = e.getData();
            } catch (Exception e) {
                e.printStackTrace();
                this.error = "网络异常";
            }
            return result;
        }


        /**
         * Nothing changes when error is set, so the badge keeps its previous drawable. A null or
         * empty body shows the unverified badge with no dialog; a parse exception is printed and
         * leaves the badge as last set.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                if (error == null) {
                    if (!"".equals(o) && o != null) {
                        List<FamilyInfoBean.DataBean> dataBeans = JsonUtils.readString((String) o, new TypeToken<List<FamilyInfoBean.DataBean>>() {
                        }.getType());
                        if (!"".equals(dataBeans) && dataBeans.size() > 0) {
                            // The first entry with relationId 1 and type 1 marks the user
                            // verified, caches its id, name and card number, and returns, so later
                            // checkLogin calls skip the lookup. Example: entries {relationId 2,
                            // type 1} then {relationId 1, type 0} leave the unverified badge and
                            // set isRelation, so no dialog appears even with flag true.
                            for (int i = 0; i < dataBeans.size(); i++) {
                                if (dataBeans.get(i).getRelationId() == 1 && dataBeans.get(i).getType() == 1) {
                                    authHeadImage.setImageResource(R.drawable.authed_head_image);
                                    SharedPreferencesUtil.getInstance().setString("newUserId", dataBeans.get(i).getUserId());
                                    SharedPreferencesUtil.getInstance().setString("realName", dataBeans.get(i).getName());
                                    SharedPreferencesUtil.getInstance().setString("CardNo", dataBeans.get(i).getCardNo());
                                    return;
                                } else {
                                    authHeadImage.setImageResource(R.drawable.noanthing_head_image);
                                    if (dataBeans.get(i).getRelationId() == 1) {
                                        isRelation = true;
                                    }
                                }
                            }
                            if (!isRelation) {
                                if (flag) {
                                    showpopDialog();
                                }
                            }
                        } else {
                            // An empty list means no family entries at all, so the prompt is shown
                            // whenever flag allows it.
                            authHeadImage.setImageResource(R.drawable.noanthing_head_image);
                            if (flag) {
                                showpopDialog();
                            }
                        }
                    } else {
                        authHeadImage.setImageResource(R.drawable.noanthing_head_image);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Set by getFamilyInfoTask when an entry with relationId 1 is found; while true, the
     * verification prompt is not shown.
     */
    boolean isRelation = false;
}
