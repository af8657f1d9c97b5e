/*
 * Collects a volunteer's registration form and a portrait photo, and submits both in one upload
 * through VolleyUtils.upLoadImages. onAttach stores the host as a RegisterStepActivity, and
 * onCreateView inflates the layout, binds the annotated fields and creates the Gson instance.
 * Clicks routed through onViewClicked open option pickers, start the camera activity or call
 * register. onActivityResult records the captured portrait path in mPortraitFile, and register
 * will not submit until that is set. register checks the required fields in a fixed order, builds
 * the parameter map and uploads it, then parses the response into AddAgedBean and shows its
 * message in a dialog.
 */
package com.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.base.activity.RegisterStepActivity;
import com.base.utils.PlaceSelectUtil;
import com.base.utils.SpinnerUtil;
import com.google.gson.Gson;
import com.dalmevex.R;
import com.dalmevex.config.HttpUrls;
import com.dalmevex.fragment.BaseFragment;
import com.dalmevex.pojo.AddAgedBean;
import com.dalmevex.utils.FileUtil;
import com.dalmevex.utils.LogUtils;
import com.dalmevex.utils.UIUtil;
import com.dalmevex.utils.VolleyUtils;
import com.dalmevex.widget.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VolunteerRegisterFragment extends BaseFragment {
    /**
     * The same code is passed to startActivityForResult and checked in onActivityResult. If either
     * one changes, the other must change with it.
     */
    private static final int REQUEST_GENERAL = 2103;
    private RegisterStepActivity mFatherActivity;
    private Gson mGson;
    /**
     * This name goes to FileUtil.getSaveFile both when the camera is started and when its result
     * is read, so both calls resolve to the same file.
     */
    private static String PORTRAIT = "portrait2";//头像
    @BindView(R.id.volunteer_rg_tv_name)
    EditText mVolunteerRgTvName;
    @BindView(R.id.volunteer_rg_ed_sex)
    EditText mVolunteerRgEdSex;
    @BindView(R.id.volunteer_rg_ed_age)
    EditText mVolunteerRgEdAge;
    @BindView(R.id.volunteer_rg_ed_idCardNumber)
    EditText mVolunteerRgTvIdCardNumber;
    @BindView(R.id.volunteer_rg_ed_idCardAddress)
    EditText mVolunteerRgEdIdCardAddress;
    @BindView(R.id.volunteer_rg_ed_tel)
    EditText mVolunteerRgEdTel;
    @BindView(R.id.volunteer_rg_ed_unit)
    EditText mVolunteerRgEdUnit;
    @BindView(R.id.volunteer_rg_ed_unitAddress)
    EditText mVolunteerRgEdUnitAddress;
    @BindView(R.id.info_iv_portrait)
    ImageView mInfoIvPortrait;
    @BindView(R.id.info_tv_idCard_left)
    TextView mInfoTvIdCardLeft;
    @BindView(R.id.info_tv_idCard_right)
    TextView mInfoTvIdCardRight;
    @BindView(R.id.info_tv_portrait)
    TextView mInfoTvPortrait;
    @BindView(R.id.volunteer_rg_ed_email)
    EditText mVolunteerRgEdEmail;
    @BindView(R.id.volunteer_rg_ed_landLine)
    EditText mVolunteerRgEdLandLine;
    @BindView(R.id.volunteer_rg_ed_weChat)
    EditText mVolunteerRgEdWeChat;
    @BindView(R.id.info_iv_rightSide)
    ImageView mInfoIvRightSide;
    @BindView(R.id.info_iv_leftSide)
    ImageView mInfoIvLeftSide;
    @BindView(R.id.info_bt_scanIDCard)
    Button mInfoBtScanIDCard;
    @BindView(R.id.volunteer_rg_ed_hasVolunteered)
    EditText mVolunteerRgEdHasVolunteered;
    @BindView(R.id.volunteer_rg_ed_occupation)
    EditText mVolunteerRgEdOccupation;
    @BindView(R.id.volunteer_rg_ed_education)
    EditText mVolunteerRgEdEducation;
    @BindView(R.id.volunteer_rg_tv_address)
    TextView mVolunteerRgTvAddress;
    @BindView(R.id.volunteer_rg_ed_address)
    EditText mVolunteerRgEdAddress;
    @BindView(R.id.volunteer_rg_ed_skill)
    EditText mVolunteerRgEdSkill;
    @BindView(R.id.volunteer_rg_tv_serviceSide)
    TextView mVolunteerRgTvServiceSide;
    @BindView(R.id.volunteer_rg_tv_serviceTime)
    TextView mVolunteerRgTvServiceTime;
    @BindView(R.id.volunteer_rg_ed_volunteerHistory)
    EditText mVolunteerRgEdVolunteerHistory;
    /**
     * Null until a camera result comes back OK with non-null data. register treats null as "no
     * portrait yet". The value is never reset, so a later registration reuses the last portrait.
     */
    private String mPortraitFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_register_volunteer, container, false);
        // Fills every @BindView field from contentView. Those fields can be used only after this
        // call.
        ButterKnife.bind(this, contentView);
        initView();
        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is hosted by any other activity type. The
        // stored reference is used only by getData.
        mFatherActivity = (RegisterStepActivity) context;
    }

    private void initView() {
        // onResponse parses the server reply with this instance.
        mGson = new Gson();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @OnClick({R.id.volunteer_rg_bt_register, R.id.volunteer_rg_tv_serviceSide, R.id.volunteer_rg_tv_serviceTime, R.id.volunteer_rg_tv_address
    , R.id.info_iv_portrait})
    public void onViewClicked(View view) {
        // Only the five ids listed in @OnClick are dispatched here. The side images and the scan
        // button are bound but not listed, so their clicks never reach this method.
        switch (view.getId()) {
            case R.id.volunteer_rg_tv_serviceSide:
                // The TextView is handed to the single-choice popup keyed "serviceSide". register
                // later reads that TextView's text as SERVICESITE.
                SpinnerUtil.showPopupWindow(getActivity(),"serviceSide", mVolunteerRgTvServiceSide);
                break;
            case R.id.volunteer_rg_tv_serviceTime:
                // A multiple-choice popup. Whatever text ends up in this TextView is sent under
                // both SERVICETIME and SERVICETIME01.
                SpinnerUtil.showMultipleChoicePopupWindow(getActivity(),"serviceTime", mVolunteerRgTvServiceTime);
                break;
            case R.id.volunteer_rg_tv_address:
                // A new picker is built on every click. initJsonData must run before
                // showPickerView so the picker has data to show.
                PlaceSelectUtil placeSelectUtil = new PlaceSelectUtil();
                placeSelectUtil.initJsonData(getContext());
                placeSelectUtil.showPickerView(getContext(), mVolunteerRgTvAddress);
                break;
            case R.id.volunteer_rg_bt_register:
                register();
                break;
            case R.id.info_iv_portrait:
                portrait(mInfoIvPortrait);
                break;
            default:
                break;
        }
    }
    public void portrait(View view) {
        // outputFilePath tells the camera activity where to write the image, and that is the file
        // onActivityResult reads back. contentType is fixed to "general".
        Intent intent = new Intent(getContext(), CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getContext().getApplicationContext(), PORTRAIT).getAbsolutePath());
        intent.putExtra("contentType",
                "general");
        startActivityForResult(intent, REQUEST_GENERAL);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, a cancelled capture or null data changes nothing, so
        // mPortraitFile keeps its previous value.
        if (requestCode == REQUEST_GENERAL && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The path is derived again from PORTRAIT rather than taken from the returned
                // intent.
                File portrait = FileUtil.getSaveFile(getActivity().getApplicationContext(), PORTRAIT);
                mPortraitFile = portrait.getAbsolutePath();
                Bitmap bitmap = BitmapFactory.decodeFile(mPortraitFile);
                // If decoding fails, the image view keeps its old picture, but mPortraitFile is
                // already set, so register will still accept and upload the file.
                if (bitmap != null) {
                    mInfoIvPortrait.setImageBitmap(bitmap);
                }
            }
        }
    }

    private void register() {
        // Checks run in this order: portrait, name, ID number, ID address, occupation, address,
        // phone. The first empty one shows its message, passes its field to
        // UIUtil.showSoftInputFromWindow (the portrait check only shows the message) and returns
        // without sending anything.
        if (mPortraitFile == null) {
            showMsg("请添加头像");
            return;
        }
        String name = mVolunteerRgTvName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showMsg("请填写真实姓名");
            UIUtil.showSoftInputFromWindow(getActivity(), mVolunteerRgTvName);
            return;
        }
        // Age and sex are read but not checked, so blank values pass.
        String age = mVolunteerRgEdAge.getText().toString();
        String sex = mVolunteerRgEdSex.getText().toString();
        String idCardNumber = mVolunteerRgTvIdCardNumber.getText().toString();
        if (TextUtils.isEmpty(idCardNumber)) {
            showMsg("请填写身份证号码");
            UIUtil.showSoftInputFromWindow(getActivity(), mVolunteerRgTvIdCardNumber);
            return;
        }
        String idCardAddress = mVolunteerRgEdIdCardAddress.getText().toString();
        if (TextUtils.isEmpty(idCardAddress)) {
            showMsg("请填写身份证住址");
            UIUtil.showSoftInputFromWindow(getActivity(), mVolunteerRgEdIdCardAddress);
            return;
        }
        String occupation = mVolunteerRgEdOccupation.getText().toString();//职业
        if (TextUtils.isEmpty(occupation)) {
            showMsg("请填写职业");
            UIUtil.showSoftInputFromWindow(getActivity(), mVolunteerRgEdOccupation);
            return;
        }
        String unit = mVolunteerRgEdUnit.getText().toString();
        String unitAddress = mVolunteerRgEdUnitAddress.getText().toString();

        // Only the picked region text is required. The detail text may be blank.
        String address = mVolunteerRgTvAddress.getText().toString();
        String addressDetail = mVolunteerRgEdAddress.getText().toString();
        if (TextUtils.isEmpty(address)) {
            showMsg("请填写常住住址");
            UIUtil.showSoftInputFromWindow(getActivity(), mVolunteerRgEdAddress);
            return;
        }
        String tel = mVolunteerRgEdTel.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            showMsg("请填写手机号");
            UIUtil.showSoftInputFromWindow(getActivity(), mVolunteerRgEdTel);
            return;
        }
        String eMail = mVolunteerRgEdEmail.getText().toString();
        String landLine = mVolunteerRgEdLandLine.getText().toString();
        String wechat = mVolunteerRgEdWeChat.getText().toString();
        String educationLevel = mVolunteerRgEdEducation.getText().toString();
        String hasVolunteered = mVolunteerRgEdHasVolunteered.getText().toString();
        String skill = mVolunteerRgEdSkill.getText().toString();
        String serviceSite = mVolunteerRgTvServiceSide.getText().toString();
        String serviceTime = mVolunteerRgTvServiceTime.getText().toString();
        String volunteerHistory = mVolunteerRgEdVolunteerHistory.getText().toString();


        // Keys are the server's field names. Values are strings except DEADLINE, which is an
        // integer.
        Map<String, Object> params = new HashMap<>();

        List<File> files = new ArrayList<>(); // 需要上传的文件
        if (mPortraitFile != null) {
            files.add(new File(mPortraitFile));
        }
        // One tag and one file are sent: HEADPIC and the portrait, which register has already
        // required to be set.
        List<String> tags = new ArrayList<>();
        tags.add("HEADPIC");

        //上传信息列表
        params.put("NAME", name);
        // getText().toString() does not return null, so each guarded key is always put. A blank
        // optional field is sent as an empty string.
        if (age != null)
            params.put("AGE", age);
        if (sex != null)
            params.put("SEX", sex);
        params.put("IDENTITY", idCardNumber);
        params.put("IDADDRESS", idCardAddress);
        if (eMail != null)
            params.put("EMAIL", eMail);
        params.put("PROFESSION", occupation);
        if (unit != null)
            params.put("UNIT", unit);
        // Sent unguarded, alongside UNIT.
        params.put("UNITADDRESS", unitAddress);
        if (hasVolunteered != null)
            params.put("IFVOLUNTEER", hasVolunteered);
        if (educationLevel != null)
            params.put("DIPLOMA", educationLevel);
        // The two parts are joined with no separator. For example, region "A" and detail "B" give
        // "AB", and a blank detail sends just "A".
        params.put("ADDRESS", address + addressDetail);
        params.put("PHONE", tel);
        if (landLine != null)
            params.put("LANDLINE", landLine);
        if (wechat != null)
            params.put("BJFFMF", wechat);
        if (skill != null)
            params.put("SKILL", skill);
        params.put("SERVICESITE", serviceSite);
        // A fixed integer 1 that does not come from the form.
        params.put("DEADLINE", 1);
        if (serviceTime != null)
            params.put("SERVICETIME", serviceTime);
        // The same service-time text goes under both SERVICETIME and SERVICETIME01.
        params.put("SERVICETIME01", serviceTime);
        if (volunteerHistory != null)
            params.put("STRONGPOINT", volunteerHistory);

        // The argument 1 is passed through to VolleyUtils and comes back as id in the
        // callbacks.
        VolleyUtils.upLoadImages(getContext(), HttpUrls.VOLUNTEER_REGISTER, tags, files, params, 1, new VolleyUtils.OnDownDataCompletedListener() {
            @Override
            public void onResponse(String url, int id, String result) {
                // Logs the URL and the raw body under the tag "ssss".
                LogUtils.e("ssss", "地址：" + HttpUrls.VOLUNTEER_REGISTER + "\n" + "结果：" + result);

                // The raw response is shown before parsing. If the body is not valid JSON,
                // fromJson throws. If it is a JSON null, addAgedBean is null and addAgedBean.message
                // throws.
                showMsg(result);
                AddAgedBean addAgedBean = mGson.fromJson(result, AddAgedBean.class);
                // The dialog cannot be cancelled. Its button listener does nothing further, so no
                // navigation follows a reply.
                new AlertDialog(getContext())
                        .builder()
                        .setCancelable(false)
                        .setMsg(addAgedBean.message)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
            }

            @Override
            public void onFailure(String url, int id, String error) {
                // On failure the error is logged and shown, and the form keeps its contents so the
                // user can submit again.
                LogUtils.e("ssss", "地址：" + HttpUrls.VOLUNTEER_REGISTER + "\n" + "结果：" + error);
                showMsg(error);
            }
        });

    }

    public void getData(View view) {
        // Logs the host activity's getInfo(). mFatherActivity is set only in onAttach, so this
        // must not run before attachment.
        LogUtils.e("ssss", "服务中心：" + mFatherActivity.getInfo());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
