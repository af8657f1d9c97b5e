/*
 * Shows one work record passed in the intent under "workrecord". Its sheet number, content,
 * workers, start and end times and address fill the header views, and the back link just finishes.
 * The record's sheet and record ids are then copied into a new Service and a new Work, which are
 * handed together to the WorkEvalution view. Without the record the activity finishes at once and
 * nothing else is set up.
 */
package com.dalmevex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.pojo.Service;
import com.dalmevex.pojo.Work;
import com.dalmevex.pojo.WorkRecord;
import com.dalmevex.utils.DateUtil;
import com.dalmevex.widget.WorkEvalution;

/**
 * 服务评价: one work record with its evaluations, their replies and a new evaluation.
 */
public class EvalutionActivity extends BaseActivity {

    private WorkRecord _workRecord;
    private WorkEvalution _workEvalution;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evalution);
        ((TextView) findViewById(R.id.header_tv_title)).setText("服务评价");
        findViewById(R.id.header_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        _workEvalution = (WorkEvalution) findViewById(R.id.work_evalution);

        _workRecord = (WorkRecord) getIntent().getSerializableExtra("workrecord");
        if (_workRecord == null) {
            // finish() does not end onCreate, so the return is needed; without it every getter
            // below would run on null.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.sheet_no_view)).setText(_workRecord.getSheetNo());
        ((TextView) findViewById(R.id.content_view)).setText(_workRecord.getContent());
        ((TextView) findViewById(R.id.work_user_view)).setText(_workRecord.getWorkUser());
        ((TextView) findViewById(R.id.service_user_view)).setText(_workRecord.getSvcUser());
        ((TextView) findViewById(R.id.start_time_view)).setText(DateUtil.toDateTimeString(_workRecord.getStartDt()));
        ((TextView) findViewById(R.id.end_time_view)).setText(DateUtil.toDateTimeString(_workRecord.getEndDt()));
        ((TextView) findViewById(R.id.service_addr_view)).setText(_workRecord.getAddress());

        // WorkEvalution loads by the sheet and saves against the sheet and the record.
        Service svc = new Service();
        svc.setSheetId(_workRecord.getSheetId());
        svc.setSheetNo(_workRecord.getSheetNo());
        svc.setContent(_workRecord.getContent());
        Work work = new Work();
        work.setSheetId(_workRecord.getSheetId());
        work.setSheetNo(_workRecord.getSheetNo());
        work.setRecordId(_workRecord.getRecordId());
        work.setWorkUser(_workRecord.getWorkUser());
        _workEvalution.setSelectService(svc, work);
    }
}
