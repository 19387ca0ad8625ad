/*
 * Creates loading dialogs and remembers each one, so cancelDialog can dismiss every dialog created
 * since the last cancel and then forget them. Both methods lock the one shared instance, so
 * creating and cancelling cannot interleave.
 */
package com.bririvio.main.tools;

import android.app.Activity;
import android.app.Dialog;

import com.bririvio.main.net.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载框管理：createLoadingDialog 创建的加载框都记下来，cancelDialog 全部关闭
 */
public class DialogManager {

    private static DialogManager instance = new DialogManager();

    private final List<Dialog> dialogs = new ArrayList<Dialog>();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return instance;
    }

    public synchronized Dialog createLoadingDialog(Activity activity, String msg) {
        Dialog dialog = new LoadingDialog(activity, msg);
        dialogs.add(dialog);
        return dialog;
    }

    public synchronized void cancelDialog() {
        for (Dialog dialog : dialogs) {
            try {
                // A failed dismiss is printed and skipped, so the remaining dialogs are still
                // dismissed and the list is still cleared.
                dialog.dismiss();
            } catch (Exception e) {
                // 所在页面已关闭
                e.printStackTrace();
            }
        }
        dialogs.clear();
    }
}
