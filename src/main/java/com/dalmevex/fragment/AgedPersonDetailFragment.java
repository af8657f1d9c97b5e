/*
 * Displays an elderly person's details in two switchable panes. The personal-information pane is
 * filled from a JSON string passed as a fragment argument, and the contacts pane is fetched from
 * the server on demand. newInstance stores the JSON under "AgedDetail", and onCreateView parses it
 * into mAgedBean through bindData and registers the radio-group listener. Selecting the contact
 * button calls getContactInfo, which reads the elder id from mAgedBean, posts the request and
 * fills the list. The root view is cached and reused, so bindData and initEvent run only on the
 * first onCreateView.
 */
package com.dalmevex.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dalmevex.R;
import com.dalmevex.adapter.AdapterContact;
import com.dalmevex.config.Constants;
import com.dalmevex.pojo.AgedDetail;
import com.dalmevex.pojo.Contact;
import com.dalmevex.pojo.ContactBean;
import com.dalmevex.utils.LogUtils;
import com.dalmevex.utils.VolleyUtils;
import com.dalmevex.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgedPersonDetailFragment extends MyBaseFragment {

    @BindView(R.id.cb_info)
    RadioButton mCb_info;
    @BindView(R.id.cb_contact_info)
    RadioButton mCb_contact_info;
    @BindView(R.id.rg_info)
    RadioGroup mRg_info;
    @BindView(R.id.aged_info_iv_portrait)
    ImageView mAged_info_iv_portrait;
    @BindView(R.id.aged_info_iv_cert_front)
    ImageView mAged_info_iv_cert_front;
    @BindView(R.id.aged_info_tv_cert_front)
    TextView mAged_info_tv_cert_front;
    @BindView(R.id.aged_info_iv_backSide)
    ImageView mAged_info_iv_backSide;
    @BindView(R.id.aged_info_tv_backSide)
    TextView mAged_info_tv_backSide;
    @BindView(R.id.aged_info_tv_name)
    TextView mAged_info_tv_name;
    @BindView(R.id.aged_info_tv_account)
    TextView mAged_info_tv_account;
    @BindView(R.id.aged_info_tv_level)
    TextView mAged_info_tv_level;
    @BindView(R.id.aged_info_tv_sex)
    TextView mAged_info_tv_sex;
    @BindView(R.id.aged_info_tv_age)
    TextView mAged_info_tv_age;
    @BindView(R.id.aged_info_tv_address)
    TextView mAged_info_tv_address;
    @BindView(R.id.aged_info_tv_cert_type)
    TextView mAged_info_tv_cert_type;
    @BindView(R.id.aged_info_tv_cert_number)
    TextView mAged_info_tv_cert_number;
    @BindView(R.id.aged_info_tv_nationality)
    TextView mAged_info_tv_nationality;
    @BindView(R.id.aged_info_tv_life_status)
    TextView mAged_info_tv_life_status;
    @BindView(R.id.aged_info_tv_hobby)
    TextView mAged_info_tv_hobby;
    private Gson mGson = new Gson();
    /**
     * Holds the raw JSON argument as text; bindData parses it into mAgedBean.
     */
    private String mAgedDetail;
    /**
     * The cached inflated layout. It is non-null after the first onCreateView, and later calls
     * reuse it instead of inflating and binding again.
     */
    private View mRootView;
    @BindView(R.id.ll_text_info)
    LinearLayout mLl_text_info;
    @BindView(R.id.rv_portrait)
    RelativeLayout mRv_portrait;
    @BindView(R.id.ll_contact_info)
    LinearLayout mLl_contact_info;
    @BindView(R.id.lv_contact)
    MyListView mLv_contact;
    /**
     * The parsed detail object. getContactInfo reads the elder id from it, so the contact request
     * depends on bindData having parsed the JSON first.
     */
    private AgedDetail mAgedBean;
    /**
     * Replaced with a fresh object for every contact in a response; the list built in
     * getContactInfo holds all the entries.
     */
    private ContactBean mContactBean;

    /**
     * The JSON travels in the arguments bundle rather than a constructor parameter, so it is still
     * available when the fragment is re-created.
     */
    public static AgedPersonDetailFragment newInstance(String agedBean) {
        AgedPersonDetailFragment fragment = new AgedPersonDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("AgedDetail", agedBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_agedperson_detail, container, false);
            ButterKnife.bind(this, mRootView);
            mAgedDetail = getArguments().getString("AgedDetail");
            try {
                // A failure while parsing or filling the views is caught here, so initEvent still
                // registers the pane listener.
                bindData(mAgedDetail);
            } catch (Exception e) {

            }
            initEvent();
        } else {
            // A cached view may still be attached to its previous container. Detaching it first
            // lets the caller add it again without a child-already-has-a-parent error.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    protected View getChildView(LayoutInflater inflater, ViewGroup container) {
        // Returns null because this fragment builds its view in its own onCreateView.
        return null;
    }

    @Override
    protected void viewInit() {
        super.viewInit();
    }

    private void bindData(String agedDetail) {
        // Maps the level codes "1" to "5" to the labels shown. A code outside that set makes get
        // return null, which leaves the level text empty.
        Map<String, String> levelMap = new HashMap<>();
        levelMap.put("1", "自理");
        levelMap.put("2", "半护");
        levelMap.put("3", "全护");
        levelMap.put("4", "特护");
        levelMap.put("5", "专护");
        mAgedBean = mGson.fromJson(agedDetail, AgedDetail.class);
        // Concatenating with "" shows a missing field as the text "null" instead of throwing.
        mAged_info_tv_name.setText("" + mAgedBean.data.NAME);
        mAged_info_tv_account.setText("" + mAgedBean.data.ACCOUNT);
        // LEVEL is turned into a string key first, so a numeric level of 3 looks up "3".
        mAged_info_tv_level.setText(levelMap.get("" + mAgedBean.data.LEVEL));
        mAged_info_tv_sex.setText("" + mAgedBean.data.SEX);
        mAged_info_tv_age.setText("" + mAgedBean.data.BIRTHDAY);
        mAged_info_tv_address.setText("" + mAgedBean.data.ADDRESS);
        mAged_info_tv_cert_number.setText("" + mAgedBean.data.IDENTITY);
        mAged_info_tv_nationality.setText("" + mAgedBean.data.NATION);
        mAged_info_tv_life_status.setText("" + mAgedBean.data.LIFESTATUS);
        mAged_info_tv_hobby.setText("" + mAgedBean.data.HOBBY);
        // Each ID photo is loaded only when its URL is non-empty, and only then is its caption
        // hidden, so the caption stays visible when there is no picture. acc_img serves as the
        // placeholder, fallback and error image.
        if (!TextUtils.isEmpty(mAgedBean.data.IDENTITYPICF)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.acc_img).fallback(R.mipmap.acc_img).error(R.mipmap.acc_img);
            Glide.with(getActivity()).load(mAgedBean.data.IDENTITYPICF).apply(options).into(mAged_info_iv_cert_front);
            mAged_info_tv_cert_front.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mAgedBean.data.IDENTITYPICB)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.acc_img).fallback(R.mipmap.acc_img).error(R.mipmap.acc_img);
            Glide.with(getActivity()).load(mAgedBean.data.IDENTITYPICB).apply(options).into(mAged_info_iv_backSide);
            mAged_info_tv_backSide.setVisibility(View.GONE);
        }
        // The portrait uses the launcher icon as its placeholder, fallback and error image, and
        // has no caption to hide.
        if (!TextUtils.isEmpty(mAgedBean.data.FACEPIC)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_launcher).fallback(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher);
            Glide.with(getActivity()).load(mAgedBean.data.FACEPIC).apply(options).into(mAged_info_iv_portrait);
        }
    }

    private void initEvent() {
        // Switching panes only toggles visibility, so the information views keep their content.
        mRg_info.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.cb_info:
                        mLl_contact_info.setVisibility(View.GONE);
                        mRv_portrait.setVisibility(View.VISIBLE);
                        mLl_text_info.setVisibility(View.VISIBLE);
                        break;
                    case R.id.cb_contact_info:
                        // The contacts are requested again every time this button is selected, and
                        // the pane is shown before the response arrives.
                        getContactInfo();
                        mLl_contact_info.setVisibility(View.VISIBLE);
                        mRv_portrait.setVisibility(View.GONE);
                        mLl_text_info.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    private void getContactInfo() {
        // The elder id from the parsed detail goes into the URL path. The base comes from
        // Constants.getBaseUrl(false), and the request parameters are empty.
        String url = Constants.getBaseUrl(false)
                + "appElderuser/elder-contact/" + mAgedBean.data.ELDERUSER_ID;
        HashMap<String, Object> urlParams = new HashMap<String, Object>();
        // VolleyUtils reports back through the listener: onResponse parses the body, and onFailure
        // shows the error message.
        VolleyUtils.postRequest(getContext(), url, urlParams, 0, 1,
                new VolleyUtils.OnDownDataCompletedListener() {

                    @Override
                    public void onResponse(String url, int statusCode,
                                           String json) {
                        LogUtils.e("ssss", "联系人详情：" + json);
                        Contact contact = mGson.fromJson(json, Contact.class);
                        // Only a code of 200 fills the list; any other code shows the server's
                        // message instead.
                        if (contact.code == 200) {
                            List<ContactBean> contactBeans = new ArrayList<>();
                            // Each server contact becomes one ContactBean whose fields are
                            // concatenated with "", so a missing value appears as "null". For
                            // example, three entries in data produce three list rows.
                            for (int i = 0; i < contact.data.size(); i++) {
                                mContactBean = new ContactBean();
                                mContactBean.name = contact.data.get(i).NAME + "";
                                mContactBean.relationship = contact.data.get(i).RELATION + "";
                                mContactBean.company = contact.data.get(i).UNIT + "";
                                mContactBean.position = contact.data.get(i).JOB + "";
                                mContactBean.workAddress = contact.data.get(i).WORKADDR + "";
                                mContactBean.telephone = contact.data.get(i).PHONE + "";
                                mContactBean.liveAddress = contact.data.get(i).LIVEADDR + "";
                                contactBeans.add(mContactBean);
                            }
                            // Each successful response creates a new adapter, which replaces the
                            // list's previous contents.
                            AdapterContact adapterContact = new AdapterContact(getContext(), contactBeans, R.layout.item_adapter_contact);
                            mLv_contact.setAdapter(adapterContact);
                        } else {
                            showMsg(contact.message);
                        }

                    }

                    @Override
                    public void onFailure(String url, int statusCode,
                                          String strMsg) {
                        // A request failure shows the message string that VolleyUtils passes to
                        // onFailure.
                        showMsg(strMsg);
                    }
                }
        );
    }
}
