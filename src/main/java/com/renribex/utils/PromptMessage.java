/*
 * Shows short toasts and three AlertDialogs. Each dialog is shown at once and passes each button's
 * click straight to the caller's listener, so the caller decides what accept, decline, confirm or
 * cancel mean.
 */
package com.renribex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts and the confirm dialogs of the phone screens.
 */
public class PromptMessage {

    public static void displayToast(Context context, String msg) {
        // Nothing is shown for a null context or a null or empty message.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * This overload checks only the context. Toast.makeText resolves the resource id.
     */
    public static void displayToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog has a single button, so okListener is its only action. The button dismisses the
     * dialog whether or not a listener is given.
     */
    public static void showMessageDlg(Context context, String msg, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", okListener)
                .show();
    }

    /**
     * The positive button goes to pickup and the negative one to decline. Closing the dialog with
     * back calls neither.
     */
    public static void showPickupMessageDlg(Context context, DialogInterface.OnClickListener pickup,
                                            DialogInterface.OnClickListener decline) {
        new AlertDialog.Builder(context)
                .setTitle("来电")
                .setMessage("是否接听来电？")
                .setPositiveButton("接听", pickup)
                .setNegativeButton("拒绝", decline)
                .show();
    }

    public static void showHangupMessageDlg(Context context, DialogInterface.OnClickListener ok,
                                            DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(context)
                .setTitle("挂断")
                .setMessage("确定挂断当前通话？")
                .setPositiveButton("确定", ok)
                .setNegativeButton("取消", cancel)
                .show();
    }
}
