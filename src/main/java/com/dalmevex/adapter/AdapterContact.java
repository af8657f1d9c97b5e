/*
 * Binds one contact record to a list row using the ViewHolder passed in. It copies seven fields of
 * a ContactBean into seven TextViews. Tapping the telephone text opens a confirmation dialog. Only
 * the dialog's positive button places the call, through ContactUtil.telephoneCall with the
 * inherited mContext.
 */
package com.dalmevex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.pojo.ContactBean;
import com.dalmevex.utils.ContactUtil;
import com.dalmevex.widget.AlertDialog;

import java.util.List;

public class AdapterContact extends CommonAdapter {

    public AdapterContact(Context context, List mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, Object o) {
        // The cast assumes every item in the list given to the constructor is a ContactBean; any
        // other type throws ClassCastException here.
        final ContactBean bean = (ContactBean) o;
        TextView contactName = holder.getView(R.id.tv_contact_name);
        TextView contactTel = holder.getView(R.id.tv_contact_tel);
        TextView contactPosition = holder.getView(R.id.tv_contact_position);
        TextView contactRelationship = holder.getView(R.id.tv_contact_relationship);
        TextView contactLiveAddress = holder.getView(R.id.tv_contact_live_address);
        TextView contactWorkAddress = holder.getView(R.id.tv_contact_work_address);
        TextView contactCompany = holder.getView(R.id.tv_contact_company);
        contactName.setText(bean.name);
        contactTel.setText(bean.telephone);
        contactPosition.setText(bean.position);
        contactLiveAddress.setText(bean.liveAddress);
        contactWorkAddress.setText(bean.workAddress);
        contactCompany.setText(bean.company);
        contactRelationship.setText(bean.relationship);

        // A new listener is set on each bind, replacing the one from the row's previous item, so a
        // recycled row dials the number of the contact it now shows.
        contactTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String number = bean.telephone;
                // TextUtils.isEmpty covers both null and the empty string, so a contact without a
                // number shows no dialog and the tap does nothing.
                if (!TextUtils.isEmpty(number)) {
                    final AlertDialog dialog = new AlertDialog(mContext);
                    dialog.builder();
                    // The negative button's listener is empty, so only the positive button leads
                    // to a call, using the number captured when the text was tapped.
                    dialog.setCancelable(false).setMsg("确定要拨打该号码？").setPositiveButton("确定",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ContactUtil.telephoneCall(mContext, number);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
                }
            }
        });
    }
}
