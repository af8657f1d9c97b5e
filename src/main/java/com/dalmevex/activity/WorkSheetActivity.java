/*
 * Shows one service's work sheet: it fills the text views from the Service passed in the Intent,
 * then polls the server for work records and hands them to the message widget. Background work
 * (the Timer task, the HTTP callback and a one-off download thread) stores results in fields such
 * as _workRecordItems and _ercodeBm and then posts a Message to _msgHandler, which applies them to
 * views on the main thread. A message with what 1 shows the downloaded bitmap, and what 2 passes
 * the record list. The message widget's buttons call back into the audio, video and picture
 * methods, and camera results return through onActivityResult keyed by request codes 1 and 3.
 */
package com.dalmevex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.renribex.utils.PermissionUtil;
import com.dalmevex.R;
import com.dalmevex.pojo.Service;
import com.dalmevex.pojo.Work;
import com.dalmevex.utils.DaoHelper;
import com.dalmevex.utils.GeneratorUUID;
import com.dalmevex.utils.SharePrefsUtil;
import com.dalmevex.widget.RecordWidget;
import com.dalmevex.widget.SendMsgButtonsWidget;
import com.dalmevex.widget.WorkSheetMsgWidget;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself in onCreate as the message widget's button listener, so the three capture
 * methods below run on taps in that widget.
 */
public class WorkSheetActivity extends BaseActivity implements SendMsgButtonsWidget.ButtonsClickListener {
  @BindView(R.id.header_tv_title)
  TextView _header_tv_title;
  @BindView(R.id.work_content)
  TextView _contentView;
  @BindView(R.id.work_time_len)
  TextView _timeLenView;
  @BindView(R.id.work_ercode)
  ImageView _ercodeImage;
  @BindView(R.id.work_msg_widget)
  WorkSheetMsgWidget _msgWidget;
  @BindView(R.id.record_widget)
  RecordWidget _recordWidget;
  @BindView(R.id.tv_reserve_time)
  TextView _tv_reserve_time;
  @BindView(R.id.tv_dispatch_time)
  TextView _tv_dispatch_time;

