/*
 * Shows the evaluation history for a selected service sheet and lets the user submit a new
 * evaluation with an optional 1–5 star rating. setSelectService stores the service and work, then
 * loadEvalution queries the server. Its callback fills the shared list and posts message 2, so
 * _msgHandler sorts the list into the adapter and hides the star row once history exists. The save
 * button turns the checked stars into a count and submits through DaoHelper; a 200 reply posts
 * message 1, which clears the text box and reloads the history. The star checkboxes are chained so
 * that the checked ones form a run starting at star 1.
 */
package com.dalmevex.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.renribex.utils.PromptMessage;
import com.dalmevex.NurseApp;
import com.dalmevex.R;
import com.dalmevex.adapter.HisEvalutionAdapter;
import com.dalmevex.pojo.Evalution;
import com.dalmevex.pojo.Service;
import com.dalmevex.pojo.Work;
import com.dalmevex.utils.DaoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkEvalution extends LinearLayout{

    @BindView(R.id.his_msg_list)
    ListView                _lstView;
    @BindView(R.id.star_layout)
    LinearLayout            _starLayout;
    @BindView(R.id.star_1_view)
    CheckBox                _start1V;
    @BindView(R.id.star_2_view)
    CheckBox                _start2V;
    @BindView(R.id.star_3_view)
    CheckBox                _start3V;
    @BindView(R.id.star_4_view)
    CheckBox                _start4V;
    @BindView(R.id.star_5_view)
    CheckBox                _start5V;
    @BindView(R.id.msgEdit)
    EditText                _msgEdit;
    @BindView(R.id.saveMsg)
    Button                  _saveBut;

    private Service               _svcObj;
    private Work                  _selWork;
    private HisEvalutionAdapter   _adapter;
    /**
     * Filled by the query callback and read only by _msgHandler on message 2, so the adapter gets
     * the list only after parsing has finished.
     */
    private List<Evalution> list = new ArrayList<>();
    private Context               _context ;

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds this
     * view; both HTTP callbacks route their UI work through it by message code.
     */
    Handler _msgHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){ //保存成功
                _msgEdit.setText("");
                loadEvalution();
            } else if(msg.what == 2){//加载数据成功
                // Sorting happens here, not during parsing, in whatever order
                // Evalution.EvalutionCompare defines.
                Collections.sort(list, new Evalution.EvalutionCompare());
                _adapter.clear();
                _adapter.addAll(list);
                _adapter.notifyDataSetChanged();
                // Once any history entry is shown the star row is hidden, which matches
                // handleSaveMsg sending level -1 whenever the list view has rows; an empty history
                // shows it again.
                if(_adapter.getCount() > 0){
                    _starLayout.setVisibility(GONE);
                } else {
                    _starLayout.setVisibility(VISIBLE);
                }
            }
        }
    };

    /**
     * Both selections are stored even when ser is null, but loading needs a service because
     * loadEvalution reads _svcObj.getSheetId(); _selWork is used only when saving.
     */
    public void setSelectService(Service ser,Work w){
        _svcObj = ser;
        _selWork = w;
        if(ser == null) return ;
        // load data
        loadEvalution();
    }

    public WorkEvalution(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true adds the layout's children to this LinearLayout, so
        // ButterKnife.bind(this) can find them; binding before this line would fail on the
        // required views.
        LayoutInflater.from(context).inflate(R.layout.work_evalution_layout,this,true);
        _context = context;
        ButterKnife.bind(this);
        // The adapter starts empty and is refilled only from _msgHandler message 2.
        _adapter = new HisEvalutionAdapter(_context,new ArrayList<Evalution>());
        _lstView.setAdapter(_adapter);
        _saveBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSaveMsg();
            }
        });
        // Unchecking star 1 clears every higher star. CompoundButton.setChecked notifies listeners
        // only on a real state change, so each cascade stops once nothing changes.
        _start1V.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    _start2V.setChecked(false);
                    _start3V.setChecked(false);
                    _start4V.setChecked(false);
                    _start5V.setChecked(false);
                }
            }
        });

        // Checking star N checks all lower stars, and unchecking it clears all higher ones; for
        // example, tapping star 4 from empty also checks stars 1–3, giving a rating of 4.
        _start2V.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    _start3V.setChecked(false);
                    _start4V.setChecked(false);
                    _start5V.setChecked(false);
                }else{
                    _start1V.setChecked(true);
                }
            }
        });

        _start3V.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    _start4V.setChecked(false);
                    _start5V.setChecked(false);
                }else{
                    _start1V.setChecked(true);
                    _start2V.setChecked(true);
                }
            }
        });

        _start4V.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    _start5V.setChecked(false);
                }else{
                    _start1V.setChecked(true);
                    _start2V.setChecked(true);
                    _start3V.setChecked(true);
                }
            }
        });

        // Star 5 has no higher star, so only the checked case needs handling.
        _start5V.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    _start1V.setChecked(true);
                    _start2V.setChecked(true);
                    _start3V.setChecked(true);
                    _start4V.setChecked(true);

                }
            }
        });
    }

    private void handleSaveMsg(){
        String txt = _msgEdit.getText().toString();
        // Star 1 sets the base of 1 and each higher checked star adds one, so stars 1–3 checked
        // gives 3, and no stars gives 0.
        int stars = 0;
        if(_start1V.isChecked()) stars = 1;
        if(_start2V.isChecked()) stars++;
        if(_start3V.isChecked()) stars++;
        if(_start4V.isChecked()) stars++;
        if(_start5V.isChecked()) stars++;
        // follow-up messages carry no star level
        int auditLevel = stars;
        // A non-empty history makes this a follow-up, sent with -1 instead of the count.
        if(_lstView.getCount() > 0) auditLevel = -1;

        // Without both a service and a work record nothing is sent; the text and stars stay as
        // they are.
        if(_svcObj != null && _selWork != null){
            // The account id comes from the application's login account, and the reply goes to
            // _responseHandler.
            DaoHelper.submitEvalution(((NurseApp)_context.getApplicationContext()).getLoginAccount().getId(), txt, auditLevel, _svcObj.getSheetId(), _selWork.getRecordId(), _responseHandler);
        }
    }

    private TextHttpResponseHandler _responseHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // A failure only shows a toast with the throwable's message; the text box keeps its
            // content so the user can try again.
            PromptMessage.displayToast(_context,"提交失败 "+throwable.getMessage());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            if(responseString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    Integer code = jsonObject.getInt("code");
                    // The body is JSON with an integer "code": 200 means saved, and any other code
                    // shows the server's "message".
                    switch (code) {
                        case 200: {
                            PromptMessage.displayToast(_context,"提交评价成功 ");
                            //重新加载数据
                            _msgHandler.sendEmptyMessage(1);
                        }
                        break;
                        default:
                            PromptMessage.displayToast(_context,"提交评价失败 "+jsonObject.getString("message"));
                            break;
                    }
                } catch (Exception ev) {
                    // Parse errors, including a missing "code" key that makes getInt throw, are
                    // only printed, and the user sees no toast.
                    ev.printStackTrace();
                }
            }
        }
    };

    /**
     * Queries all evaluations for the current sheet and parses them into list. Failures are
     * ignored, so the view keeps its previous entries.
     */
    private void loadEvalution(){
        DaoHelper.queryEvalution(_svcObj.getSheetId(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if(responseString != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        Integer code = jsonObject.getInt("code");
                        switch (code) {
                            case 200: {
                                // The list is cleared only on a 200 reply; if parsing then throws,
                                // message 2 is not sent and the adapter keeps its old entries.
                                list.clear();
                                JSONArray data = jsonObject.getJSONArray("data");
                                if (data != null) {
                                    for(int j = 0; j < data.length() ; j++){
                                        JSONObject obj = data.getJSONObject(j);
                                        if(obj != null){
                                            Evalution ev = new Evalution();
                                            ev.fromJson(obj);
                                            list.add(ev);
                                        }
                                    }
                                }
                                // Sent even when data is empty, which empties the adapter and
                                // shows the star row.
                                _msgHandler.sendEmptyMessage(2);
                            }
                            break;
                        }
                    } catch (Exception ev) {
                        ev.printStackTrace();
                    }
                }
            }
        });
    }

}
