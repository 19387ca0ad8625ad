/*
 * Screen that sets up, checks or switches off a drawn gesture password, and can offer face or
 * biometric authentication first. onCreate reads the stored pattern and flags from
 * SharedPreferencesUtil and the IsSecurity and IsBiometricPrompt extras, starts a prompt when
 * asked, and installs a GestureView listener whose onFinish compares each finished drawing with
 * mList through isSame. In setup mode the first drawing is kept and a second one must match it
 * before it is saved. Otherwise a match either sets AppContext.isGesture or, with IsSecurity,
 * toggles the stored openGesture state. Every success path, and the prompt's failure paths, end in
 * setResult(), which posts PersonFragment.skipAuth, returns RESULT_OK and finishes.
 */
package net.gartalia.personcenter;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huawei.facerecognition.FaceManager;
import com.huawei.facerecognition.HwFaceManagerFactory;
import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.gartalia.AppContext;
import net.gartalia.BaseActivity;
import net.gartalia.BiometricPrompt.BiometricPromptManager;
import net.gartalia.activity.PersonFragment;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.DateUtils;
import net.gartalia.view.GestureView;

public class GestureViewActivity extends BaseActivity {
    @BindView(R.id.gesture_view)
    GestureView gestureView;
    @BindView(R.id.person_title)
    TextView personTitle;
    @BindView(R.id.gesture_error)
    TextView textError;
    @BindView(R.id.person_text)
    TextView personText;

    /**
     * Pattern that each finished drawing is compared with; onCreate replaces this empty list with
     * the stored one, and in setup mode an empty list is filled by the first drawing.
     */
    List<Integer> mList = new ArrayList<>();
    /**
     * True once a pattern has been saved; false selects setup mode, which changes the title, the
     * hint text and the branch onFinish takes on a match.
     */
    boolean IsFirstGesture;
    boolean IsBiometricPrompt;
    /**
     * From the intent; when true, a successful check changes the stored settings instead of only
     * unlocking.
     */
    boolean IsSecurity;

