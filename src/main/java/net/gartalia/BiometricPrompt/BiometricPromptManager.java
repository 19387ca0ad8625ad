/*
 * Checks biometric availability and shows the androidx BiometricPrompt, mapping its callbacks onto
 * a smaller interface. from wraps an Activity that must be a FragmentActivity, because the prompt
 * is built on one. Each authenticate call builds a fresh prompt with a cancel button and delivers
 * results on the main executor.
 */
package net.gartalia.BiometricPrompt;

import android.app.Activity;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * 指纹等生物识别验证，基于 androidx.biometric
 */
public class BiometricPromptManager {

    private final FragmentActivity mActivity;

    private BiometricPromptManager(Activity activity) {
        // The cast throws ClassCastException for an Activity that is not a FragmentActivity.
        mActivity = (FragmentActivity) activity;
    }

    public static BiometricPromptManager from(Activity activity) {
        return new BiometricPromptManager(activity);
    }

    /**
     * 设备支持并已录入生物特征时为 true
     */
    public boolean isBiometricPromptEnable() {
        // Any other result, such as no hardware or nothing enrolled, gives false.
        return BiometricManager.from(mActivity).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /**
     * 弹出验证框，结果在主线程回调
     */
    public void authenticate(final OnBiometricIdentifyCallback callback) {
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("指纹验证")
                .setSubtitle("请验证已有指纹")
                .setNegativeButtonText("取消")
                .build();
        BiometricPrompt prompt = new BiometricPrompt(mActivity, ContextCompat.getMainExecutor(mActivity),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // The cancel button and a user dismissal are both reported as onCancel.
                        // Every other error goes to onError with its code and message.
                        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON
                                || errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
                            callback.onCancel();
                        } else {
                            callback.onError(errorCode, String.valueOf(errString));
                        }
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        callback.onSucceeded();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A rejected attempt leaves the prompt open, so this can fire several
                        // times before a success or an error.
                        callback.onFailed();
                    }
                });
        prompt.authenticate(promptInfo);
    }

    public interface OnBiometricIdentifyCallback {
        void onSucceeded();

        void onFailed();

        void onError(int code, String reason);

        void onCancel();

        void onExit();
    }
}
