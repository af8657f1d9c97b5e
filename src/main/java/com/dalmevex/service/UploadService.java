/*
 * Uploads a file from external storage to an FTP server and reports byte progress or failure
 * through one optional callback. Clients bind, take the service from UploadBinder, register a
 * callback with setUploadCallback and then call startUpload. Each progress report goes to
 * whichever callback is set at that moment, and nothing is reported while it is null.
 */
package com.dalmevex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dalmevex.utils.Ftp;

import java.io.File;

public class UploadService extends Service {
    /**
     * Keeps only the text before the first colon of the configured server, so a value such as
     * host:2121 gives host.
     */
    private String ftpHost = com.dalmevex.config.Constants.getServer("203.0.113.10").split(":")[0];

    public class UploadBinder extends Binder {
        public UploadService getService() {
            return UploadService.this;
        }
    }

    public UploadService() {
    }

    public void startUpload(final String fileName, final Object context) {
        Log.i("com.myaged", "startUpload()");

        String filePath = Environment.getExternalStorageDirectory() + "/" + fileName;
        File file = new File(filePath);
        // Read once before the transfer so every progress report carries the same total; a missing
        // file gives 0.
        final long filelen = file.length();
        // The port comes from the system property nurse.ftp.port, or 21 when that is unset or not
        // an integer. A false return is the only failure reported to the callback.
        if (!Ftp.uploadFile(ftpHost, Integer.getInteger("nurse.ftp.port", 21), "uploaduser", "<FTP_PASSWORD>", "", fileName, filePath, new Ftp.OnTranslateListener() {
            @Override
            public void OnTranslate(long current, long count) {
                if (_uploadCallback != null)
                    _uploadCallback.onUpload(fileName, context, filelen, current);
            }
        })) {
            if (_uploadCallback != null) {
                _uploadCallback.onFailed("上传 失败");
            }
        }
    }

    private UploadCallbackInterface _uploadCallback = null;

    public void setUploadCallback(UploadCallbackInterface cb) {
        _uploadCallback = cb;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new UploadBinder();
    }

    public interface UploadCallbackInterface {
        public void onFailed(String msg);

        public void onUpload(String name, Object obj, long count, long current);
    }
}
