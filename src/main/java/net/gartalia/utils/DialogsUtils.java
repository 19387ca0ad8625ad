/*
 * Builds the app's pop-up dialogs from inflated layouts and wires their buttons to caller
 * listeners or callback interfaces. Some public methods return an AlertDialog.Builder or an
 * unshown Dialog, and the caller shows it. Others create and show the dialog themselves and keep
 * it in one of the instance fields so that their button listeners can dismiss it later. The
 * terminal list dialog drives the main flow: the user picks one row, addCustTvBox checks login and
 * posts that customer and its boxes to the server, and then a success or error popup follows. When
 * infoFrom is "5", one BindTvTask per box also binds it in the background. Callers that go through
 * getInstance share one object, so the dialog, selection and flag fields are shared by every
 * dialog opened through it.
 */
package net.gartalia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.bririvio.main.tools.AppManager;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.ListItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.Interfaces.CallBackInterface;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.Interfaces.LoginInterfaces;
import net.gartalia.Interfaces.PayInterface;
import net.gartalia.Interfaces.TeacherInterface;
import net.gartalia.activity.AddTerminalActivity;
import net.gartalia.activity.TerminalManagementActivity;
import net.gartalia.bean.TvBoxBean;
import net.gartalia.bean.TvCardBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.personcenter.PrivacyPolicyActivity;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.cylerex.okhttp.OkHttpUtils;
import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.EncryptUtils;
import org.cylerex.utils.ToastUtils;

/**
 * 弹窗工具类
 */

public class DialogsUtils {
    /**
     * Lazily created instance handed out by getInstance.
     */
    private static DialogsUtils dialogUtil;
    /**
     * Dialog tracked by the show methods and their button listeners. Each new show call overwrites
     * it, so a listener that reads this field acts on whatever dialog is stored at click time.
     */
    Dialog dialog = null;
    /**
     * Checkbox state of the teacher dialog. It is reset to false each time showTeacherDialog
     * builds its view and is flipped by taps on the tips row.
     */
    boolean teacherFlag = false;
    /**
     * Index of the selected row in whichever terminal list was built last. Both showTvList
     * overloads reset it to 0 and share this one field.
     */
    int mPositions = 0;
    /**
     * Adapter of the box list, kept in a field so that a row's click listener can call
     * notifyDataSetChanged on it.
     */
    CommonAdapter<TvBoxBean.DataBean> commonAdapter = null;
    /**
     * Adapter of the card list used by the switching variant of showTvList, kept for the same
     * rebinding reason.
     */
    CommonAdapter<TvCardBean.DataBean> commonAdapters = null;
    /**
     * Success popup created by the private showpopDialog, held so that its own button listeners
     * can dismiss it.
     */
    AlertDialog alertDialog = null;
    /**
     * Error popup shared by the private showDialog and showTeacherSignDialog; each call replaces
     * the reference the earlier one stored.
     */
    AlertDialog errorDialog = null;

    /**
     * Creates the instance on the first call; every later call returns that same object together
     * with its field state.
     */
    public static DialogsUtils getInstance() {
        if (dialogUtil == null) {
            dialogUtil = new DialogsUtils();
        }
        return dialogUtil;
    }