  /**
   * Comes only from the Intent extra; when it is absent the polling task does nothing and the text
   * views keep their layout values.
   */
  private Service _svcObj = null;
  /**
   * Set from the Intent extra or, if that was absent, from the first successful poll; later polls
   * leave it unchanged, so the bitmap is fetched at most once on either path.
   */
  private Work _workObj = null;
  /**
   * Holds the capture file name so onActivityResult can pass the same name to the message widget;
   * each new capture request overwrites it.
   */
  private String _fileName;
  private Timer _workTimer = null;
  /**
   * Written by the HTTP success callback and read on the main thread when a what 2 message is
   * handled.
   */
  private List<Work> _workRecordItems;
  /**
   * Written off the main thread just before a what 1 message is sent.
   */
  private Bitmap _ercodeBm;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_work_sheet);
    // Binding must come before any use of the annotated view fields, which initActivity relies on.
    ButterKnife.bind(this);
    _header_tv_title.setText("工作记录");
    _msgWidget.setExtendButtonsListener(this);
    initActivity();
    _recordWidget.setVisibility(View.GONE);
    // Poll the work records every two seconds
    _workTimer = new Timer();
    // A zero delay starts the first query at once; onDestroy cancels the timer.
    _workTimer.schedule(new LoopWorkRecordTask(), 0, 2000);
  }

  @Override
  protected void onDestroy() {
    // Cancelling stops further polls, and nulling _msgWidget makes a what 2 message arriving after
    // destruction fail the handler's null check.
    synchronized (this) {
      _workTimer.cancel();
      _msgWidget.onDestroy();
      _msgWidget = null;
    }
    super.onDestroy();
  }

  /**
   * Created while the activity is constructed on the main thread, so handleMessage runs there and
   * may touch views.
   */
  private Handler _msgHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        try {
          // The decode can yield null for unreadable data, in which case the image view keeps its
          // current content.
          if (_ercodeBm != null) {
            _ercodeImage.setImageBitmap(_ercodeBm);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (msg.what == 2) {
        synchronized (this) {
          if (_workRecordItems != null && _msgWidget != null) {
            // Each poll passes the whole latest list, not only new entries.
            _msgWidget.addSheetRecordItem(_workRecordItems);
          }
        }
      }
    }
  };

  private void initActivity() {
    Intent i = getIntent();
    _svcObj = (Service) i.getSerializableExtra("service");
    if (_svcObj != null) {
      _contentView.setText(_svcObj.getContent());
      _msgWidget.setSelectSvc(_svcObj);
      int timeLen = _svcObj.getTimeLen();
      Date endDt = _svcObj.getEndDt();
      Date startDt = _svcObj.getStartDt();
      _timeLenView.setText("工作时长:" + String.valueOf(timeLen) + " (分钟)");
      _tv_dispatch_time.setText(_svcObj.getAssigndt());
      _tv_reserve_time.setText(_svcObj.getPreOrderTime());
      // A minute count takes priority: 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms; otherwise
      // the end minus start difference in milliseconds is used, and with neither the maximum stays
      // unset.
      if (timeLen > 0) {
        _msgWidget.setProgressMaxVal(timeLen * 60 * 1000);
      } else if (endDt != null && startDt != null) {
        _msgWidget.setProgressMaxVal(endDt.getTime() - startDt.getTime());
      }
      int svcStatus = _svcObj.checkStatus();
      // A checkStatus() value of 2 sets the widget flag and also hides the image view.
      _msgWidget.setHasEndSvc((svcStatus == 2));
      if (svcStatus == 2) {
        _ercodeImage.setVisibility(View.GONE);
      }
    }
    _workObj = (Work) i.getSerializableExtra("work");
    if (_workObj != null) {
      // The download runs on its own thread because opening a URL stream is not allowed on the
      // main thread; a bad URL or I/O error is printed and no message is sent.
      Thread th = new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            URL url = new URL(_workObj.getErCode());
            try (InputStream in = url.openStream()) {
              _ercodeBm = BitmapFactory.decodeStream(in);
            }
            Message msg = new Message();
            msg.what = 1;
            _msgHandler.sendMessage(msg);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      th.start();
    }
  }

  @OnClick(R.id.header_ll_back)
  void back() {
    // Reports RESULT_OK to the caller before closing.
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override
  public void audioRecordClick() {
    List<String> requestPermissions = new ArrayList<>();
    // Only missing permissions are collected, so the dialog is shown only when at least one is
    // lacking.
    if (!PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    if (!PermissionUtil.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
      requestPermissions.add(Manifest.permission.RECORD_AUDIO);
    }
    if (requestPermissions.size() > 0) {
      String[] permissions = new String[requestPermissions.size()];
      requestPermissions.toArray(permissions);
      PermissionUtil.showPermissionGroupDialog(this, permissions);
    }
    // This check runs right after the dialog call, so recording is set up in this call only if
    // both permissions are already held at this point.
    if (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
        PermissionUtil.checkPermission(this, Manifest.permission.RECORD_AUDIO)){
      String fileName = GeneratorUUID.getId() + ".pcm";
      _recordWidget.setVisibility(View.VISIBLE);
      _msgWidget.setVisibility(View.INVISIBLE);
      _recordWidget.setRecordFile(fileName);
      // The same button toggles: the first tap starts recording, the next stops it, swaps the
      // views back and adds the returned audio as a message item.
      _recordWidget.setOnRecordClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!_recordWidget.isStartRecord()) {
            _recordWidget.startRecord();
          } else {
            String audio = _recordWidget.stopRecord();
            _msgWidget.setVisibility(View.VISIBLE);
            _recordWidget.setVisibility(View.GONE);
            _msgWidget.createAudioItem(audio);
          }
        }
      });
    }
  }

  @Override
  public void audioRecordLongClick() {
  }

  @Override
  public void videoRecordClick() {
    List<String> requestPermissions = new ArrayList<>();
    if (!PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    if (!PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {
      requestPermissions.add(Manifest.permission.CAMERA);
    }
    if (requestPermissions.size() > 0) {
      String[] permissions = new String[requestPermissions.size()];
      requestPermissions.toArray(permissions);
      PermissionUtil.showPermissionGroupDialog(this, permissions);
    }
    if (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
        PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)){
      _fileName = GeneratorUUID.getId() + ".mp4";
      // The file sits in the external storage root; up to SDK 23 a plain file Uri is passed, later
      // versions use a FileProvider with the authority package name plus ".provider".
      File file = new File(Environment.getExternalStorageDirectory(), _fileName);
      Uri imageUri = null;
      if(Build.VERSION.SDK_INT<=23){
        imageUri = Uri.fromFile(file);
      }else{
        imageUri = FileProvider.getUriForFile(this, getApplication().getPackageName() + ".provider", file);
      }
      Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
      // MediaStore's duration limit is in seconds, so clips stop at 60 seconds.
      intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
      intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      intent.putExtra("orientation", 8);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
      // Request code 1 is matched in onActivityResult to add a video item.
      startActivityForResult(intent, 1);
    }
  }

  @Override
  public void tackPictureClick() {
    List<String> requestPermissions = new ArrayList<>();
    if (!PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    if (!PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {
      requestPermissions.add(Manifest.permission.CAMERA);
    }
    if (requestPermissions.size() > 0) {
      String[] permissions = new String[requestPermissions.size()];
      requestPermissions.toArray(permissions);
      PermissionUtil.showPermissionGroupDialog(this, permissions);
    }
    if (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
        PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)){
      _fileName = GeneratorUUID.getId() + ".jpg";
      File file = new File(Environment.getExternalStorageDirectory(), _fileName);
      Uri imageUri = null;
      if(Build.VERSION.SDK_INT<=23){
        imageUri = Uri.fromFile(file);
      }else{
        imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
      }
      Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      cameraIntent.putExtra("mime_type", "image/jpeg");
      cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
      // Request code 3 is matched in onActivityResult to add an image item.
      startActivityForResult(cameraIntent, 3);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK adds an item; a cancelled capture leaves _fileName set but adds nothing, and
    // other request codes are ignored.
    switch (requestCode) {
      case 1:
        if (resultCode == RESULT_OK) {
          _msgWidget.createVideoItem(_fileName);
        }
        break;
      case 3:
        if (resultCode == RESULT_OK) {
          _msgWidget.createImageItem(_fileName);
        }
        break;
    }
  }

  /**
   * Runs on the Timer's thread and starts one query per tick, sending the service id, sheet id,
   * the stored "age_id" preference and the consume id.
   */
  private class LoopWorkRecordTask extends TimerTask {
    @Override
    public void run() {
      if (_svcObj != null) {
        DaoHelper.queryBeginWorkRecord(_svcObj.getId(), _svcObj.getSheetId(), SharePrefsUtil.getInstance().getString("age_id"), _svcObj.getConsumeId(), new BaseJsonHttpResponseHandler<List<Work>>() {
          @Override
          public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, List<Work> response) {
            // The list is stored before the message is sent, so the handler reads this response or
            // a newer one.
            _workRecordItems = response;
            Message msg = new Message();
            msg.what = 2;
            _msgHandler.sendMessage(msg);
          }

          @Override
          protected List<Work> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            List<Work> result = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(rawJsonData);
            if (jsonObject.getInt("code") == 200) {
              JSONObject jsonData = jsonObject.getJSONObject("data");
              if (jsonData != null) {
                Work wk = new Work();
                wk.fromJson(jsonData);
                if (_workObj == null) {
                  _workObj = wk;
                  try {
                    URL url = new URL(_workObj.getErCode());
                    try (InputStream in = url.openStream()) {
                      _ercodeBm = BitmapFactory.decodeStream(in);
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    _msgHandler.sendMessage(msg);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
                JSONArray jsonArray = jsonData.getJSONArray("record");
                if (jsonArray != null) {
                  // Each record is parsed on its own, so one malformed entry is printed and
                  // skipped while the rest are still returned.
                  for (int num = 0; num < jsonArray.length(); num++) {
                    try {
                      JSONObject subObj = jsonArray.getJSONObject(num);
                      Work recordObj = new Work();
                      recordObj.fromJson(subObj);
                      result.add(recordObj);
                    } catch (Exception e) {
                      System.out.print(e);
                    }
                  }
                }
              }
            }
            return result;
          }

          @Override
          public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, List<Work> errorResponse) {

          }
        });
      }
    }
  }
}
