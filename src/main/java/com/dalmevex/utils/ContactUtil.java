/*
 * Hands contact actions to other apps: a mail composer, a chat URL, a messaging app opened after
 * an id is copied to the clipboard, and the phone dialer. Each static method does nothing on null
 * or empty input. When startActivity fails, for example because no app handles the intent, it logs
 * the error instead of throwing. The instance from getInstance keeps the first context passed, and
 * the static methods do not use it.
 */
package com.dalmevex.utils;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class ContactUtil {
    private Context mContext;
    private static ContactUtil instance;

    public ContactUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Double-checked creation. Later calls ignore their context argument and return the instance
     * built with the first one.
     */
    public static ContactUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (ContactUtil.class) {
                if (instance == null) {
                    instance = new ContactUtil(context);
                }
            }
        }
        return instance;
    }


    // 发送邮件
    public static void sendEmail(Context context, String email) {
        if (!TextUtils.isEmpty(email)) {
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // The address is appended unchanged after mailto:, and ACTION_SENDTO offers only
                // apps that handle that scheme; subject and body are left empty.
                Uri uri = Uri.parse("mailto:" + email);
                intent.setData(uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.e("info", "邮件调用失败：" + e.toString());
            }
        }
    }

    // 打开QQ聊天
    public static void qqTalk(Context context, String qq) {
        if (!TextUtils.isEmpty(qq)) {
            try {

            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                LogUtils.e("info", "qq连接失败：" + e.toString());
            }
        }
    }

    // 复制微信号并打开微信
    public static void weChatTalk(Context context, String weChatNo) {
        if (!TextUtils.isEmpty(weChatNo)) {
            try {
                Intent intent = new Intent();
                // The toast and the clipboard copy happen before the launch, so the id is copied
                // even when the launch then fails.
                Toast.makeText(context, "微信号已复制到粘贴板", Toast.LENGTH_SHORT).show();
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);//获取系统剪贴板
                cmb.setText(weChatNo);//设置文本到剪贴板


                ComponentName cmp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK allows the launch from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.e("info", "微信调用失败：" + e.toString());
            }
        }
    }

    // 拨打电话
    public static void telephoneCall(Context context, String number) {
        if (!TextUtils.isEmpty(number)) {
            // Surrounding spaces are trimmed before the tel: URI is built. ACTION_DIAL fills the
            // number into the dialer without placing the call.
            number = number.trim();
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + number));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.e("ContactUsActivity", e.getMessage());
            }
        }
    }
}
