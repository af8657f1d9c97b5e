/*
 * Builds list rows for AgedPerson items, reusing a passed-in row view or inflating
 * users_list_item, and fills in the account, name, role and address text. Two image buttons in
 * each row report to one optional OnLocationClickListener: the map icon passes the person's
 * address and the phone icon passes their call number. The listener is set through
 * setOnLocationClickListener and may be set after rows exist, because the click handlers read the
 * field only when tapped.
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

import com.dalmevex.R;
import com.dalmevex.pojo.AgedPerson;

import java.util.List;

public class AgedAdapter extends ArrayAdapter<AgedPerson>{

    public AgedAdapter(@NonNull Context context, List<AgedPerson> data) {
        // The base adapter holds the given list; rows come from its items.
        super(context, R.layout.users_list_item, data);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull  ViewGroup parent) {
        // Android passes a previously returned row as convertView when it can be reused, so only a
        // null one needs inflating. attachToRoot is false because the list attaches the row
        // itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.users_list_item, parent, false);
        }
        // 根据位置获取数据源
        final AgedPerson person = getItem(position);
        // 找到显示内容的视图
        TextView account_n = (TextView) convertView.findViewById(R.id.account_name);
        TextView name_v = (TextView) convertView.findViewById(R.id.name_v);
        TextView address_v = (TextView) convertView.findViewById(R.id.address_v);
        TextView role = (TextView) convertView.findViewById(R.id.role_v);
        ImageView call_phone = (ImageView) convertView.findViewById(R.id.call_phone);
        ImageView map_location = (ImageView) convertView.findViewById(R.id.map_location);
        // 为视图填充数据
        account_n.setText(person.getAccount());
        name_v.setText(person.getUsername());
        role.setText(person.getRole());
        address_v.setText(person.getAddress());

        //处理点击地图事件
        map_location.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                handleMapLocation(person.getAddress());
            }
        });
        //处理拨打电话事件
        call_phone.setOnClickListener((v)->{
            handleCallPhone(person.getCallNo());
        });

        // 返回已填充好数据的视图
        return convertView;
    }

    /**
     * Does nothing when the number is null or no listener is set; an empty string is still
     * forwarded.
     */
    private void handleCallPhone(String cell) {
        if(cell != null && _listener != null){
            _listener.onCallPhone(cell);
        }
    }

    private void handleMapLocation(String address) {
        if(address != null && _listener != null){
            _listener.onClickLocation(address);
        }
    }


    private OnLocationClickListener _listener;

    /**
     * 位置点击监听接口
     */
    public interface OnLocationClickListener {
        void onClickLocation(String addr);

        void onCallPhone(String cell);
    }

    /**
     * 给控件添加监听事件
     */
    public void setOnLocationClickListener(OnLocationClickListener listener) {
        _listener = listener;
    }
}