    /**
     * 更新提示框接口
     */
    public void showUpdateDialog(final Context activity, String message, final LoginInterfaces loginInterfaces) {
        // Neither the back key nor a touch outside closes this dialog. The user must press one of
        // the two buttons, and both of them clear the stored app info before reporting the choice.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setCancelable(false);
        final Dialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        if (alertDialog != null) {
            alertDialog.show();
        }
        // The custom layout goes into the window only after show(), because the alert installs its
        // own content when it is first shown and would otherwise replace this layout.
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.layout_dialog_alertplugin);
        ((TextView) window.findViewById(R.id.title)).setText("温馨提示");
        ((TextView) window.findViewById(R.id.message)).setText(message);
        window.findViewById(R.id.bt_cancle).setVisibility(View.VISIBLE);
        ((Button) window.findViewById(R.id.bt_cancle)).setText("退出");
        ((Button) window.findViewById(R.id.bt_config)).setText("重新登录");
        // The cancel button, labelled "退出", reports false to logins. The config button further
        // down, labelled "重新登录", reports true.
        window.findViewById(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    UserIdUtils.getInstence().CleanAppInfo(activity);
                    alertDialog.dismiss();
                }
                // The callback runs after the dismiss, so the receiver can open another screen
                // without this dialog left on top.
                loginInterfaces.logins(false);
            }
        });
        window.findViewById(R.id.bt_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    UserIdUtils.getInstence().CleanAppInfo(activity);
                    alertDialog.dismiss();
                }
                loginInterfaces.logins(true);
            }
        });
    }

    /**
     * Public overload for any Context. The calls inside addCustTvBox pass an Activity, so they
     * resolve to the more specific private showDialog(Activity, String), which shows the error
     * popup instead of this one.
     */
    public void showDialog(final Context context, String message) {
        // The listener dismisses the dialog created here, and clears the field only if it still
        // holds that dialog.
        final Dialog[] shown = new Dialog[1];
        // showDialogs returns a centered point dialog whose width has already been set to the
        // phone width; it is stored in the shared field before it is shown.
        dialog = showDialogs(context, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown[0].dismiss();
                if (dialog == shown[0]) {
                    dialog = null;
                }

            }
        });
        shown[0] = dialog;
        if (dialog != null) {
            dialog.show();
        }

        Window window = dialog.getWindow();
        //设置居中
        window.setGravity(Gravity.CENTER);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // After show, the width is cut to two thirds of the display width, which overrides the
        // full width from setDialogStyle. For example, a 1080-pixel-wide display gives 1080 * 2 /
        // 3 = 720 pixels.
        lp.width = d.getWidth() * 2 / 3;  //设置宽度
        window.setAttributes(lp);
    }

    /**
     * 展示商户卡号列表弹窗
     */
    public void showTvBoxListDialog(final Activity activity, final String infoFrom, final List<TvBoxBean.DataBean> list, final int type, final boolean isAdd, final CallBackInterface callBackInterface) {
        // The list dialog goes into the shared field. Only the close icon gets this
        // dismiss-and-clear listener; the add and manual-add buttons are wired inside showTvList.
        dialog = showTvList(activity, type, infoFrom, list, isAdd, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, callBackInterface);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 展示商户卡号列表弹窗(切换用)
     */
    public void showTvBoxListDialog(final Activity activity, final List<TvCardBean.DataBean> list, final CallBackInterface callBackInterface) {
        // Switching variant. It uses the same field, so it replaces any list dialog tracked there.
        // In this variant the cancel button, not the close icon, receives the dismiss listener.
        dialog = showTvList(activity, list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, callBackInterface);
        if (dialog != null) {
            dialog.show();
        }
    }
    /**
     * 展示登录成功弹窗
     */
    public AlertDialog.Builder showpopDialog(Activity activity, View.OnClickListener addList, View.OnClickListener block) {
        // Only a builder is returned; the caller creates and shows the dialog. The listeners sit
        // directly on the text views, so they must dismiss the dialog themselves.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View views = activity.getLayoutInflater().inflate(R.layout.login_success_layout, null);
        views.findViewById(R.id.refuse_text).setOnClickListener(block);
        views.findViewById(R.id.confirm_text).setOnClickListener(addList);
        builder.setView(views);
        return builder;
    }

    /**
     * Builds the privacy consent dialog, in which part of the second paragraph opens
     * PrivacyPolicyActivity when tapped. Like the other builders, it returns an unshown builder.
     */
    public AlertDialog.Builder showPrivacyDialog(Activity activity, View.OnClickListener addList, View.OnClickListener block) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View views = activity.getLayoutInflater().inflate(R.layout.privacy_dialog_layout, null);
        TextView tvContentTwo = views.findViewById(R.id.privacy_content_two);
        String tvPrivacyTwoStr = "如您同意《智慧昆山用户隐私政策》，请点击“同意”开始使用我们的产品和服务。我们将按照法律法规要求，采取严格的安全措施，尽全力保护您的个人信息安全!";
        String tvClickString = "00000";
        String tipText = String.format(tvPrivacyTwoStr, tvClickString);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tipText);
        // 书名号内的政策名称可点击跳转
        stringBuilder.setSpan(new ClickableSpan() {

            // A tap on the spanned range starts the policy screen on top of the current activity;
            // the dialog itself stays open.
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The underline is removed, so the link is marked only by the color span added
                // below.
                ds.setUnderlineText(false);
            }
        }, 5, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvContentTwo.setText(stringBuilder);
        // Indices 5 to 15, with the end exclusive, cover the ten characters between 《 at index 4
        // and 》 at index 15. Any edit to the sentence before or inside the title must move both
        // numbers in both setSpan calls.
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#458cec")), 5, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvContentTwo.setText(stringBuilder);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the title
        // would only be colored.
        tvContentTwo.setMovementMethod(LinkMovementMethod.getInstance());
        // Cancel gets block and agree gets addList, so the caller decides what consent or refusal
        // does.
        views.findViewById(R.id.dialog_privacy_cancel).setOnClickListener(block);
        views.findViewById(R.id.dialog_privacy_agree).setOnClickListener(addList);
        builder.setView(views);
        return builder;
    }

    /**
     * 展示绑定成功弹窗
     */
    public AlertDialog.Builder showAddSuccessDialog(Activity activity, View.OnClickListener addList, View.OnClickListener block) {
        // Reuses the login success layout and rewrites its title, body and both button labels.
        // Because of that, the listeners still bind through the same refuse_text and confirm_text
        // ids.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View views = activity.getLayoutInflater().inflate(R.layout.login_success_layout, null);
        TextView title = (TextView) views.findViewById(R.id.textView9);
        TextView text10 = views.findViewById(R.id.textView10);
        TextView cancelText = (TextView) views.findViewById(R.id.refuse_text);
        TextView confirmText = (TextView) views.findViewById(R.id.confirm_text);
        title.setText("添加成功");
        text10.setText("是否要给设备自定义名称?");
        cancelText.setText("取消");
        confirmText.setText("立即前往");
        views.findViewById(R.id.refuse_text).setOnClickListener(block);
        views.findViewById(R.id.confirm_text).setOnClickListener(addList);
        builder.setView(views);
        return builder;
    }

    /**
     * Same error layout as showLoginErrorDialog, but the button label is forced to "知道了" instead
     * of keeping the layout's text.
     */
    public AlertDialog.Builder showAddErrorDialog(Activity activity, String Content, View.OnClickListener block) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View views = activity.getLayoutInflater().inflate(R.layout.login_error_layout, null);
        TextView loginErrorContent = views.findViewById(R.id.login_error_content);
        TextView ok = views.findViewById(R.id.login_ok);
        ok.setText("知道了");
        loginErrorContent.setText(Content);
        views.findViewById(R.id.login_ok).setOnClickListener(block);
        builder.setView(views);
        return builder;
    }

    /**
     * 展示地图弹窗
     */
    public AlertDialog.Builder showMapDialog(Activity activity, View.OnClickListener addList, View.OnClickListener tow, View.OnClickListener three, View.OnClickListener block) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View views = activity.getLayoutInflater().inflate(R.layout.uri_open_map, null);
        TextView baiduMap = (TextView) views.findViewById(R.id.baidu_map);
        TextView gdMap = (TextView) views.findViewById(R.id.gaode_map);
        TextView tencentMap = (TextView) views.findViewById(R.id.tencent_map);
        // Each of the three map options is shown only when DateUtils.checkApkExist finds its
        // package installed. A hidden option gets no listener, so its callback never runs. When
        // none is installed, only the cancel button remains.
        if (DateUtils.checkApkExist(activity, "com.baidu.BaiduMap")) {
            baiduMap.setVisibility(View.VISIBLE);
            baiduMap.setOnClickListener(addList);
        } else {
            baiduMap.setVisibility(View.GONE);
        }

        if (DateUtils.checkApkExist(activity, "com.autonavi.minimap")) {
            gdMap.setVisibility(View.VISIBLE);
            gdMap.setOnClickListener(tow);
        } else {
            gdMap.setVisibility(View.GONE);
        }

        if (DateUtils.checkApkExist(activity, "com.tencent.map")) {
            tencentMap.setVisibility(View.VISIBLE);
            tencentMap.setOnClickListener(three);
        } else {
            tencentMap.setVisibility(View.GONE);
        }
        views.findViewById(R.id.map_cancel).setOnClickListener(block);
        builder.setView(views);
        return builder;
    }

    /**
     * 展示开课弹窗
     */
    public AlertDialog.Builder showTeacherDialog(Activity activity, View.OnClickListener addList, View.OnClickListener cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View views = activity.getLayoutInflater().inflate(R.layout.teacher_dialog_layout, null);
        ImageView radioButton = views.findViewById(R.id.teacher_raidbutton);
        LinearLayout tips = views.findViewById(R.id.teacher_tips);
        TextView ok = views.findViewById(R.id.teacher_ok);
        TextView userCancel = views.findViewById(R.id.teacher_cancel);
        // The flag is reset every time the view is built, so a new dialog always starts unchecked
        // even if an earlier one was confirmed as checked.
        teacherFlag = false;
        // A tap on the tips row flips teacherFlag and swaps the check image between the unselected
        // and blue selected drawables. The value is read only when the confirm listener runs.
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teacherFlag) {
                    teacherFlag = false;
                    radioButton.setImageResource(R.drawable.sh_no_select);
                } else {
                    teacherFlag = true;
                    radioButton.setImageResource(R.drawable.sh_blue_select);
                }
            }
        });
        ok.setOnClickListener(addList);
        userCancel.setOnClickListener(cancel);
        builder.setView(views);
        return builder;
    }

    public void showTeacherDialog(Activity activity, final TeacherInterface teacherInterface) {
        // Shows the builder variant with ready-made listeners; the created AlertDialog is kept in
        // the shared dialog field for them.
        dialog = showTeacherDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a checked box is saved. An unchecked box leaves any earlier "teacherFlag"
                // preference as it was, while the callback still receives the current value after
                // the dismiss.
                if (teacherFlag) {
                    SharedPreferencesUtil.getInstance().setBooleanType("teacherFlag", true);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                teacherInterface.teacherBack(teacherFlag);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }).create();
        dialog.show();
    }

    /**
     * 登录错误信息显示
     */
    public AlertDialog.Builder showLoginErrorDialog(Activity activity, String Content, View.OnClickListener block) {
        // Same layout as showAddErrorDialog, but the button keeps the label defined in the layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View views = activity.getLayoutInflater().inflate(R.layout.login_error_layout, null);
        TextView loginErrorContent = views.findViewById(R.id.login_error_content);
        loginErrorContent.setText(Content);
        views.findViewById(R.id.login_ok).setOnClickListener(block);
        builder.setView(views);
        return builder;
    }

    /**
     * 绑定成功界面
     */
    public AlertDialog.Builder showBandingDialog(Activity activity, String content, View.OnClickListener block) {
        // Shows the caller's text on the success layout; the single OK button runs block.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View views = activity.getLayoutInflater().inflate(R.layout.banding_success_layout, null);
        TextView bandingError = views.findViewById(R.id.banding_content);
        bandingError.setText(content);
        views.findViewById(R.id.banding_ok).setOnClickListener(block);
        builder.setView(views);
        return builder;
    }

    /**
     * 展示dialog 的样式
     */
    public Dialog showDialogs(Context activity, String str, View.OnClickListener clickListener) {
        // A message plus one confirm button wired to the caller's listener. It is returned unshown
        // with gravity 0, so it is centered.
        View view = LayoutInflater.from(activity).inflate(R.layout.point_dialog, null);
        TextView dialogContent = (TextView) view.findViewById(R.id.dialog_content);
        dialogContent.setText(str);
        view.findViewById(R.id.dialog_config).setOnClickListener(clickListener);
        return setDialogStyle(view, activity, 0);
    }

    /**
     * Shared window setup: the R.style.dialog theme, cancel on outside touch, gravity, mystyle
     * animations, and a width from PixelSwitchUtil.getPhoneWidth with wrap-content height. Gravity
     * 0 centers, 1 docks to the bottom, and any other value leaves the window gravity untouched.
     * Closing by outside touch cancels without running any button listener, so fields that point
     * at the dialog keep their reference.
     */
    private Dialog setDialogStyle(View view, Context activity, int gravity) {
        Dialog dialog = new Dialog(activity, R.style.dialog);
        //匹配内容到dialog上
        dialog.setContentView(view);
        //设置该界面点击其他地方，弹出dialog消失
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

//设置布局的位置

        switch (gravity) {
            case 0:
                window.setGravity(Gravity.CENTER);
                break;
            case 1:
                window.setGravity(Gravity.BOTTOM);
                break;
        }

//添加动画
        window.setWindowAnimations(R.style.mystyle);

//设置弹框的宽度为充满全屏
        window.setLayout(PixelSwitchUtil.getPhoneWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 拍照界面
     */
    public Dialog takePic(Context activity, View.OnClickListener clickListener) {
        // All three items share one listener, so the caller must tell them apart by the clicked
        // view's id: take_photo, take_album or take_cancel. Gravity 1 docks the dialog to the
        // bottom.
        View view = LayoutInflater.from(activity).inflate(R.layout.take_pic_layout, null);
        TextView photo = view.findViewById(R.id.take_photo);
        TextView Album = view.findViewById(R.id.take_album);
        TextView cancel = view.findViewById(R.id.take_cancel);
        photo.setOnClickListener(clickListener);
        Album.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        return setDialogStyle(view, activity, 1);
    }

    /**
     * 拍照界面
     */
    public Dialog takePic(Context activity, View.OnClickListener photo, View.OnClickListener album, View.OnClickListener cancel) {
        // Overload with a separate listener for each item on the same bottom-docked layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.take_pic_layout, null);
        TextView photos = view.findViewById(R.id.take_photo);
        TextView Album = view.findViewById(R.id.take_album);
        TextView cancels = view.findViewById(R.id.take_cancel);
        photos.setOnClickListener(photo);
        Album.setOnClickListener(album);
        cancels.setOnClickListener(cancel);
        return setDialogStyle(view, activity, 1);
    }

    /**
     * 二维码界面
     */
    public Dialog takeURCode(Context activity, View.OnClickListener clickListener) {
        // Same layout, with the first two labels changed to QR scan and card number. The ids are
        // unchanged, so the shared listener still compares against take_photo and take_album.
        View view = LayoutInflater.from(activity).inflate(R.layout.take_pic_layout, null);
        TextView photo = view.findViewById(R.id.take_photo);
        TextView Album = view.findViewById(R.id.take_album);
        photo.setText("扫描二维码");
        Album.setText("智能卡号");
        TextView cancel = view.findViewById(R.id.take_cancel);
        photo.setOnClickListener(clickListener);
        Album.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        return setDialogStyle(view, activity, 1);
    }

    /**
     * 展示用户卡号列表
     */
    public Dialog showTvList(final Activity activity, final int type, final String infoFrom, @NonNull final List<TvBoxBean.DataBean> list, final boolean isAdd, View.OnClickListener blockListener, final CallBackInterface callBackInterface) {
        View views = LayoutInflater.from(activity).inflate(R.layout.show_tv_list_layout, null);
        TextView cancel = views.findViewById(R.id.tv_list_cance1);
        TextView add = (TextView) views.findViewById(R.id.text_tv_add);
        TextView textContent = views.findViewById(R.id.tv_list_text);
        ImageView blockImage = views.findViewById(R.id.black_close);
        // The selection is reset on every open, so the first row starts selected and no index left
        // from an earlier, longer list can reach the add button.
        mPositions = 0;
        // The count comes from list.size(); a list of three rows gives a note that reads
        // "...以下3个终端,".
        String textNotes = "根据您的账号已为您自动匹配到以下" + list.size() + "个终端,\n请确认无误后再选择添加（只能选择一个）：";
        textContent.setText(textNotes);
        // With isAdd true, the cancel button reads "取消" in black and the close icon is hidden.
        // Otherwise it reads "手动添加", and its listener opens AddTerminalActivity.
        if (isAdd) {
            cancel.setText("取消");
            cancel.setTextColor(activity.getResources().getColor(R.color.black));
            blockImage.setVisibility(View.GONE);
        } else {
            cancel.setText("手动添加");
        }
        SwipeMenuRecyclerView swipeMenuRecyclerView = (SwipeMenuRecyclerView) views.findViewById(R.id.tv_recycler_view);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Rows are bound through convert. The selection image is set in onBindViewHolder after
        // super's binding, so it reflects mPositions on every bind, including the rebind after
        // notifyDataSetChanged.
        commonAdapter = new CommonAdapter<TvBoxBean.DataBean>(activity, R.layout.item_sh_tv_layout, list) {
            @Override
            protected void convert(ViewHolder holder, final TvBoxBean.DataBean dataBean, final int position) {
                // The first row hides its top divider line.
                if (position == 0) {
                    holder.getView(R.id.box_line).setVisibility(View.GONE);
                }
                // Name, customer number and address pass through the DateUtils Hide helpers before
                // display, one value per line.
                holder.setText(R.id.sh_tv_detail, "客户姓名:" + DateUtils.HideName(dataBean.getCustName()) + "\n客户证号:" + DateUtils.HideCard(dataBean.getCustNo()) + "\n客户地址:" + DateUtils.HideAddress(dataBean.getCustAddress()));
                ImageView imageView = holder.getView(R.id.sh_tv_select);
                // A tap on the select icon stores the row index and rebinds every row, so only one
                // row stays blue. For example, tapping row 2 of three sets mPositions to 2, and
                // rows 0 and 1 rebind with sh_no_select.
                holder.setOnClickListener(R.id.sh_tv_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPositions = position;
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ImageView imageView = holder.getView(R.id.sh_tv_select);
                if (mPositions == position) {
                    imageView.setImageResource(R.drawable.sh_blue_select);
                } else {
                    imageView.setImageResource(R.drawable.sh_no_select);
                }
            }
        };
        swipeMenuRecyclerView.setLayoutManager(linearLayoutManager);
        swipeMenuRecyclerView.setAdapter(commonAdapter);
//添加分割线
        //为RecylerView添加分割线
        ListItemDecoration itemDecorationLine =
                new ListItemDecoration(ContextCompat.getColor(activity, R.color.color_gray),
                        CommonUtils.dpToPx(activity, 1), 0);
        // Gray divider whose thickness is one dp converted to pixels by CommonUtils.dpToPx.
        swipeMenuRecyclerView.addItemDecoration(itemDecorationLine);
        // Add does not dismiss the list. It stays open until a non-empty server reply arrives in
        // addCustTvBox, which closes it.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPositions is reset to 0 when the dialog opens, so it holds the index
                // selected in this dialog. It must be below list.size() here.
                List<TvBoxBean.DataBean.TvBoxListBean> tvBoxList = list.get(mPositions).getTvBoxList();
                // The chosen row's box list is serialized with Gson. addCustTvBox sends that text
                // as a plain string in the key map and, parsed back, as an array in the body.
                Gson gson = new Gson();
                String jsonTvbox = gson.toJson(tvBoxList);
                addCustTvBox(activity, infoFrom, list.get(mPositions), jsonTvbox, type, callBackInterface);
            }
        });
        // Cancel acts only while the field holds a dialog. With isAdd false it also opens
        // AddTerminalActivity for manual entry after dismissing.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                    if (!isAdd) {
                        Intent intent = new Intent(activity, AddTerminalActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }
        });
        // The close icon runs the caller's listener, which in showTvBoxListDialog dismisses and
        // clears the field.
        blockImage.setOnClickListener(blockListener);
        return setDialogStyle(views, activity, 1);
    }

    /**
     * 展示用户卡号列表(切换用)
     */
    public Dialog showTvList(final Activity activity, final List<TvCardBean.DataBean> list, View.OnClickListener blockListener, final CallBackInterface callBackInterface) {
        View views = LayoutInflater.from(activity).inflate(R.layout.show_tv_list_layout, null);
        TextView cancel = views.findViewById(R.id.tv_list_cance1);
        TextView add = (TextView) views.findViewById(R.id.text_tv_add);
        // The switching variant relabels add as "确定", hides the close icon, and replaces the count
        // note with "切换".
        add.setText("确定");
        TextView textContent = views.findViewById(R.id.tv_list_text);
        ImageView blockImage = views.findViewById(R.id.black_close);
        blockImage.setVisibility(View.GONE);
        textContent.setText("切换");
        // Reset for the same reason as in the box list, so the first card starts selected.
        mPositions = 0;
        SwipeMenuRecyclerView swipeMenuRecyclerView = (SwipeMenuRecyclerView) views.findViewById(R.id.tv_recycler_view);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Same single-selection pattern as the box list, but over TvCardBean rows and with its own
        // adapter field.
        commonAdapters = new CommonAdapter<TvCardBean.DataBean>(activity, R.layout.item_sh_tv_layout, list) {
            @Override
            protected void convert(ViewHolder holder, final TvCardBean.DataBean dataBean, final int position) {
                if (position == 0) {
                    holder.getView(R.id.box_line).setVisibility(View.GONE);
                }
                holder.setText(R.id.sh_tv_detail, "客户姓名:" + DateUtils.HideName(dataBean.getCustName()) + "\n客户证号:" + DateUtils.HideCard(dataBean.getCustNo()) + "\n客户地址:" + DateUtils.HideAddress(dataBean.getCustAddress()));
                ImageView imageView = holder.getView(R.id.sh_tv_select);
                holder.setOnClickListener(R.id.sh_tv_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPositions = position;
                        commonAdapters.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ImageView imageView = holder.getView(R.id.sh_tv_select);
                if (mPositions == position) {
                    imageView.setImageResource(R.drawable.sh_blue_select);
                } else {
                    imageView.setImageResource(R.drawable.sh_no_select);
                }
            }
        };
        swipeMenuRecyclerView.setLayoutManager(linearLayoutManager);
        swipeMenuRecyclerView.setAdapter(commonAdapters);
//添加分割线
        //为RecylerView添加分割线
        ListItemDecoration itemDecorationLine =
                new ListItemDecoration(ContextCompat.getColor(activity, R.color.color_gray),
                        CommonUtils.dpToPx(activity, 1), 0);
        swipeMenuRecyclerView.addItemDecoration(itemDecorationLine);
        // The dialog is dismissed before the callback receives the selected row's custNo. The list
        // must hold at least one row, because index 0 is used when nothing was tapped.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                String custNo = list.get(mPositions).getCustNo();
                callBackInterface.callback(custNo);
            }
        });
        // In this variant the cancel button, not the close icon, takes blockListener.
        cancel.setOnClickListener(blockListener);
        return setDialogStyle(views, activity, 1);
    }

    /**
     * 用户去添加终端
     */
    private void addCustTvBox(final Activity activity, final String infoFrom, final TvBoxBean.DataBean dataBean, final String tvBoxJson, final int type, final CallBackInterface callBackInterface) {
        try {


            // TreeMap keeps the keys in string order, so tree iterates custAddress, custArea,
            // custName, custNo, custType, custWg, infoFrom, openId, tvBoxList, userPhone, whatever
            // the insertion order below.
            final Map tree = new TreeMap<>();
            final JSONObject jsonObject = new JSONObject();
            // Parsed before login so that body can carry tvBoxList as a nested JSON array, while
            // tree keeps the same text as a plain string. If getTvBoxList() was null, Gson wrote
            // "null", which JSONArray rejects; the outer catch then ends the call with no request
            // and shows a failure message.
            final JSONArray jsonArray = new JSONArray(tvBoxJson);

            // checkLogin leads to one of three paths. success builds and posts the request.
            // showLoginDialog shows the update dialog, whose callback does nothing beyond that
            // dialog's own CleanAppInfo and dismiss. fail only shows a toast.
            UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                @Override
                public void success(final UserInfoBeanItem userInfoBeanItem) {
                    try {
                        // tree and jsonObject receive the same ten fields. The one difference is
                        // tvBoxList, which is a JSON string in tree and a nested array in the
                        // body.
                        tree.put("openId", UserIdUtils.getInstence().getOpenId());
                        tree.put("userPhone", userInfoBeanItem.getTelphone());
                        tree.put("infoFrom", infoFrom);
                        tree.put("custNo", dataBean.getCustNo());
                        tree.put("custName", dataBean.getCustName());
                        tree.put("custAddress", dataBean.getCustAddress());
                        tree.put("custType", dataBean.getCustType());
                        tree.put("tvBoxList", tvBoxJson);
                        tree.put("custArea", dataBean.getCustArea());
                        tree.put("custWg", dataBean.getCustWg());

                        jsonObject.put("openId", UserIdUtils.getInstence().getOpenId());
                        jsonObject.put("userPhone", userInfoBeanItem.getTelphone());
                        jsonObject.put("infoFrom", infoFrom);
                        jsonObject.put("custNo", dataBean.getCustNo());
                        jsonObject.put("custName", dataBean.getCustName());
                        jsonObject.put("custAddress", dataBean.getCustAddress());
                        jsonObject.put("custType", dataBean.getCustType());
                        jsonObject.put("custArea", dataBean.getCustArea());
                        jsonObject.put("custWg", dataBean.getCustWg());
                        jsonObject.put("tvBoxList", jsonArray);
                        String body = jsonObject.toString();
                        // Sends tree, the access token and the JSON body. Both reply paths switch
                        // to the UI thread with runOnUiThread before they touch any dialog.
                        GartaliaHttpUtils.post(activity, "https://vc.service.example/mt/addCustTvBox", tree, UserIdUtils.getInstence().getAccessToken(), body, 60, new HttpInterface() {
                            @Override
                            public void success(final String s) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null or empty reply shows the failure popup and leaves
                                        // the list dialog open.
                                        if ("".equals(s) || s == null) {
                                            showDialog(activity, "添加失败");
                                        } else {
                                            try {
                                                // Any non-empty reply closes the list dialog first,
                                                // even when the code is not "0" or the JSON fails to
                                                // parse, so the error popup then appears without the
                                                // list.
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                    dialog = null;
                                                }
                                                JSONObject jsonObject1 = new JSONObject(s);
                                                String code = jsonObject1.optString("code");
                                                String msg = jsonObject1.optString("msg");
                                                // On code "0" the callback receives the raw reply,
                                                // and the success popup follows whatever the binding
                                                // outcome. infoFrom must not be null here, since
                                                // equals is called on it.
                                                if ("0".equals(code)) {
                                                    callBackInterface.callback(s);
                                                    if (infoFrom.equals("5")) {
                                                        STBManger.getToken(userInfoBeanItem.getTelphone(), new STBManger.CallbackToken() {
                                                            @Override
                                                            public void getToken(String callbackToken) {
                                                                // One BindTvTask per box number. A null or empty box
                                                                // list starts none, and a failed token fetch binds
                                                                // nothing because its fail handler is empty.
                                                                if (dataBean.getTvBoxList() != null && dataBean.getTvBoxList().size() > 0) {
                                                                    for (int i = 0; i < dataBean.getTvBoxList().size(); i++) {
                                                                        new BindTvTask(dataBean.getTvBoxList().get(i).getTvBoxNo(), callbackToken, userInfoBeanItem.getTelphone()).execute();
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void fail(String msg) {

                                                            }
                                                        }, false);
                                                    }
                                                    showpopDialog(activity, type);
                                                } else {
                                                    // optString returns "" when the reply has no "msg",
                                                    // so the popup can appear with empty text.
                                                    showDialog(activity, msg);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                showDialog(activity, "添加失败");
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void fail(final String errString) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The transport failure text is shown as it is.
                                        showDialog(activity, errString);
                                    }
                                });

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void showLoginDialog(String msg) {
                    showUpdateDialog(activity, msg, new LoginInterfaces() {
                        @Override
                        public void logins(boolean isReLogin) {

                        }
                    });
                }

                @Override
                public void fail(String s) {
                    // A login check failure gives only a toast; the list dialog stays open.
                    ToastUtils.showMyToast(activity, s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showDialog(activity, "添加失败");
        }
    }

    public Dialog showPayInfo(Activity activity, String payMoney, final PayInterface payInterface) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pay_layout, null);
        TextView payText = (TextView) view.findViewById(R.id.pay_money);
        TextView pay = (TextView) view.findViewById(R.id.confirm_pay);
        RelativeLayout aliRl = (RelativeLayout) view.findViewById(R.id.alipay_rl);
        RelativeLayout wxRl = (RelativeLayout) view.findViewById(R.id.wxpay_rl);
        RelativeLayout reNew = (RelativeLayout) view.findViewById(R.id.rl_renew);
        // The renew row is hidden, so only the two payment options and the pay button remain.
        reNew.setVisibility(View.GONE);
        ImageView AliImageView = (ImageView) view.findViewById(R.id.alipay_select);
        ImageView WxImageView = (ImageView) view.findViewById(R.id.wxpay_select);
        ImageView close = (ImageView) view.findViewById(R.id.pay_close);
        // The first option starts selected, matching the default of 1 in type.
        AliImageView.setImageResource(R.drawable.select_red);
        String content = "充值  " + '¥' + payMoney;
        SpannableString spannableString = new SpannableString(content);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(64);
        // Red starts at index 4 and covers ¥ and the amount; the 64-pixel size starts at index 5
        // and covers only the amount. For payMoney "30", content is "充值  ¥30" with length 7, red
        // covers 4 to 7 and the large size covers 5 to 7.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 4, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan, 5, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        payText.setText(spannableString);
        // A one-element array lets the anonymous listeners change the choice: 1 is the first
        // option and 2 is the second.
        final int[] type = {1};
        aliRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type[0] = 1;
                AliImageView.setImageResource(R.drawable.select_red);
                WxImageView.setImageResource(R.drawable.sh_no_select);
            }
        });
        wxRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type[0] = 2;
                AliImageView.setImageResource(R.drawable.sh_no_select);
                WxImageView.setImageResource(R.drawable.select_red);
            }
        });
        // Pay reports the current choice, and close calls Paycancle. Neither dismisses the dialog,
        // and the dialog is returned unshown, so the caller owns showing and dismissing it.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payInterface.PayType(type[0]);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payInterface.Paycancle();
            }
        });
        return setDialogStyle(view, activity, 0);
    }

    private void showpopDialog(final Activity activity, final int type) {
        // Success popup after a terminal is added. Both buttons dismiss the popup and the shared
        // list dialog. Confirm also opens TerminalManagementActivity, and with type 1 it finishes
        // the current activity.
        alertDialog = getInstance().showAddSuccessDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TerminalManagementActivity.class);
                activity.startActivity(intent);
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (type == 1) {
                    activity.finish();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                // With type 1, cancel finishes the current activity and also closes any open
                // TerminalManagementActivity through AppManager.
                if (type == 1) {
                    activity.finish();
                    AppManager.finishActivity(TerminalManagementActivity.class);
                }
            }
        }).create();
        // Not cancelable, so only the two buttons close the popup; the back key does not.
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        //设置居中
        window.setGravity(Gravity.CENTER);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Set after show, so the popup spans the full display width.
        lp.width = d.getWidth();  //设置宽度
        window.setAttributes(lp);
    }

    private void showDialog(Activity activity, String error) {
        // The error popup replaces any earlier reference in errorDialog; its single button
        // dismisses it.
        errorDialog = getInstance().showAddErrorDialog(activity, error, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (errorDialog != null) {
                    errorDialog.dismiss();
                }
            }
        }).create();
        // Only the button closes it; back and outside touches are ignored.
        errorDialog.setCancelable(false);
        errorDialog.show();
        Window window = errorDialog.getWindow();
        //设置居中
        window.setGravity(Gravity.CENTER);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = d.getWidth();  //设置宽度
        window.setAttributes(lp);
    }

    /**
     * 展示教师卡签到授权弹窗
     */
    public void showTeacherSignDialog(Activity activity) {
        // Reuses the errorDialog field. The popup stays cancelable, so the back key closes it
        // without finishing the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View views = activity.getLayoutInflater().inflate(R.layout.signin_layout, null);
        ImageView radioButton = views.findViewById(R.id.teacher_know);
        // The image tap dismisses the popup and finishes the activity only while errorDialog is
        // set.
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    activity.finish();
                }
            }
        });
        builder.setView(views);
        errorDialog = builder.create();
        errorDialog.show();
        Window window = errorDialog.getWindow();
        //设置居中
        window.setGravity(Gravity.CENTER);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is applied after show, so the popup spans the full display width.
        lp.width = d.getWidth();  //设置宽度
        window.setAttributes(lp);
    }

    /**
     * 绑定盒子
     */
    class BindTvTask extends AsyncTask {
        /**
         * Stays null until the request returns, and remains null when the request throws.
         */
        String result = null;
        String caCard;
        String token;
        String telPhone;

        public BindTvTask(String caCard, String token, String telPhone) {
            this.caCard = caCard;
            this.token = token;
            this.telPhone = telPhone;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The timestamp is read once, so the timestamp parameter and the signature input
            // always match.
            final long timestamp = DatetimeUtils.now();
            // TreeMap orders the query keys as accesstoken, accounttype, cacard, signature,
            // timestamp.
            Map params = new TreeMap<>();
            String accountType = "3";
            params.put("accesstoken", token);
            params.put("cacard", caCard);
            params.put("accounttype", accountType);
            params.put("timestamp", timestamp + "");
            String codes = "3";
            // MD5 of "3", the timestamp and a fixed suffix, concatenated in that order. Neither
            // the token nor the card number is part of the hash.
            String code = EncryptUtils.getMD5(codes + timestamp + "SIGN_SECRET_PLACEHOLDER");
            params.put("signature", code);
            try {
                // GET request. An exception is printed, and result stays null.
                result = OkHttpUtils.get("https://cloud.service.example/agent/access/kscatv/account/user/v2/bind_account", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                // A null or non-JSON result, or a reply without "ret", throws inside this try and
                // is only printed.
                JSONObject jsonObject = new JSONObject((String) o);

                int ret = jsonObject.getInt("ret");
                // token 失效时重新获取 token 后再绑定
                if (9021 == ret || 9022 == ret) {
                    // A fresh token starts a new task with the same card and phone. Every such
                    // reply starts one more task, and no retry count is kept.
                    STBManger.getToken(telPhone, new STBManger.CallbackToken() {
                        @Override
                        public void getToken(String callbackToken) {
                            new BindTvTask(caCard, callbackToken, telPhone).execute();
                        }

                        @Override
                        public void fail(String msg) {
                        }
                    }, true);
                } else {
                    // Any other ret value is only logged; the user gets no feedback.
                    Log.i("tvLog", "返回数据:" + o + "--ret" + ret);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
