/*
 * Records microphone audio into a file on a background thread while the panel's button, hint and
 * chronometer show the state. setRecordFile must come first: it names the target file and resets
 * the labels. startRecord opens an AudioRecord and starts a writer thread that copies PCM buffers
 * into the file for as long as the volatile _isStartRecord flag stays set. stopRecord clears that
 * flag, waits for the writer, then stops and releases the recorder. The caller's click listener
 * can read isStartRecord to choose between starting and stopping.
 */
package com.dalmevex.widget;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.utils.VoiceMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音面板: records raw 16 kHz mono 16-bit PCM from the microphone (AudioRecord) into a file
 * under external storage, the format VoiceMgr plays back.
 */
public class RecordWidget extends LinearLayout {
    private Button _recordButton;
    private TextView _hintView;
    private Chronometer _timeView;

    private String _recordFile;
    /**
     * Volatile because startRecord and stopRecord write it on the caller's thread while the writer
     * thread reads it in its loop condition.
     */
    private volatile boolean _isStartRecord = false;
    private Thread _recordThread;
    private AudioRecord _audioRecord;

    public RecordWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.record_widget, this, true);
        _recordButton = findViewById(R.id.record_button);
        _hintView = findViewById(R.id.record_hint);
        _timeView = findViewById(R.id.record_time);
    }

    /**
     * @param fileName path relative to external storage
     */
    public void setRecordFile(String fileName) {
        _recordFile = fileName;
        _hintView.setText("点击开始录音");
        _recordButton.setText("开始录音");
        _timeView.setBase(SystemClock.elapsedRealtime());
    }

    public void setOnRecordClickListener(OnClickListener listener) {
        _recordButton.setOnClickListener(listener);
    }

    public boolean isStartRecord() {
        return _isStartRecord;
    }

    public void startRecord() {
        // A repeated start is ignored, because it would otherwise replace _audioRecord while the
        // first recorder is still running. Without a file name there is nothing to write to, so
        // that is ignored too.
        if (_isStartRecord || _recordFile == null) {
            return;
        }
        final File file = new File(Environment.getExternalStorageDirectory(), _recordFile);
        // The buffer holds at least the platform minimum and never less than 4096 bytes.
        // getMinBufferSize reports errors as negative codes, so on error the max still yields
        // 4096.
        final int bufSize = Math.max(AudioRecord.getMinBufferSize(VoiceMgr.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
        try {
            _audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, VoiceMgr.SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize);
            _audioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            _hintView.setText("无法录音");
            if (_audioRecord != null) {
                _audioRecord.release();
                _audioRecord = null;
            }
            return;
        }
        _isStartRecord = true;
        // The thread reads through this local copy because stopRecord sets _audioRecord to null.
        final AudioRecord record = _audioRecord;
        _recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[bufSize];
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    while (_isStartRecord) {
                        int len = record.read(buf, 0, buf.length);
                        // A positive len is the number of bytes read and is appended to the file.
                        // A negative len is an error code and ends the loop. Zero sleeps 20 ms
                        // rather than spinning.
                        if (len > 0) {
                            out.write(buf, 0, len);
                        } else if (len < 0) {
                            break;
                        } else {
                            Thread.sleep(20);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The file is closed whether the loop ended by the flag, by a read error or by
                    // an exception.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, "RecordWidget");
        _recordThread.start();
        _recordButton.setText("停止录音");
        _hintView.setText("正在录音…");
        // The chronometer is reset to zero for each new recording.
        _timeView.setBase(SystemClock.elapsedRealtime());
        _timeView.start();
    }

    /**
     * Stops and closes the recording.
     *
     * @return the file name given to setRecordFile, or null when nothing was recorded
     */
    public String stopRecord() {
        if (!_isStartRecord) {
            return null;
        }
        // Clearing the flag ends the writer loop once its current read returns.
        _isStartRecord = false;
        try {
            // Waits up to 2 s for the writer to leave its loop before the recorder below is
            // stopped and released.
            _recordThread.join(2000);
        } catch (InterruptedException e) {
            // Restores the interrupt status that join consumed. Stopping continues regardless.
            Thread.currentThread().interrupt();
        }
        try {
            // stop throws IllegalStateException when the recorder is not recording. It is released
            // below either way.
            _audioRecord.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        _audioRecord.release();
        _audioRecord = null;
        _timeView.stop();
        _recordButton.setText("开始录音");
        _hintView.setText("录音完成");
        return _recordFile;
    }
}
