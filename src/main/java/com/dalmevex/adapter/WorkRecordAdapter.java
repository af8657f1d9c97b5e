/*
 * Binds each work record to a list row and, per bind, asks the server for that record's rating.
 * DaoHelper.queryEvalution answers through a callback that posts the first non-negative star value
 * to _msgHandler. The handler looks up whichever row now shows that sheet in _sheetViewMap and
 * ticks that many star boxes. Separately, _jsonResponse parses a record-list reply and replaces
 * the adapter's contents; callers obtain it through getJsonResponse. Clicks on a row's map icon or
 * rating area go to listeners the host registers.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dalmevex.R;
import com.dalmevex.pojo.WorkRecord;
import com.dalmevex.utils.DaoHelper;
import com.dalmevex.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkRecordAdapter extends ArrayAdapter<WorkRecord> {

    /**
     * Null until setOnLocationClickListener is called; map-icon clicks are dropped while it is
     * null.
     */
    private OnLocationClickListener _listener;
    /**
     * Null until setOnClickItemListener is called; clicks on the rating area do nothing while it
     * is null.
     */
    private OnClickItemListener _itemClicklistener;
    /**
     * Maps a sheet id to the row view currently showing it, so a rating that arrives after
     * scrolling lands on the right row or on none. It is read in _msgHandler and written in
     * getView.
     */
    private Map<String, View> _sheetViewMap;

    public WorkRecordAdapter(@NonNull Context context, List<WorkRecord> objects) {
        super(context, R.layout.work_record_list_item, objects);
        this._sheetViewMap = new HashMap<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates only when the list offers no recycled row; otherwise the old row is refilled in
        // place.
        if(convertView == null) {
            convertView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.work_record_list_item, parent, false);
        }
        // Declared final so the click listeners and the HTTP callback below capture this
        // position's record, not whatever the row shows later.
        final WorkRecord record = getItem(position);
        String sheetId = record.getSheetId();
        // A recycled row leaves the sheet it showed before, so a late rating finds no row there.
        _sheetViewMap.values().remove(convertView);
        // If two positions carry the same sheet id, the row bound last wins the entry.
        _sheetViewMap.put(sheetId, convertView);
        TextView recordIdView = convertView.findViewById(R.id.record_id_view);
        TextView sheetNoView = convertView.findViewById(R.id.sheet_no_view);
        TextView contentView = convertView.findViewById(R.id.content_view);
        TextView workUserView = convertView.findViewById(R.id.work_user_view);
        TextView startTimeView = convertView.findViewById(R.id.start_time_view);
        TextView endTimeView = convertView.findViewById(R.id.end_time_view);
        TextView serviceAddrView = convertView.findViewById(R.id.service_addr_view);
        TextView serviceUserView = convertView.findViewById(R.id.service_user_view);
        ImageView mapLocationView = convertView.findViewById(R.id.map_location);
        LinearLayout evalutionLayout = convertView.findViewById(R.id.showEvalution);
        // The record-id field shows the sheet id.
        recordIdView.setText(sheetId);
        sheetNoView.setText(record.getSheetNo());
        contentView.setText(record.getContent());
        workUserView.setText(record.getWorkUser());
        startTimeView.setText(DateUtil.toDateTimeString(record.getStartDt()));
        endTimeView.setText(DateUtil.toDateTimeString(record.getEndDt()));
        serviceUserView.setText(record.getSvcUser());
        serviceAddrView.setText(record.getAddress());
        // The stars stay empty until this record's rating arrives.
        ((CheckBox) convertView.findViewById(R.id.star_1_view)).setChecked(false);
        ((CheckBox) convertView.findViewById(R.id.star_2_view)).setChecked(false);
        ((CheckBox) convertView.findViewById(R.id.star_3_view)).setChecked(false);
        ((CheckBox) convertView.findViewById(R.id.star_4_view)).setChecked(false);
        ((CheckBox) convertView.findViewById(R.id.star_5_view)).setChecked(false);
        // Listeners are rebound on every bind, because a recycled row would otherwise act on the
        // record it showed before.
        mapLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMapLocation(record.getAddress());
            }
        });
        evalutionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_itemClicklistener != null) {
                    _itemClicklistener.OnClickItem(record);
                }
            }
        });
        // A request is sent on each bind, so scrolling a row out and back in queries the rating
        // again.
        DaoHelper.queryEvalution(sheetId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject root = new JSONObject(responseString);
                    int code = root.getInt("code");
                    // Any other code leaves the row with the empty stars set above.
                    if(code == 200) {
                        JSONArray arr = root.getJSONArray("data");
                        if(arr != null) {
                            for(int i=0;i<arr.length();++i) {
                                JSONObject item = arr.getJSONObject(i);
                                if(item != null) {
                                    // A missing "star" key throws; the catch below ends the loop
                                    // and nothing is sent.
                                    int star = item.getInt("star");
                                    // Only the first item with a star of zero or more is used. For
                                    // data [{star:-1},{star:3},{star:5}], 3 is sent and the loop
                                    // stops.
                                    if(star >=0) {
                                        Message msg = new Message();
                                        msg.what = 1;
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("star", star);
                                        // The sheet id travels with the message so the handler can
                                        // find the row by id rather than holding on to this row.
                                        bundle.putString("sheetId", record.getSheetId());
                                        msg.setData(bundle);
                                        _msgHandler.sendMessage(msg);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
        return convertView;
    }

    /**
     * Created with no Looper argument, so it runs on the thread that built the adapter, which is
     * also where getView touches the same rows and map.
     */
    Handler _msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what ==1) {
                Bundle bundle = msg.getData();
                int star = bundle.getInt("star");
                String sheetId = bundle.getString("sheetId");
                // Null when the row showing this sheet has since been recycled to another sheet;
                // the result is then dropped.
                View view = _sheetViewMap.get(sheetId);
                if(view != null) {
                    CheckBox star1View = view.findViewById(R.id.star_1_view);
                    CheckBox star2View = view.findViewById(R.id.star_2_view);
                    CheckBox star3View = view.findViewById(R.id.star_3_view);
                    CheckBox star4View = view.findViewById(R.id.star_4_view);
                    CheckBox star5View = view.findViewById(R.id.star_5_view);
                    // A star value of n checks the first n boxes; for 3, boxes 1–3 are checked and
                    // 4–5 cleared. Values outside 1–5, such as 0 or 7, match no case, so the row
                    // keeps the cleared stars from getView.
                    switch (star) {
                        case 1:
                            star1View.setChecked(true);
                            star2View.setChecked(false);
                            star3View.setChecked(false);
                            star4View.setChecked(false);
                            star5View.setChecked(false);
                            break;
                        case 2:
                            star1View.setChecked(true);
                            star2View.setChecked(true);
                            star3View.setChecked(false);
                            star4View.setChecked(false);
                            star5View.setChecked(false);
                            break;
                        case 3:
                            star1View.setChecked(true);
                            star2View.setChecked(true);
                            star3View.setChecked(true);
                            star4View.setChecked(false);
                            star5View.setChecked(false);
                            break;
                        case 4:
                            star1View.setChecked(true);
                            star2View.setChecked(true);
                            star3View.setChecked(true);
                            star4View.setChecked(true);
                            star5View.setChecked(false);
                            break;
                        case 5:
                            star1View.setChecked(true);
                            star2View.setChecked(true);
                            star3View.setChecked(true);
                            star4View.setChecked(true);
                            star5View.setChecked(true);
                            break;
                    }
                }
            }
        }
    };

    public void setOnClickItemListener(OnClickItemListener listener) {
        this._itemClicklistener = listener;
    }

    private void handleMapLocation(String address) {
        // A null address never reaches the listener.
        if(address != null) {
            if(_listener != null) {
                _listener.onClickLocation(address);
            }
        }
    }

    public void setOnLocationClickListener(OnLocationClickListener listener) {
        this._listener = listener;
    }

    /**
     * One shared handler per adapter; every request given it writes into this adapter.
     */
    private BaseJsonHttpResponseHandler<List<WorkRecord>> _jsonResponse = new BaseJsonHttpResponseHandler<List<WorkRecord>>() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, List<WorkRecord> response) {
            // Clears before adding, so each successful reply replaces the list rather than
            // appending to it.
            WorkRecordAdapter.this.clear();
            WorkRecordAdapter.this.addAll(response);
            WorkRecordAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, List<WorkRecord> errorResponse) {

        }

        @Override
        protected List<WorkRecord> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            List<WorkRecord> list = new ArrayList<>();
            JSONObject root = new JSONObject(rawJsonData);
            int code = root.getInt("code");
            if(code == 200) {
                JSONArray arr = root.getJSONArray("data");
                if(arr != null) {
                    for(int i=0;i<arr.length();++i) {
                        // Each item is parsed on its own, so one bad item is skipped while the
                        // rest are kept.
                        try {
                            WorkRecord workData = new WorkRecord();
                            workData.fromJson(arr.getJSONObject(i));
                            list.add(workData);
                        }catch (Exception e) {
                            System.out.print(e);
                        }
                    }
                }
            }
            return list;
        }
    };

    /**
     * Returns the same instance every time, not a new handler per request.
     */
    public BaseJsonHttpResponseHandler<List<WorkRecord>> getJsonResponse() {
        return this._jsonResponse;
    }

    public interface OnLocationClickListener {
        void onClickLocation(String address);
    }

    public interface OnClickItemListener {
        void OnClickItem(WorkRecord workRecord);
    }
}
