/*
 * Shows past evaluations as list rows with user, content, star rating and a reply box, and lets
 * the user submit a reply for an evaluation that has none. A submit sends the text through
 * DaoHelper.responseEvalution with the shared _httpResponse handler. On a 200 reply, that handler
 * posts a message carrying the evaluation id to _msgHandler, which finds the row in _viewMap and
 * locks its reply box and button. _viewMap joins the two halves: getView writes it on each bind
 * and the handler reads it, so only rows bound at some point can be locked.
 */
package com.dalmevex.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.renribex.utils.PromptMessage;
import com.dalmevex.R;
import com.dalmevex.pojo.Evalution;
import com.dalmevex.utils.DaoHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class HisEvalutionAdapter extends ArrayAdapter<Evalution> {
    /**
     * Kept for the toasts shown from the click and response callbacks.
     */
    private Context _context;

    public HisEvalutionAdapter(@NonNull Context context, List<Evalution> data) {
        super(context, R.layout.his_evalution_list_item, data);
        _context = context;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.his_evalution_list_item, parent, false);
        }
        // 根据位置获取数据源
        final Evalution evalution = getItem(position);

        // Remembers the latest view bound for this evaluation id, so the reply result can find the
        // row to lock; a recycled view is first dropped from the id it showed before.
        _viewMap.values().remove(convertView);
        // put replaces any earlier view for this id, so the most recently bound row for an
        // evaluation is the one that gets locked.
        _viewMap.put(evalution.getId(), convertView);
        // 找到显示内容的视图
        TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
        TextView msg_content = (TextView) convertView.findViewById(R.id.msg_content);
        TextView create_time = (TextView) convertView.findViewById(R.id.finish_time);
        final EditText replyMsg = (EditText) convertView.findViewById(R.id.reply_msg);
        TextView replyNameView = (TextView) convertView.findViewById(R.id.replay_name);
        LinearLayout starLayout = (LinearLayout) convertView.findViewById(R.id.star_layout);
        FrameLayout replyButton = (FrameLayout) convertView.findViewById(R.id.reply_button);

        // A reply already exists: show it read-only and hide the button. INVISIBLE keeps the
        // button's space so the row layout does not shift. Otherwise a recycled row is opened
        // again for a new reply.
        if(evalution.getReplyContent()!=null){
            replyMsg.setText(evalution.getReplyContent());
            replyMsg.setEnabled(false);
            replyNameView.setText("回复");
            replyButton.setVisibility(View.INVISIBLE);
        } else {
            replyMsg.setText("");
            replyMsg.setEnabled(true);
            replyButton.setVisibility(View.VISIBLE);
        }

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交回复
                String content = replyMsg.getText().toString();
                // Only a zero-length string is refused; text made only of spaces passes and is
                // sent.
                if(content.isEmpty()){
                    PromptMessage.displayToast(_context,"回复不能为空");
                    return;
                }
                // The result arrives later in _httpResponse, not here; nothing disables the button
                // meanwhile, so it stays usable until the success message locks the row.
                DaoHelper.responseEvalution(evalution.getId(), content, _httpResponse);
            }
        });

        // 为视图填充数据
        user_name.setText(evalution.getUserName());
        msg_content.setText(evalution.getContent());
        create_time.setText("");
        CheckBox star1_view = (CheckBox) convertView.findViewById(R.id.star_1_view);
        CheckBox star2_view = (CheckBox) convertView.findViewById(R.id.star_2_view);
        CheckBox star3_view = (CheckBox) convertView.findViewById(R.id.star_3_view);
        CheckBox star4_view = (CheckBox) convertView.findViewById(R.id.star_4_view);
        CheckBox star5_view = (CheckBox) convertView.findViewById(R.id.star_5_view);

        // Visibility is reset first because a recycled row may have been hidden by a -1 rating.
        // Each case from 0 to 5 sets all five boxes, so no check from a previous item remains. For
        // example, star 3 checks boxes 1 to 3 and clears 4 and 5. A value outside -1 to 5 matches
        // no case and leaves the boxes as they were.
        starLayout.setVisibility(View.VISIBLE);
        switch (evalution.getStar()) {
            case -1:
                starLayout.setVisibility(View.GONE);
                break;
            case 0:
                star1_view.setChecked(false);
                star2_view.setChecked(false);
                star3_view.setChecked(false);
                star4_view.setChecked(false);
                star5_view.setChecked(false);
                break;
            case 1:
                star1_view.setChecked(true);
                star2_view.setChecked(false);
                star3_view.setChecked(false);
                star4_view.setChecked(false);
                star5_view.setChecked(false);
                break;
            case 2:
                star1_view.setChecked(true);
                star2_view.setChecked(true);
                star3_view.setChecked(false);
                star4_view.setChecked(false);
                star5_view.setChecked(false);
                break;
            case 3:
                star1_view.setChecked(true);
                star2_view.setChecked(true);
                star3_view.setChecked(true);
                star4_view.setChecked(false);
                star5_view.setChecked(false);
                break;
            case 4:
                star1_view.setChecked(true);
                star2_view.setChecked(true);
                star3_view.setChecked(true);
                star4_view.setChecked(true);
                star5_view.setChecked(false);
                break;
            case 5:
                star1_view.setChecked(true);
                star2_view.setChecked(true);
                star3_view.setChecked(true);
                star4_view.setChecked(true);
                star5_view.setChecked(true);
                break;
        }

        // 返回已填充好数据的视图
        return convertView;
    }

    /**
     * Keys come from Evalution.getId and must equal the EVALUATE_ID string the server returns, or
     * the handler finds no row to lock.
     */
    private Map<String, View> _viewMap = new HashMap<>();

    /**
     * A Handler made with no arguments runs handleMessage on the Looper of the thread that creates
     * the adapter, and the view changes requested from the HTTP callback are applied there.
     * Message code 1 is the only one handled.
     */
    Handler _msgHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 处理接收到的消息
            switch (msg.what) {
                case 1:
                    //刷新数据
                    String id = msg.getData().getString("id");
                    // The view is looked up by the id from the server response; an id whose
                    // row is no longer shown has no view to lock.
                    View convertView = _viewMap.get(id);
                    if (convertView == null) break;
                    // 找到显示内容的视图
                    final EditText replyMsg = (EditText) convertView.findViewById(R.id.reply_msg);
                    FrameLayout replyButton = (FrameLayout) convertView.findViewById(R.id.reply_button);
                    // Applies the same lock that getView uses for an evaluation that already has a
                    // reply, though the reply label text is left unchanged.
                    replyMsg.setEnabled(false);
                    replyButton.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    /**
     * One instance is shared by every row's submit button, so which row a result applies to comes
     * only from the id in the response.
     */
    private TextHttpResponseHandler _httpResponse = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Expects a body such as {"code":200,"data":{"EVALUATE_ID":"42"}}; any other code
            // shows the server's message field in a failure toast.
            if (responseString != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseString);
                    Integer code = jsonObj.getInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        if (data != null) {
                            String id = data.getString("EVALUATE_ID");
                            // The id travels in a Bundle under the key "id" with what set to 1,
                            // the pair that handleMessage reads.
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle b = new Bundle();
                            b.putString("id",id);
                            msg.setData(b);
                            _msgHandler.sendMessage(msg);
                        }
                        PromptMessage.displayToast(_context, "回复成功 ");
                    } else {
                        PromptMessage.displayToast(_context, "提交回复失败 " + jsonObj.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };


}
