/*
 * Lists work sheets as rows showing id, number, content, formatted pre-order time, worker and
 * address, plus a map icon that hands the address to an optional OnSheetLocationClickListener. The
 * adapter also owns the HTTP response handler that loads its data. A caller passes
 * getJsonResponse() to a request, parseResponse turns the JSON body into WorkSheet objects, and
 * onSuccess replaces the adapter's items and refreshes the list. The listener can be set at any
 * time because the click handler reads it only when tapped.
 */
package com.dalmevex.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.dalmevex.R;
import com.dalmevex.pojo.WorkSheet;
import com.dalmevex.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SheetAdapter extends ArrayAdapter<WorkSheet> {

    public SheetAdapter(@NonNull Context context, List<WorkSheet> data) {
        // The base adapter holds the given list; _jsonResponse later replaces its items.
        super(context, R.layout.work_sheet_list_item, data);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull  ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.work_sheet_list_item, parent, false);
        }
        // 根据位置获取数据源
        final WorkSheet sheet = getItem(position);
        String sheetId = sheet.getSheetId();

        // 找到显示内容的视图
        TextView sheet_id = (TextView) convertView.findViewById(R.id.sheet_id_view);
        TextView sheet_no_view = (TextView) convertView.findViewById(R.id.sheet_no_view);
        TextView content_view = (TextView) convertView.findViewById(R.id.content_view);
        TextView pre_order_view = (TextView) convertView.findViewById(R.id.preorder_view);
        TextView service_user_view = (TextView) convertView.findViewById(R.id.service_user_view);
        TextView service_addr_view = (TextView) convertView.findViewById(R.id.service_addr_view);
        ImageView map_location = (ImageView) convertView.findViewById(R.id.map_location);


        // 为视图填充数据
        sheet_id.setText(sheetId);
        sheet_no_view.setText(sheet.getSheetNo());
        content_view.setText(sheet.getContent());
        pre_order_view.setText(DateUtil.toDateTimeString(sheet.getPreOrderDt()));
        service_user_view.setText(sheet.getWorkUser());
        service_addr_view.setText(sheet.getAddress());


        //处理点击地图事件
        map_location.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                handleMapLocation(sheet.getAddress());
            }
        });

        // 返回已填充好数据的视图
        return convertView;
    }

    /**
     * 解析返回的工单的数据
     */
    private BaseJsonHttpResponseHandler<List<WorkSheet>> _jsonResponse = new BaseJsonHttpResponseHandler<List<WorkSheet>>(){
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, List<WorkSheet> response) {
            // clear, addAll and notifyDataSetChanged act on this adapter, so the parsed list fully
            // replaces the old items; an empty parsed list empties the view.
            clear();
            addAll(response);
            notifyDataSetChanged();
        }

        // A failed request leaves the current items in place.
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, List<WorkSheet> response) {
        }

        // Returns an empty list unless the top-level code is 200, and a missing code key throws
        // from getInt out of this method. Each array element is parsed on its own and one that
        // throws is skipped: data with three objects where the second fails gives a list of two.
        @Override
        protected List<WorkSheet> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            List<WorkSheet> list = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(rawJsonData);
            Integer result = jsonObj.getInt("code");
            if (result == 200) {
                JSONArray data = jsonObj.getJSONArray("data");
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        try {
                            WorkSheet sheetObj = new WorkSheet();
                            sheetObj.fromJson(data.getJSONObject(i));
                            list.add(sheetObj);
                        }
                        catch(Exception e){
                            System.out.print(e);
                        }
                    }
                }
            }
            return list;
        }
    };


    /**
     * A sheet with a null address makes the map icon do nothing, as does a missing listener.
     */
    private void handleMapLocation(String address) {
        if(address != null && _listener != null){
            _listener.onClickLocation(address);
        }
    }


    private OnSheetLocationClickListener _listener;

    /**
     * 位置点击监听接口
     */
    public interface OnSheetLocationClickListener {
        void onClickLocation(String addr);
    }

    /**
     * 给控件添加监听事件
     */
    public void setOnSheetLocationClickListener(OnSheetLocationClickListener listener) {
        _listener = listener;
    }

    /**
     * Callers must pass this handler to their request for the adapter to fill itself; the same
     * instance is returned each time.
     */
    public BaseJsonHttpResponseHandler<List<WorkSheet>> getJsonResponse(){
        return _jsonResponse;
    }
}
