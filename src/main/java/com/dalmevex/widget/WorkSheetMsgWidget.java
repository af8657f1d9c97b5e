/*
 * Shows the records of a service as a vertical list, each record followed by a horizontally
 * scrolling strip of message items, and lets the user add text, image, video and audio messages to
 * the record that is currently checked. addSheetRecordItem builds a record view and a strip for
 * each new record id, starts its progress timer and requests its stored attachments. The HTTP
 * reply is parsed into WorkAttach objects and passed through _msgHandler, which routes each one by
 * record id to createMsgItem. Checking a record's radio button makes it _selWork, which receives
 * later messages and is shown in the evaluation view. Ending a record, or calling
 * setHasEndSvc(true), hides the input controls and shows the evaluation panel; setSelectSvc must
 * be called first, since both paths use _selSvc.
 */
package com.dalmevex.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.dalmevex.R;
import com.dalmevex.pojo.Service;
import com.dalmevex.pojo.Work;
import com.dalmevex.pojo.WorkAttach;
import com.dalmevex.utils.DaoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkSheetMsgWidget extends LinearLayout {

    /**
     * Container that receives, for each record, the record view and then its scrolling message
     * strip, so it holds two children per record.
     */
    @BindView(R.id.work_msg_layout)
    LinearLayout _workMsgLayout;

    @BindView(R.id.send_msg_buttons)
    SendMsgButtonsWidget _msgExtendButtons;

    @BindView(R.id.send_msg_edit)
    EditText _sendMsgEdit;

    @BindView(R.id.send_msg_button)
    Button _msgSendButton;

    @BindView(R.id.add_button)
    Button _addButton;

    @BindView(R.id.work_evalution)
    WorkEvalution _workEvalution;

    @BindView(R.id.msg_main_layout)
    RelativeLayout _msgMainLayout;

    @BindView(R.id.ll_text_record)
    LinearLayout _ll_text_record;

    /**
     * 包含上服务每轮服务创建
     */
    private List<WorkSheetMsgItem> _lstMsgItem = new ArrayList<WorkSheetMsgItem>();
    /**
     * 存放服务记录项，以记录ID为键
     */
    private Map<String, WorkSheetRecordItem> _mapSheetRecordItem = new HashMap<String, WorkSheetRecordItem>();
    /**
     * 进行考核的每个服务（颗粒度）
     */
    private Work _selWork = null;
    /**
     * 服务档案是否已经结束
     */
    private boolean _hasEndSvc = false;
    /**
     * 服务档案计划执行时间
     */
    private long _progressMaxVal = 100;
    /**
     * 当前所选服务对象
     */
    private Service _selSvc;

    /**
     * Shared by every record item created here: when one record's end request succeeds, that
     * record becomes the selected work, the selected service is marked ended and the whole widget
     * switches to its ended layout.
     */
    private WorkSheetRecordItem.OnEndServiceCallbackListener _endServiceListener = new WorkSheetRecordItem.OnEndServiceCallbackListener() {
        @Override
        public void onEndServiceCallback(Work work) {
            _selWork = work;
            _selSvc.setWorkStatus("服务结束");
            setHasEndSvc(true);
        }
    };

    /**
     * Keeps a single checked record across record items that sit in separate layouts and so cannot
     * share a RadioGroup. Only a check is acted on; the uncheck events caused by the loop below
     * arrive with isChecked false and are ignored.
     */
    private WorkSheetRecordItem.OnRecordItemStatusChangeListener _recordChangeListener = new WorkSheetRecordItem.OnRecordItemStatusChangeListener() {
        @Override
        public void onStatusChange(WorkSheetRecordItem item, boolean isChecked, Work work) {
            if (isChecked) {
                _selWork = work;
                _workEvalution.setSelectService(_selSvc, _selWork);

                for (WorkSheetRecordItem other : _mapSheetRecordItem.values()) {
                    if (!other.getWorkObj().getRecordId().equals(item.getWorkObj().getRecordId())) {
                        other.getRadioButton().setChecked(false);
                    }
                }
            }
        }
    };

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds the
     * widget; message 1 moves attachment rendering onto that thread.
     */
    private Handler _msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    // Each reply carries its own list, so concurrent queries do not overwrite one another.
                    List<WorkAttach> listWorkAttache = (List<WorkAttach>) msg.obj;
                    if (listWorkAttache != null) {

                        for (WorkAttach attach : listWorkAttache) {
                            String recordId = attach.getRecordId();
                            String sheetId = attach.getSheetId();

                            // A Work carrying only the record and sheet ids is enough for
                            // createMsgItem, which looks up the record item by record id; an
                            // attachment whose record is not in _mapSheetRecordItem gets no item.
                            Work work = new Work();
                            work.setRecordId(recordId);
                            work.setSheetId(sheetId);

                            WorkSheetMsgItem msgItem = createMsgItem(work);
                            if (msgItem != null) {
                                // 附件类型: 1 图片, 2 视频, 3 音频, 4 文字
                                switch (attach.getType()) {
                                    case 1: {
                                        msgItem.showImageFromServer(attach.getAnnex(), attach.getCreateDt());
                                        break;
                                    }

                                    case 2: {
                                        msgItem.showVideoFromServer(attach.getAnnex(), attach.getCreateDt());
                                        break;
                                    }

                                    case 3: {
                                        msgItem.showAudioFromServer(attach.getAnnex(), attach.getCreateDt());
                                        break;
                                    }

                                    case 4: {
                                        msgItem.showTextViewFromServer(attach.getAnnex(),attach.getCreateDt());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    private BaseJsonHttpResponseHandler<List<WorkAttach>> _attachHttpResponse = new BaseJsonHttpResponseHandler<List<WorkAttach>>() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, List<WorkAttach> response) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = response;
            _msgHandler.sendMessage(msg);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, List<WorkAttach> errorResponse) {

        }

        @Override
        protected List<WorkAttach> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            // Any code other than 200 yields an empty list rather than null, so the handler loop
            // renders nothing for that reply.
            List<WorkAttach> response = new ArrayList<WorkAttach>();

            JSONObject obj = new JSONObject(rawJsonData);
            int resultCode = obj.getInt("code");
            if (resultCode == 200) {
                JSONArray jsonArray = obj.getJSONArray("data");
                for (int nIdx = 0; nIdx < jsonArray.length(); nIdx++) {
                    JSONObject obj_item = jsonArray.getJSONObject(nIdx);
                    WorkAttach item = new WorkAttach();
                    item.fromJson(obj_item);
                    response.add(item);
                }
            }

            return response;
        }
    };

    public WorkSheetMsgWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated into this view before binding, because binding looks up the
        // fields among these children.
        LayoutInflater.from(context).inflate(R.layout.work_sheet_msg_layout, this, true);
        ButterKnife.bind(this);

        this.setOrientation(VERTICAL);

        // The extra send buttons start hidden; the add button toggles them.
        _msgExtendButtons.setVisibility(GONE);

        _addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAddButtonClick();
            }
        });

        _msgSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSendButtonClick();
            }
        });

        // 输入框默认不获取焦点，触摸后才允许获取焦点
        _sendMsgEdit.setFocusable(false);
        _sendMsgEdit.setFocusableInTouchMode(false);
        _sendMsgEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still process this touch, so the first tap
                // both enables focus and is handled as a normal tap.
                _sendMsgEdit.setFocusable(true);
                _sendMsgEdit.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    /**
     * Planned duration in milliseconds, passed to each record's beginProgressTime; only records
     * created after this call use the new value.
     */
    public void setProgressMaxVal(long progressMaxVal) {
        _progressMaxVal = progressMaxVal;
    }

    public void setSelectSvc(Service selSvc) {
        _selSvc = selSvc;
    }

    /**
     * Only true changes the layout: it hides the input row and the record text area, shows the
     * evaluation panel and gives the message area weight 0.6. False just stores the flag, which
     * createSheetRecordItem passes to records created later.
     */
    public void setHasEndSvc(boolean isEndSvc) {
        _hasEndSvc = isEndSvc;

        if (isEndSvc == true) {
            _msgExtendButtons.setVisibility(GONE);
            _addButton.setVisibility(GONE);
            _sendMsgEdit.setVisibility(GONE);
            _msgSendButton.setVisibility(GONE);

            _ll_text_record.setVisibility(GONE);
            _workEvalution.setVisibility(VISIBLE);

            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)_msgMainLayout.getLayoutParams();
            layout.weight = 0.6f;
            _msgMainLayout.setLayoutParams(layout);
            _workEvalution.setSelectService(_selSvc, _selWork);
        }
    }

    /**
     * Sends only to the checked record; when none is checked, or its record id is unknown, no item
     * is created and the typed text stays in the box.
     */
    private void handleSendButtonClick() {
        WorkSheetMsgItem msgItem = createMsgItem(_selWork);
        if (msgItem != null) {
            msgItem.showTextView(_sendMsgEdit.getText().toString());
            _sendMsgEdit.setText("");
        }
    }

    /**
     * Flips the extra buttons between GONE and VISIBLE; an INVISIBLE state counts as not GONE and
     * becomes GONE.
     */
    private void handleAddButtonClick() {
        int visibleState = _msgExtendButtons.getVisibility();
        _msgExtendButtons.setVisibility(visibleState == GONE ? VISIBLE : GONE);
    }

    /**
     * Releases every message and record item and empties both collections; the views themselves
     * stay in the layout.
     */
    public void onDestroy() {
        for (WorkSheetMsgItem msgItem : _lstMsgItem)
            msgItem.onDestroy();

        for (WorkSheetRecordItem recordItem : _mapSheetRecordItem.values())
            recordItem.onDestroy();

        _lstMsgItem.clear();
        _mapSheetRecordItem.clear();
    }

    /**
     * Record ids already in the map are skipped, so calling again with an overlapping list adds
     * only the new records, with one timer and one attachment query for each.
     */
    public void addSheetRecordItem(List<Work> lstWorks) {
        for (Work work : lstWorks) {
            if (_mapSheetRecordItem.containsKey(work.getRecordId()) == false) {
                WorkSheetRecordItem recordItem = createSheetRecordItem(work);

                // The attachment query is sent only after createSheetRecordItem has put the record
                // in the map, so the reply can find the record's strip.
                if (recordItem != null) {
                    recordItem.setOnRecordItemStatusChangeListener(_recordChangeListener);
                    recordItem.beginProgressTime(_progressMaxVal);
                    //从服务器获取附件信息
                    DaoHelper.queryAttachByRecordId(work.getRecordId(), _attachHttpResponse);
                }
            }
        }
    }

    public void setExtendButtonsListener(SendMsgButtonsWidget.ButtonsClickListener listener) {
        _msgExtendButtons.setButtonsClickListener(listener);
    }

    /**
     * createVideoItem, createImageItem and createAudioItem each add a media item for a local path
     * to the checked record; with no checked record they do nothing.
     */
    public void createVideoItem(String path) {
        WorkSheetMsgItem msgItem = createMsgItem(_selWork);
        if (msgItem != null)
            msgItem.showVideo(path);
    }

    public void createImageItem(String path) {
        WorkSheetMsgItem msgItem = createMsgItem(_selWork);
        if (msgItem != null)
            msgItem.showImage(path);
    }

    public void createAudioItem(String path) {
        WorkSheetMsgItem msgItem = createMsgItem(_selWork);
        if (msgItem != null)
            msgItem.showAudio(path);
    }

    /**
     * Returns null when item is null or its record id has no record item. Otherwise it appends a
     * new message item to that record's horizontal strip, tracks it in _lstMsgItem for onDestroy
     * and returns it for the caller to fill.
     */
    private WorkSheetMsgItem createMsgItem(Work item) {
        WorkSheetMsgItem retMsgItem = null;

        if (item != null) {
            WorkSheetRecordItem recordItem = _mapSheetRecordItem.get(item.getRecordId());
            if (recordItem != null) {
                LinearLayout msgLayout = recordItem.getLayoutMsgView();

                WorkSheetMsgItem msgItem = new WorkSheetMsgItem(getContext(), null);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                msgItem.setLayoutParams(param);
                msgItem.setSelWork(item);
                msgLayout.addView(msgItem);
                this.requestLayout();

                _lstMsgItem.add(msgItem);

                retMsgItem = msgItem;
            }
        }

        return retMsgItem;
    }

    /**
     * Builds the record view followed by a HorizontalScrollView that holds a horizontal
     * LinearLayout, and hands that inner layout to the record so createMsgItem can append to it.
     * The inner layout wraps its content, so the strip can grow wider than the screen and scroll.
     */
    private WorkSheetRecordItem createSheetRecordItem(Work workItem) {
        WorkSheetRecordItem retRecordItem = null;

        if (workItem != null) {
            WorkSheetRecordItem recordItem = new WorkSheetRecordItem(getContext(), null);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            recordItem.setLayoutParams(param);
            recordItem.setOrientation(VERTICAL);
            recordItem.showWorkSheet(workItem);

            _workMsgLayout.addView(recordItem);


            HorizontalScrollView scrollView = new HorizontalScrollView(getContext(), null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(params);
            _workMsgLayout.addView(scrollView);

            LinearLayout msgLayout = new LinearLayout(getContext(), null);
            LinearLayout.LayoutParams msgParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            msgLayout.setLayoutParams(msgParam);
            msgLayout.setOrientation(HORIZONTAL);
            scrollView.addView(msgLayout);
            recordItem.setLayoutMsgView(msgLayout);

            // Registering under the record id lets createMsgItem, the duplicate check in
            // addSheetRecordItem and the single-check loop find this record; a Work with the same
            // id replaces the earlier entry.
            _mapSheetRecordItem.put(workItem.getRecordId(), recordItem);
            this.requestLayout();

            // A record created after the service has ended starts with its end button hidden.
            recordItem.setIsEndSvc(_hasEndSvc);
            recordItem.setOnEndServiceCallbackListener(_endServiceListener);

            retRecordItem = recordItem;
        }

        return retRecordItem;
    }
}
