/*
 * Checks a version endpoint and, when the server reports a higher version code than the installed
 * app, offers an update, downloads the APK into the download folder on external storage and opens
 * the package installer. Control runs from the response, to a confirmation dialog, to a progress
 * dialog that starts a worker thread. That thread writes the file and posts DOWNLOAD,
 * DOWNLOAD_FINISH and DOWNLOAD_CLOSE messages to a Handler, which updates the views, installs, or
 * dismisses the dialog. The URL, file name, progress, save path and cancel flag are fields shared
 * by the dialogs, the thread and the Handler.
 */
package com.dalmevex.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.bean.APPVersionBean;
import com.google.gson.Gson;
import com.dalmevex.NurseApp;
import com.dalmevex.R;
import com.dalmevex.config.HttpUrls;
import com.dalmevex.widget.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/***
 * App更新
 */
public class ApkUpdateUtil {
    private static final String TAG = "ApkUpdateUtil";

    private TextView _labelTxt;
    private String mApkDownLoadUrl;
    private String mApkName;
    private Context mContext;
    private ProgressBar mProgress;
    private Dialog mDownloadDialog;
    /**
     * Set by the progress dialog's cancel button and checked after each chunk is written; the
     * shown code never clears it.
     */
    private boolean _cancel = false;

    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_CLOSE = 3;
    /**
     * A percentage from 0 to 100 written by the download thread and read by the Handler when a
     * DOWNLOAD message arrives.
     */
    private int progress;

    private String _savePath = null;

    public ApkUpdateUtil(Context context) {
        mContext = context;
    }

    public void checkUpdate() {
        HashMap<String, String> params = new HashMap<>();
        VolleyUtils.stringRequest(mContext, HttpUrls.APP_VERSION, params, 0, 1, new VolleyUtils.OnDownDataCompletedListener() {
            @Override
            public void onResponse(String url, int id, String response) {
                // A prompt appears only for a parsed body with code 200, non-null data and a
                // versionCode above the installed one. The URL and name are stored after the
                // dialog is shown, before any button press can start the download.
                APPVersionBean bean = new Gson().fromJson(response, APPVersionBean.class);
                LogUtils.e(TAG, "版本检测地址：" + url + "------线上版本信息：" + response);
                if (bean != null) {
                    if (bean.code == 200) {
                        if (bean.data != null) {
                            long net_version = bean.data.versionCode;
                            long curVersion = Utils.getAppVersionCode(mContext);
                            LogUtils.e(TAG, "线上版本：" + net_version + "------手机版本：" + curVersion);
                            if (net_version > curVersion) {
                                showNoticeDialog(bean.data.description);
                                mApkDownLoadUrl = bean.data.url;
                                mApkName = bean.data.name;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String url, int id, String responseBody) {
                LogUtils.e("T");
            }
        });
    }

    // 提示升级 Dialog
    private void showNoticeDialog(String msg) {
        new AlertDialog(mContext).builder().setTitle(mContext.getString(R.string.app_update_title))
                .setMsg(msg).setPositiveButton(mContext.getString(R.string.app_update_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadDialog();
            }
        }).setNegativeButton(mContext.getString(R.string.app_update_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();

    }

    // Dialog 下载 APK
    private void showDownloadDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        builder.setTitle(R.string.app_updating);
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.app_update_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        // The maximum is 100 to match the percentage computed in the download thread.
        mProgress.setMax(100);
        _labelTxt = (TextView) v.findViewById(R.id.label);
        builder.setView(v);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                _cancel = true;
            }
        });
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        // The download starts as soon as the dialog is shown. Cancel dismisses the dialog and sets
        // the flag that ends the loop.
        downloadApk();
    }

    // 开线程，下载APK
    private void downloadApk() {
        downloadApkThread thread = new downloadApkThread();
        thread.start();
    }

    /**
     * Created while this object is constructed, so it runs on that thread's looper. The worker
     * thread reaches the views only through these messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case DOWNLOAD:
                    if (null != mProgress)
                        mProgress.setProgress(progress);
                    if (null != _labelTxt) {
                        // The doubled percent sign prints a literal one, so 42 shows as 42%.
                        String percentage = String.format("%d%%", progress);
                        _labelTxt.setText(percentage);
                    }
                    break;
                case DOWNLOAD_FINISH:
                    installApk();
                    break;
                case DOWNLOAD_CLOSE:
                    if (null != mDownloadDialog)
                        mDownloadDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    // 下载APK
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String rootPath = Environment.getExternalStorageDirectory() + "/";
                    _savePath = rootPath + "download";
                    File apkFile = new File(_savePath, mApkName);
                    // Rejects a server-supplied name that resolves outside the download folder,
                    // such as one containing ../, before any network access. The IOException falls
                    // to the catch below, and the dialog is still closed.
                    if (!isInDirectory(new File(_savePath), apkFile)) {
                        throw new IOException("Invalid apk name: " + mApkName);
                    }

                    URL url = new URL(mApkDownLoadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream ins = conn.getInputStream();
                    File file = new File(_savePath);
                    if (!file.exists())
                        file.mkdir();
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];

                    while (true) {
                        int num = ins.read(buf);
                        count += num;
                        // Example: with a length of 4096, the first 1024-byte read gives count
                        // 1024 and progress (1024 / 4096) * 100 = 25.
                        progress = (int) (((float) count / length) * 100);

                        mHandler.sendEmptyMessage(DOWNLOAD);

                        // A read of -1 marks the end of the stream, and only this path posts the
                        // finish message that installs. A cancel leaves the loop without it, so
                        // the partial file stays on disk but is not installed.
                        if (num <= 0) {
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, num);

                        if (_cancel) {
                            break;
                        }
                    }
                    fos.close();
                    ins.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Sent after completion, after a cancel, when storage is not mounted, and after a
            // caught exception, so the progress dialog closes in each of those cases.
            mHandler.sendEmptyMessage(DOWNLOAD_CLOSE);
        }
    }

    // 安装APK
    private void installApk() {
        File apkFile = new File(_savePath, mApkName);
        // Repeats the folder check and returns when the file is absent, so the installer is never
        // handed a missing or out-of-folder file.
        if (!isInDirectory(new File(_savePath), apkFile) || !apkFile.exists()) {
            return;
        }
        // 退出登录状态
        ((NurseApp) this.mContext.getApplicationContext()).setLogin(false, null);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Lets the installer read the content URI built below. The FileProvider authority is the
        // package name followed by .provider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 7.0及以上需通过FileProvider提供文件Uri
        Uri uri = android.os.Build.VERSION.SDK_INT < 24 ? Uri.fromFile(apkFile) :
                FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", apkFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The appended separator stops
     * a sibling such as download2 from passing as inside download, and any I/O error counts as
     * outside.
     */
    private static boolean isInDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
