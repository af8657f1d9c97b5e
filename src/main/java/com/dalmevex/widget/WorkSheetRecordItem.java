/*
 * Shows one work record with its user, its start and planned end times, a progress bar that
 * advances one step per second, an end button and a radio button used for selection.
 * beginProgressTime sizes the bar in seconds from the planned duration, sets it to the seconds
 * already elapsed and starts a Timer. In the last tenth of the bar a voice reminder plays, unless
 * the record has ended or the user has tapped the bar. The end button sends a stop request; a
 * successful parsed reply stops the timer, shows a notice, informs the owner through
 * OnEndServiceCallbackListener and hides the button. showWorkSheet must come before
 * beginProgressTime, since the timer setup reads the stored Work.
 */
package com.dalmevex.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.dalmevex.R;
import com.dalmevex.pojo.Work;
import com.dalmevex.utils.DaoHelper;
import com.dalmevex.utils.DateUtil;
import com.dalmevex.utils.VoiceMgr;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class WorkSheetRecordItem extends LinearLayout {
    @BindView(R.id.work_record_radiobut)
    RadioButton _workRecordRadioBut;

    @BindView(R.id.work_user)
    TextView _workUserView;

    @BindView(R.id.work_real_start_time)
    TextView _workStartTimeView;

    @BindView(R.id.work_real_end_time)
    TextView _workEndTimeView;

    @BindView(R.id.work_progress)
    ProgressBar _workProgressBar;

    @BindView(R.id.work_end_button)
    Button _workEndButton;

    public interface OnEndServiceCallbackListener {
        void onEndServiceCallback(Work work);
    }

    public interface OnRecordItemStatusChangeListener {
        void onStatusChange(WorkSheetRecordItem item, boolean isChecked, Work work);
    }

    private Work _workObj = null;
    private LinearLayout _layoutMsgView = null;
    private Timer _progressTime;
    /**
     * Package-visible; the timer task reads it to choose between playing and stopping the
     * reminder.
     */
    boolean _isEndSvc = false;
    private OnEndServiceCallbackListener _endServiceListener;
    private OnRecordItemStatusChangeListener _changeListener;
    /**
     * Set once the user taps the progress bar and never reset, so the reminder does not restart
     * for this item.
     */
    private boolean _stopVoice = false;
    private VoiceMgr _voiceNotify;

    /**
     * Handles the reply to the stop request sent by handleEndService.
     */
    private BaseJsonHttpResponseHandler<Work> _endWorkRecordHttpResponse = new BaseJsonHttpResponseHandler<Work>() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Work response) {
            // A null response, which parseResponse returns for any code other than 200, leaves the
            // record running.
            if (response != null) {
                _progressTime.cancel();
                // The reply's creation time is stored in the record's Work and shown as the end
                // time in the notice.
                _workObj.setCreateDt(response.getCreateDt());

                String notify = _workObj.getWorkUser() + " 工作已结束,结束时间为: " + DateUtil.toDateTimeString(response.getCreateDt());
                new AlertDialog(getContext()).builder()
                        .setTitle("提示")
                        .setMsg(notify).setNegativeButton(null, new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

                if (_endServiceListener != null)
                    _endServiceListener.onEndServiceCallback(_workObj);

                // The timer is cancelled above, so no tick stops a playing reminder: stop it here.
                if (_voiceNotify != null) _voiceNotify.cancel(true);
                // Marks this item ended and hides the end button.
                setIsEndSvc(true);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Work errorResponse) {

        }

        // Returns null unless the code is 200; otherwise it builds a Work from the data object.
        @Override
        protected Work parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            Work response = null;

            JSONObject obj = new JSONObject(rawJsonData);
            int resultCode = obj.getInt("code");
            if (resultCode == 200) {
                JSONObject data = obj.getJSONObject("data");

                if (data != null) {
                    Work work = new Work();
                    work.fromJson(data);
                    response = work;
                }
            }

            return response;
        }
    };

    public WorkSheetRecordItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.work_sheet_record_item, this, true);
        ButterKnife.bind(this);

        _voiceNotify = new VoiceMgr(context);
        _stopVoice = false;

        _workEndButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleEndService();
            }
        });

        // Fires for both checking and unchecking, including changes made through setChecked by the
        // owner, and passes the current Work.
        _workRecordRadioBut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (_changeListener != null)
                    _changeListener.onStatusChange(WorkSheetRecordItem.this, isChecked, _workObj);
            }
        });

        _workProgressBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击进度条后，停止语音播报
                synchronized (this) {
                    if (_voiceNotify != null) {
                        // _stopVoice stays true, so later timer ticks skip startPlay.
                        _stopVoice = true;
                        _voiceNotify.stopPlay();
                        _voiceNotify.cancel(true);
                    }
                }
            }
        });
    }

    public RadioButton getRadioButton() {
        return _workRecordRadioBut;
    }

    /**
     * Only true changes the button: it becomes INVISIBLE and keeps its space in the row; false
     * stores the flag and leaves the button as it is.
     */
    public void setIsEndSvc(boolean isEndSvc) {
        _isEndSvc = isEndSvc;
        if (_isEndSvc == true) {
            _workEndButton.setText("服务结束");
            _workEndButton.setVisibility(INVISIBLE);
        }
    }

    public void setOnEndServiceCallbackListener(OnEndServiceCallbackListener listener) {
        _endServiceListener = listener;
    }

    public void setOnRecordItemStatusChangeListener(OnRecordItemStatusChangeListener listener) {
        _changeListener = listener;
    }

    /**
     * Runs on the Timer's thread once a second. With a bar max of 3600, the reminder may start
     * from progress 3240 (0.9) up to 3599; at 3600 the timer cancels itself and any playing
     * reminder stops.
     */
    private class UpdateProgressTask extends TimerTask {
        @Override
        public void run() {
            int progressVal = _workProgressBar.getProgress();
            progressVal++;
            _workProgressBar.setProgress(progressVal);

            double fraction = 0.000000;
            if (_isEndSvc == false) {
                fraction = progressVal / (double) _workProgressBar.getMax();

                //服务未做结束处理还未结束,执行时间在最后10%,语音播报提醒
                if (fraction >= 0.9 && progressVal < _workProgressBar.getMax()) {
                    synchronized (this) {
                        if (_voiceNotify != null && _voiceNotify.isPlay() == false && _stopVoice == false) {
                            _voiceNotify.startPlay();
                        }
                    }
                }
            } else {
                //服务结束时，停止语音播报
                if (_voiceNotify != null && _voiceNotify.isPlay() == true) {
                    _voiceNotify.stopPlay();
                    _voiceNotify.cancel(true);
                }
            }

            if (progressVal >= _workProgressBar.getMax()) {
                _progressTime.cancel();

                //进度走完时停止语音播报
                if (_voiceNotify != null && _voiceNotify.isPlay() == true) {
                    _voiceNotify.stopPlay();
                    _voiceNotify.cancel(true);
                }
            }
        }
    }

    /**
     * durationMillis is a duration in milliseconds and the bar counts seconds, so 3,600,000 becomes a
     * max of 3600. A missing end time is computed as start plus the duration and written back into
     * the Work, so the start time must be non-null. The bar begins at the whole seconds elapsed
     * since the start, so a record started 600 s ago opens at 600 of 3600.
     */
    public void beginProgressTime(long durationMillis) {
        int maxVal = (int) (durationMillis / 1000);

        if (_workObj != null) {
            Date endDate = _workObj.getEndTime();

            Date startDate = _workObj.getStartTime();
            if (endDate == null) {
                long endMillis = startDate.getTime() + durationMillis;
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(endMillis);
                endDate = cal.getTime();
                _workObj.setEndTime(endDate);
            }

            _workProgressBar.setMax(maxVal);
            _workEndTimeView.setText(DateUtil.toDateTimeString(endDate));

            Date now = new Date();
            long sec = (now.getTime() - startDate.getTime()) / 1000;
            _workProgressBar.setProgress((int) sec);
        }

        // The timer is created even without a Work; its first tick comes one second after this
        // call.
        _progressTime = new Timer();
        _progressTime.schedule(new UpdateProgressTask(), 1000, 1000);  // 延时1000ms后执行，1000ms执行一次,任务计时器
    }

    /**
     * Cancels the progress timer, then stops and drops the voice manager; the timer task checks
     * for null, so a tick already running skips the reminder.
     */
    public void onDestroy() {
        if (_progressTime != null) _progressTime.cancel();
        if (_voiceNotify != null) {
            _voiceNotify.stopPlay();
            _voiceNotify.cancel(true);
            _voiceNotify = null;
        }
    }

    /**
     * Stores the Work that later calls read; with null the labels keep their previous text.
     */
    public void showWorkSheet(Work item) {
        _workObj = item;

        if (_workObj != null) {
            _workStartTimeView.setText(DateUtil.toDateTimeString(item.getStartTime()));
            _workUserView.setText(item.getWorkUser());
        }
    }

    public Work getWorkObj() {
        return _workObj;
    }

    public void setLayoutMsgView(LinearLayout layoutMsgView) {
        _layoutMsgView = layoutMsgView;
    }

    public LinearLayout getLayoutMsgView() {
        return _layoutMsgView;
    }

    /**
     * Does nothing without a Work; the result arrives in _endWorkRecordHttpResponse.
     */
    private void handleEndService() {
        if (_workObj != null) {
            DaoHelper.stopWorkRecord(_workObj.getRecordId(), _endWorkRecordHttpResponse);
        }
    }
}
