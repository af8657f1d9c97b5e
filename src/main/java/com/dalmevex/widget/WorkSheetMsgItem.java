/*
 * Shows one work-sheet attachment (picture, video, voice or text) and, for local media, uploads it
 * and then records it against the selected work. Local show methods display the file and call
 * upLoadFile, whose thread waits for the bound UploadService and starts the upload with
 * _uploadCallback. Progress and results reach views only as messages to _handle. At full progress
 * the handler calls submitWorkAttach, whose HTTP response posts a final status message. The
 * FromServer methods only display content already uploaded. setSelWork must run before an upload
 * completes, or nothing is submitted.
 */
package com.dalmevex.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.activity.VideoPlayActivity;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renribex.utils.PromptMessage;
import com.dalmevex.R;
import com.dalmevex.pojo.Work;
import com.dalmevex.pojo.WorkAttach;
import com.dalmevex.service.UploadService;
import com.dalmevex.utils.DaoHelper;
import com.dalmevex.utils.DateUtil;
import com.dalmevex.utils.VoiceMgr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONObject;

public class WorkSheetMsgItem extends LinearLayout {

    private static final String TAG = "ssss";

    @BindView(R.id.video_scal)
    CustomerVideoView _videoView;
    @BindView(R.id.image_scal)
    ImageView _imageView;
    @BindView(R.id.text_scal)
    TextView _msgView;
    @BindView(R.id.msg_time)
    TextView _timeView;

    @BindView(R.id.upload_status)
    TextView _statusView;
    @BindView(R.id.submit_progress)
    ProgressBar _submitBar;

    @BindView(R.id.video_size_button)
    Button _videoSizeBut;

    /**
     * Last file name or URI shown. The full-size video button and the type 5 branch of
     * handleVideoTouch pass it to VideoPlayActivity.
     */
    private String _resFile;
    private MediaController _mediaCtl;
    /**
     * Set on the main thread by onServiceConnected and polled by upload threads; volatile makes
     * the assignment visible to them.
     */
    private volatile UploadService _uploadSvc = null;
    private ServiceConnection _uploadConn;
    private Work _selWork = null;

    /**
     * Type codes passed to upLoadFile and submitWorkAttach and turned into display labels by
     * getTypeStr.
     */
    private int PicType = 1;
    private int VideoType = 2;
    private int AudioType = 3;
    private int TextType = 4;

    /**
     * Written by the download thread in showImageFromServer and read by _handle once message 2
     * arrives.
     */
    private Bitmap _remoteImageBm;