    /**
     * Loaded in onCreate; the success handlers use it to decide whether success switches the
     * gesture off (wiping stored data) or on.
     */
    boolean openGesture;
    /**
     * Stored value loaded in onCreate; the prompt success handlers flip it in the preferences
     * based on this loaded value.
     */
    boolean isBiomertic = false;
    private BiometricManager biometricManager;
    private BiometricPromptManager mManager;
    /**
     * Created only on API 16 and above, handed to the face authenticate call and cancelled in
     * onDestroy.
     */
    CancellationSignal signal = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_view);
        ButterKnife.bind(this);
        CommonUtils.setStatusBar(this);
        personTitle.setText("手势密码");
        personText.setText("");
        textError.setVisibility(View.VISIBLE);
        // Both extras default to false, so a plain launch only checks or sets the gesture.
        IsSecurity = getIntent().getBooleanExtra("IsSecurity", false);
        IsBiometricPrompt = getIntent().getBooleanExtra("IsBiometricPrompt", false);
        mList = SharedPreferencesUtil.getInstance().getDataList("gestureList");
        IsFirstGesture = SharedPreferencesUtil.getInstance().getBooleanType("IsFirstGesture");
        isBiomertic = SharedPreferencesUtil.getInstance().getBooleanType("isBiomertic");
        if (!IsFirstGesture) {
            personTitle.setText("开启手势密码");
            textError.setText("请设置手势密码");
            textError.setTextColor(getResources().getColor(R.color.black_more_half));
        } else {
            personTitle.setText("手势密码");
            textError.setText("请输入手势密码");
            textError.setTextColor(getResources().getColor(R.color.black_more_half));
        }
        // Face recognition is tried first only when canAuthenticate reports success on an EMUI
        // device; every other case goes straight to Biomertic.
        if (IsBiometricPrompt) {
            biometricManager = BiometricManager.from(this);
            boolean isFingerAvailable = biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
            if (isFingerAvailable) {
                // On EMUI devices, try Huawei face recognition first
                if (DateUtils.isEMUI()) {
                    showHuaWeiBiometricPrompt();
                } else {
                    Biomertic();
                }
            } else {
                Biomertic();
            }
        }


        // Read for the success branches of the gesture listener and the prompt callbacks.
        openGesture = SharedPreferencesUtil.getInstance().getBooleanType("openGesture");
        gestureView.setListener(new GestureView.GestureListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDraw(int draw) {

            }

            @Override
            public void onFinish(List<Integer> finsih) {
                // An empty mList means there is nothing to compare with yet, so the drawing
                // becomes the first entry and the user is asked to draw it again.
                if (mList.isEmpty()) {
                    mList.addAll(finsih);
                    textError.setText("再次输入以确认");
                    textError.setTextColor(getResources().getColor(R.color.black_more_half));
                    gestureView.reset();
                } else {
                    if (isSame(finsih)) {
                        // Setup mode with a confirmed second drawing: saves it, marks a pattern as
                        // present and switches gesture protection on.
                        if (!IsFirstGesture) {
                            SharedPreferencesUtil.getInstance().setDataList("gestureList", finsih);
                            SharedPreferencesUtil.getInstance().setBooleanType("IsFirstGesture", true);
                            SharedPreferencesUtil.getInstance().setBooleanType("openGesture", true);
                            AppContext.isGesture = true;
                            setResult();
                        } else {
                            if (IsSecurity) {
                                // With gesture protection on, a match switches it off and wipes
                                // the list and the biometric flag; IsFirstGesture becomes false,
                                // so the next launch starts setup again. With it off, only
                                // openGesture is set and the saved pattern stays.
                                if (openGesture) {
                                    SharedPreferencesUtil.getInstance().setBooleanType("openGesture", false);
                                    SharedPreferencesUtil.getInstance().setBooleanType("isBiomertic", false);
                                    SharedPreferencesUtil.getInstance().setBooleanType("IsFirstGesture", false);
                                    SharedPreferencesUtil.getInstance().setDataList("gestureList", null);
                                } else {
                                    SharedPreferencesUtil.getInstance().setBooleanType("openGesture", true);
                                }

                            } else {
                                // Plain unlock: records that the gesture check passed for this run
                                // of the app.
                                AppContext.isGesture = true;
                            }
                            setResult();
                        }
                    } else {
                        // In setup mode mList still holds the first drawing, so the retry must
                        // match that one; in both modes the view shows the error and is reset for
                        // a new attempt.
                        if (!IsFirstGesture) {
                            textError.setText("密码绘制不一致，请重新绘制");
                            textError.setTextColor(getResources().getColor(R.color.red));
                            gestureView.showError();
                        } else {
                            textError.setVisibility(View.VISIBLE);
                            textError.setText("密码错误，请重新输入");
                            textError.setTextColor(getResources().getColor(R.color.red));
                            gestureView.showError();
                        }
                        gestureView.reset();
                    }
                }
            }

            @Override
            public void onError() {
                // Shown when GestureView reports a drawing it rejects; the message asks for at
                // least four connected points. mList is left unchanged.
                textError.setTextColor(getResources().getColor(R.color.red));
                textError.setText("至少连接4个点，请重新绘制");
            }
        });
    }


    /**
     * Falls back to Biomertic when there is no face manager, no face hardware or no enrolled face.
     * Otherwise it asks for the camera permission and starts face authentication only once it is
     * granted; a denial starts nothing, leaving the gesture as the only way in. Error, help and
     * failure callbacks do nothing, so the user can still draw the pattern.
     */
    private void showHuaWeiBiometricPrompt() {
        FaceManager faceManager = HwFaceManagerFactory.getFaceManager(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            signal = new CancellationSignal();
        }

        final FaceManager.AuthenticationCallback callback = new FaceManager.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {

            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

            }

            @Override
            public void onAuthenticationFailed() {

            }

            @Override
            public void onAuthenticationSucceeded(FaceManager.AuthenticationResult result) {
                // With IsSecurity, isBiomertic is first flipped from its loaded value, but if
                // openGesture was true the later writes set it to false again along with the rest,
                // so the flip only persists when openGesture was false, which then becomes true.
                AppContext.isGesture = true;
                if (IsSecurity) {
                    if (isBiomertic) {
                        SharedPreferencesUtil.getInstance().setBooleanType("isBiomertic", false);
                    } else {
                        SharedPreferencesUtil.getInstance().setBooleanType("isBiomertic", true);
                    }

                    if (openGesture) {
                        SharedPreferencesUtil.getInstance().setBooleanType("openGesture", false);
                        SharedPreferencesUtil.getInstance().setBooleanType("isBiomertic", false);
                        SharedPreferencesUtil.getInstance().setBooleanType("IsFirstGesture", false);
                        SharedPreferencesUtil.getInstance().setDataList("gestureList", null);
                    } else {
                        SharedPreferencesUtil.getInstance().setBooleanType("openGesture", true);
                    }
                } else {
                    AppContext.isGesture = true;
                }
                setResult();
            }
        };
        // Fall back to the generic biometric prompt when face recognition is unavailable
        if (faceManager != null) {
            if (faceManager.isHardwareDetected()) {
                if (faceManager.hasEnrolledTemplates()) {
                    AndPermission.with(this)
                            .permission(Manifest.permission.CAMERA)
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                    // The signal lets onDestroy stop this request; the remaining
                                    // arguments are passed as null or 0.
                                    faceManager.authenticate(null, signal, 0, callback, null);
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                                }
                            }).start();
                } else {
                    Biomertic();
                }
            } else {
                Biomertic();
            }
        } else {
            Biomertic();
        }


    }


    /**
     * Does nothing when isBiometricPromptEnable is false, leaving the gesture as the only way in.
     * Success is handled as in the face prompt. Failure, error and cancel also end the screen
     * through setResult, with RESULT_OK and the event but without setting AppContext.isGesture;
     * onExit does nothing.
     */
    private void Biomertic() {
        mManager = BiometricPromptManager.from(this);
        if (mManager.isBiometricPromptEnable()) {
            mManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                @Override
                public void onSucceeded() {
                    AppContext.isGesture = true;
                    if (IsSecurity) {
                        if (isBiomertic) {
                            SharedPreferencesUtil.getInstance().setBooleanType("isBiomertic", false);
                        } else {
                            SharedPreferencesUtil.getInstance().setBooleanType("isBiomertic", true);
                        }

                        if (openGesture) {
                            SharedPreferencesUtil.getInstance().setBooleanType("openGesture", false);
                            SharedPreferencesUtil.getInstance().setBooleanType("isBiomertic", false);
                            SharedPreferencesUtil.getInstance().setBooleanType("IsFirstGesture", false);
                            SharedPreferencesUtil.getInstance().setDataList("gestureList", null);
                        } else {
                            SharedPreferencesUtil.getInstance().setBooleanType("openGesture", true);
                        }
                    } else {
                        AppContext.isGesture = true;
                    }
                    setResult();
                }

                @Override
                public void onFailed() {
                    setResult();
                }

                @Override
                public void onError(int errId, String errMsg) {
                    setResult();
                }

                @Override
                public void onCancel() {
                    setResult();
                }

                @Override
                public void onExit() {

                }
            });
        }
    }

    /**
     * Common exit path: the skipAuth event is posted before the result is set and the activity
     * finishes.
     */
    private void setResult() {
        EventBus.getDefault().post(new PersonFragment.skipAuth());
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Checks the size first, then compares element by element with equals, which compares the
     * Integer values. For example [1,2,3,4] against [1,2,4,3] passes the size check and fails at
     * index 2.
     */
    private boolean isSame(List<Integer> finsih) {
        if (mList.size() != finsih.size()) {
            return false;
        }
        for (int i = 0; i < finsih.size(); i++) {
            if (!mList.get(i).equals(finsih.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Title bar back button: returns RESULT_OK but posts no skipAuth event and changes no stored
     * flag.
     */
    @OnClick(R.id.person_back)
    public void onViewClicked() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through setResult(), so unlike the title bar button it also
        // posts the skipAuth event; the key is still passed on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // A pending face authentication is stopped once the screen is destroyed.
        if (signal != null) {
            signal.cancel();
        }
        super.onDestroy();
    }
}
