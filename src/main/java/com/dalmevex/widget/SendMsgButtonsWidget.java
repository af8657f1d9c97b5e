/*
 * Horizontal row of three buttons inflated from a layout. Each click, plus a long click on the
 * audio button, is forwarded to the single ButtonsClickListener set through
 * setButtonsClickListener. While no listener is set, presses do nothing.
 */
package com.dalmevex.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmevex.R;

/**
 * 扩展发送按钮: 语音, 视频, 拍照
 */
public class SendMsgButtonsWidget extends LinearLayout {

    public interface ButtonsClickListener {
        void audioRecordClick();

        void audioRecordLongClick();

        void videoRecordClick();

        void tackPictureClick();
    }

    /**
     * Null until setButtonsClickListener is called, which is why every handler checks it first.
     */
    private ButtonsClickListener _listener;

    public SendMsgButtonsWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.send_msg_buttons_widget, this, true);

        View audio = findViewById(R.id.audio_record_button);
        audio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_listener != null) _listener.audioRecordClick();
            }
        });
        audio.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (_listener != null) _listener.audioRecordLongClick();
                // Returning true consumes the long press, so no ordinary click is delivered for
                // the same touch. It does so even when no listener is set.
                return true;
            }
        });
        findViewById(R.id.video_record_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_listener != null) _listener.videoRecordClick();
            }
        });
        findViewById(R.id.take_picture_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_listener != null) _listener.tackPictureClick();
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null turns all four callbacks off.
     */
    public void setButtonsClickListener(ButtonsClickListener listener) {
        _listener = listener;
    }
}