    public WorkSheetMsgItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Attaching to this item means the ButterKnife lookups below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.work_sheet_msg_item, this, true);
        setOrientation(VERTICAL);

        ButterKnife.bind(this);

        // All content views start hidden; each show method then makes exactly the one it needs
        // visible.
        _videoView.setVisibility(View.GONE);
        _imageView.setVisibility(View.GONE);
        _msgView.setVisibility(View.GONE);
        _submitBar.setVisibility(View.GONE);

        _mediaCtl = new MediaController(context);
        _videoView.setMediaController(_mediaCtl);
        _videoView.setClickable(true);

        // 处理播放事件
        _mediaCtl.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                handleVideoTouch(event, 2);
                // Returning false lets the MediaController still handle the touch itself.
                return false;
            }
        });
        _videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.stop();

                // Returning true marks the error as handled, so VideoView skips its own error
                // dialog and completion callback.
                return true;
            }
        });
        _videoView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int id = v.getId();
                if (id == R.id.video_scal) {
                    handleVideoTouch(event, 1);
                }

                // The item's own onTouchEvent result decides whether the video view's default
                // touch handling still runs.
                return WorkSheetMsgItem.super.onTouchEvent(event);
            }
        });

        // 播放大视频的事件
        _videoSizeBut.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                handelVideSize();
            }
        });

        // 处理图片缩放事件
        _imageView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int id = v.getId();
                if (id == R.id.image_scal) {
                    handleImageOnTouch(event);
                }

                return WorkSheetMsgItem.super.onTouchEvent(event);
            }
        });

        // The connection object must exist before bindService below uses it.
        initUploadConn();

        // 绑定上传服务
        try {
            Intent intent = new Intent(context, UploadService.class);

            Log.e(TAG, "绑定服务成功");
            // BIND_AUTO_CREATE starts the service if needed. The binder arrives later through
            // onServiceConnected, which is why upload threads poll for it.
            context.bindService(intent, _uploadConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e(TAG, "绑定服务失败");
        }
    }

    private void initUploadConn() {
        Log.e(TAG, "初始化_uploadConn");
        _uploadConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Uploads wait for the binder; upLoadFile hands the service this item's callback.
                _uploadSvc = ((UploadService.UploadBinder)service).getService();

                Log.e(TAG, "连接服务成功");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.e(TAG, "连接服务失败");
            }
        };
    }

    public void onDestroy() {
        // Releases the binding made in the constructor; nothing else in this class unbinds, so the
        // owner must call this when discarding the item.
        getContext().unbindService(_uploadConn);
        _uploadConn = null;
    }

    public void setSelWork(Work selWork) {
        _selWork = selWork;
    }
    public Work getSelWork() {
        return _selWork;
    }

    // 视频事件处理
    private long _lastTime = 0;
    private boolean _isLarge = false;
    private void handleVideoTouch(MotionEvent event, int type) {
        // Type 5 opens the full player with _resFile. Every other type goes to double-tap sizing.
        if (5 == type) {
            String fileName = _resFile;

            Intent intent = new Intent(getContext(), VideoPlayActivity.class);
            intent.putExtra("url", fileName);
            getContext().startActivity(intent);
        } else {
            long time = new Date().getTime();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Two ACTION_DOWN events less than 300 ms apart toggle the size. For example,
                // 200x150 becomes 400x300, and the next double tap restores 200x150 because only
                // doubled values are halved.
                if (time - _lastTime < 300) {
                    LinearLayout.LayoutParams para = (LinearLayout.LayoutParams)_videoView.getLayoutParams();
                    if (!_isLarge) {
                        para.height *= 2;
                        para.width *= 2;
                    } else {
                        para.height /= 2;
                        para.width /= 2;
                    }
                    // XOR with true flips the flag, so the next double tap reverses this one.
                    _isLarge ^= true;
                    // The custom view is told the new size as well as the layout params, so
                    // playback can match the doubled or halved area.
                    _videoView.setNewSize(para.width, para.height);
                    _videoView.setLayoutParams(para);
                }
                _lastTime = time;
            }
        }
    }
    private void handleImageOnTouch(MotionEvent event) {
        long time = new Date().getTime();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (time - _lastTime < 300) {
                RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams)_imageView.getLayoutParams();
                if (!_isLarge) {
                    para.height *= 2;
                    para.width *= 2;
                } else {
                    para.height /= 2;
                    para.width /= 2;
                }
                _isLarge ^= true;
                _imageView.setLayoutParams(para);
            }
            _lastTime = time;
        }
    }
    private void handelVideSize() {
        String fileName = _resFile;

        Intent intent = new Intent(getContext(), VideoPlayActivity.class);
        intent.putExtra("url", fileName);
        getContext().startActivity(intent);
    }

    public void showVideo(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        Uri uri;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(getContext(),
                    getContext().getApplicationContext().getPackageName() + ".provider", file);
        }

        _videoView.setVideoURI(uri);
        _videoView.setVisibility(View.VISIBLE);
        _imageView.setVisibility(View.GONE);
        _msgView.setVisibility(View.GONE);
        if (_videoView.isPlaying())
            _videoView.pause();
        _videoView.requestFocus();
        // _resFile is recorded before the upload starts so the full-size player button has a
        // source.
        _resFile = fileName;

        upLoadFile(fileName, VideoType);
    }
    /**
     * fileName here is a full URI, not a path under external storage. Any exception is swallowed,
     * leaving the views as they were.
     */
    public void showVideoFromServer(String fileName, Date date) {
        try {
            _resFile = fileName;
            Uri uri = Uri.parse(fileName);

            _videoView.setVideoURI(uri);
            _videoView.setVisibility(View.VISIBLE);
            _imageView.setVisibility(View.GONE);
            _msgView.setVisibility(View.GONE);
            // Only server videos show the full-size button.
            _videoSizeBut.setVisibility(View.VISIBLE);

            if (_videoView.isPlaying())
                _videoView.pause();

            _videoView.requestFocus();
            if (date != null)
                _timeView.setText(DateUtil.toDateTimeString(date));
            _statusView.setText(getTypeStr(VideoType) + " 已上传");
        } catch (Exception e) {
        }
    }

    public void showImage(String fileName) {
        _resFile = fileName;

        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        Uri uri;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(getContext(),
                    getContext().getApplicationContext().getPackageName() + ".provider", file);
        }

        _imageView.setImageURI(uri);
        _imageView.setVisibility(View.VISIBLE);
        _videoView.setVisibility(View.GONE);
        _msgView.setVisibility(View.GONE);

        upLoadFile(fileName, PicType);
    }
    /**
     * Marks the item uploaded at once. The picture appears later, when the background download
     * posts message 2.
     */
    public void showImageFromServer(final String fileUri, Date date) {
        _resFile = fileUri;
        _imageView.setVisibility(View.VISIBLE);
        _videoView.setVisibility(View.GONE);
        _msgView.setVisibility(View.GONE);

        if (date != null)
            _timeView.setText(DateUtil.toDateTimeString(date));
        _statusView.setText(getTypeStr(PicType) + " 已上传");

        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream iStm = null;
                try {
                    URL url = new URL(fileUri);

                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    // Sample size 4 keeps one pixel in 16, and RGB_565 uses 2 bytes per pixel. A
                    // 4000x3000 picture therefore decodes to 1000x750, about 1.5 MB.
                    opts.inSampleSize = 4;

                    iStm = url.openStream();
                    byte[] bytes = readStream(iStm);
                    // A failed decode leaves null here, and the handler then clears the image.
                    _remoteImageBm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);

                    // Views may only be changed on the UI thread, so the bitmap is handed over
                    // through _handle.
                    Message msg = new Message();
                    msg.what = 2;
                    _handle.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (iStm != null) {
                        try {
                            iStm.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }
    /**
     * Reads 2048-byte chunks until end of stream and closes both streams. The caller's later close
     * of the input stream is a second close.
     */
    private byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }

    public void showAudio(String fileName) {
        // 设置音频的图标样式
        _imageView.setImageResource(R.mipmap.audio_record02);
        _imageView.setVisibility(View.VISIBLE);
        _videoView.setVisibility(View.GONE);
        _msgView.setVisibility(View.GONE);

        // The upload starts before the player is built, with the path relative to external
        // storage.
        upLoadFile(fileName, AudioType);

        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        Uri uri;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(getContext(),
                    getContext().getApplicationContext().getPackageName() + ".provider", file);
        }

        final VoiceMgr voiceMgr = new VoiceMgr(getContext(), uri);
        // Each call replaces the click listener, so only the latest VoiceMgr can be played from
        // this item. A click starts playback when idle and stops it when playing.
        _imageView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!voiceMgr.isPlay()) {
                    voiceMgr.stopPlay();
                    voiceMgr.startPlay();
                } else {
                    voiceMgr.stopPlay();
                }
            }
        });

    }
    public void showAudioFromServer(String fileName, Date date) {
        _imageView.setImageResource(R.mipmap.audio_record02);
        _imageView.setVisibility(View.VISIBLE);
        _videoView.setVisibility(View.GONE);
        _msgView.setVisibility(View.GONE);

        if (date != null)
            _timeView.setText(DateUtil.toDateTimeString(date));
        _statusView.setText(getTypeStr(AudioType) + " 已上传");

        Uri uri = Uri.parse(fileName);
        final VoiceMgr voiceMgr = new VoiceMgr(getContext(), uri);
        _imageView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!voiceMgr.isPlay())
                    voiceMgr.startPlay();
                 else
                    voiceMgr.stopPlay();
            }
        });
    }

    public void showTextView(String text) {
        // Null or empty text is ignored, so no attachment is submitted.
        if (text == null || text.isEmpty())
            return;

        _msgView.setText(text);

        _imageView.setVisibility(View.GONE);
        _videoView.setVisibility(View.GONE);
        _msgView.setVisibility(View.VISIBLE);
        _submitBar.setVisibility(View.GONE);

        // Text is submitted directly as the annex, with no file upload.
        submitWorkAttach(TextType, text);
    }
    public void showTextViewFromServer(String text, Date date) {
        _msgView.setText(text);

        _imageView.setVisibility(View.GONE);
        _videoView.setVisibility(View.GONE);
        _msgView.setVisibility(View.VISIBLE);
        _submitBar.setVisibility(View.GONE);

        if (date != null)
            _timeView.setText(DateUtil.toDateTimeString(date));
        _statusView.setText(getTypeStr(TextType) + " 已上传");
    }


    // 提交附件
    private TextHttpResponseHandler _responseHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Transport failure shows a toast and also sets the status line through message 3.
            PromptMessage.displayToast(getContext(), "提交失败 " + throwable.getMessage());

            Message msg = new Message();
            msg.what = 3;
            Bundle data = new Bundle();
            data.putString("status", "提交失败");
            msg.setData(data);
            _handle.sendMessage(msg);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Stays the failure label unless the server answers code 200. A null body also ends as
            // failure.
            String status = new String("提交失败");
            try {
                if (responseString != null) {
                    JSONObject obj = new JSONObject(responseString);
                    // A body without an integer "code" throws here. The empty catch then skips the
                    // message, leaving the status line unchanged.
                    Integer code = obj.getInt("code");
                    if (code != 200) {
                        String msg = "提交失败 " + obj.getString("message");
                        PromptMessage.displayToast(getContext(), msg);
                    } else if (code == 200) {
                        status = "提交成功";
                    }
                }

                Message msg = new Message();
                msg.what = 3;
                Bundle data = new Bundle();
                data.putString("status", status);
                msg.setData(data);
                _handle.sendMessage(msg);
            } catch (Exception e) {
            }
        }
    };
    private void submitWorkAttach(int type, String annex) {
        WorkAttach attach = new WorkAttach();
        // Without a selected work nothing is sent and no status message is posted.
        if (_selWork != null) {
            attach.setRecordId(_selWork.getRecordId());
            attach.setSheetId(_selWork.getSheetId());
            attach.setType(type);
            attach.setAnnex(annex);

            DaoHelper.submitAttach(attach, _responseHandler);
        }
    }

    // 上传资源文件
    private UploadService.UploadCallbackInterface _uploadCallback = new UploadService.UploadCallbackInterface() {
        @Override
        public void onUpload(String fileName, Object type, long max, long value) {
            Message msg = new Message();
            msg.what = 1;
            Bundle data = new Bundle();
            data.putString("fileName", fileName);
            // type must be the Integer type code given to upLoadFile, or this cast throws.
            data.putInt("type", (Integer)type);
            // The long sizes are cast to int, which keeps only the low 32 bits.
            data.putInt("total", (int)max);
            data.putInt("value", (int)value);
            msg.setData(data);
            _handle.sendMessage(msg);
        }

        @Override
        public void onFailed(String fileName) {
            Message msg = new Message();
            msg.what = 3;
            Bundle data = new Bundle();
            // On failure the status line shows the file name itself.
            data.putString("status", fileName);
            msg.setData(data);
            _handle.sendMessage(msg);
        }
    };

    /**
     * Created on the thread that builds the view, normally the UI thread. It runs all view updates
     * posted by background threads and by callbacks. what: 1 upload progress, 2 remote bitmap
     * ready, 3 submit result or upload failure.
     */
    Handler _handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String fileName = msg.getData().getString("fileName");
                Integer type = msg.getData().getInt("type");
                int max = msg.getData().getInt("total");
                int value = msg.getData().getInt("value");

                _submitBar.setMax(max);
                _submitBar.setProgress(value);

                // Completion is detected only when progress equals the total. For example, 512 of
                // 1024 shows the uploading label, while 1024 of 1024 hides the bar and submits the
                // file name as the annex.
                if (max == value) {
                    _statusView.setText(getTypeStr(type) + "  已上传");
                    _submitBar.setVisibility(View.GONE);

                    submitWorkAttach(type, fileName);
                } else {
                    _statusView.setText(getTypeStr(type) + " 正在上传");
                }
            } else if (msg.what == 2) {
                _imageView.setImageBitmap(_remoteImageBm);
            } else if (msg.what == 3) {
                Bundle data = msg.getData();
                String str = data.getString("status");
                _statusView.setText(str);
                _submitBar.setVisibility(View.GONE);
                // The time line shows when the submit result or failure arrived.
                _timeView.setText(DateUtil.toDateTimeString(new Date()));
            }
        }
    };


    private void upLoadFile(final String fileName, final Object type) {
        if (fileName == null || fileName.isEmpty())
            return;

        // The bar becomes visible before the thread starts; progress messages and message 3 later
        // hide it.
        _submitBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sleeps one second per check until onServiceConnected supplies the service.
                while (_uploadSvc == null) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The service is shared by all items: each upload sets its own callback and runs alone.
                synchronized (_uploadSvc) {
                    _uploadSvc.setUploadCallback(_uploadCallback);
                    _uploadSvc.startUpload(fileName, type);
                }
            }
        }).start();
    }

    /**
     * Maps type codes 1 to 4 to their display labels. Any other code yields an empty string.
     */
    private String getTypeStr(int type) {
        String str = new String();
        switch (type) {
            case 1:
                str = "图片";
                break;
            case 2:
                str = "视频";
                break;
            case 3:
                str = "语音";
                break;
            case 4:
                str = "文本";
                break;
            default:
                break;
        }

        return str;
    }

}
