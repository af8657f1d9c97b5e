/*
 * Nurse registration form bound with ButterKnife. Picker fields open SpinnerUtil popups, and three
 * image slots start the OCR camera, which writes to fixed file names in the app save area. On
 * return, each shot is decoded into its ImageView. A card-front shot also goes to the OCR SDK,
 * whose callback fills the number, name, card address, sex and age fields. register checks the
 * text fields in screen order and then the three captures, stops at the first gap with a toast,
 * and ends with a local message.
 */
package com.base.fragment;

import android.app.Activity;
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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.base.utils.SpinnerUtil;
import com.dalmevex.R;
import com.dalmevex.fragment.BaseFragment;
import com.dalmevex.utils.FileUtil;
import com.dalmevex.utils.LogUtils;
import com.dalmevex.utils.UIUtil;

import java.io.File;
import java.util.Calendar;

/**
 * Registration form for a nurse (护理人员): service centre, type and sex pickers, account and
 * password, personal fields, and the ID card and portrait captures; the card front is read by OCR.
 * No nurse registration endpoint exists, so a complete form ends in the local confirmation.
 */
public class NurseRegisterFragment extends BaseFragment {

    /**
     * View fields are bound in onCreateView and nulled again on unbind. The OCR callback reads
     * that null to tell that the view is gone.
     */
    TextView mNurseRgTvServiceCenter;
    TextView mNurseRgTvType;
    TextView mNurseRgTvSex;
    EditText mNurseRgEdPwd;
    EditText mNurseRgEdPwdConfirm;
    EditText mNurseRgEdName;
    EditText mNurseRgEdTel;
    EditText mNurseRgEdIdCardNumber;
    EditText mNurseRgEdAddress;
    EditText mNurseRgEdEmail;
    EditText mNurseRgEdRemark;
    Button mNurseRgBtCommit;
    Button mInfoBtScanIDCard;
    ImageView mInfoIvRightSide;
    ImageView mInfoIvLeftSide;
    ImageView mInfoIvPortrait;
    EditText mNurseRgEdAccount;
    EditText mNurseRgEdAge;
    EditText mNurseRgEdIdCardAddress;

    private Unbinder mUnbinder;

    /**
     * Absolute path of each capture, set after a RESULT_OK camera return even if decoding failed.
     * register treats null as not yet taken.
     */
    private String mRightFile;
    private String mLeftFile;
    private String mPortraitFile;

    /**
     * Request codes that route camera results in onActivityResult.
     */
    private static final int REQUEST_LEFT_SIDE = 3101;
    private static final int REQUEST_RIGHT_SIDE = 3102;
    private static final int REQUEST_GENERAL = 3103;

    /**
     * Base names of the capture files. The same name builds the output path in startCamera and the
     * read-back path in showCapture, so the two must agree.
     */
    private static String LEFT_SIDE = "fanmian3";
    private static String PORTRAIT = "portrait3";
    private static String RIGHT_SIDE = "zhengmian3";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_nurse, container, false);
        // Binds the view fields to the inflated layout and keeps the Unbinder for onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        // The sex picker is not wired by the binding.
        mNurseRgTvSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        return view;
    }

    /**
     * Showing or hiding the fragment needs no refresh.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing mUnbinder prevents a second unbind, which the binding rejects with
        // IllegalStateException.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Single click entry for the form. The scan button and the front image both start the
     * card-front capture.
     */
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.nurse_rg_tv_service_center:
                SpinnerUtil.showPopupWindow(getActivity(), "serviceCenter", mNurseRgTvServiceCenter);
                break;
            case R.id.nurse_rg_tv_type:
                SpinnerUtil.showPopupWindow(getActivity(), "type", mNurseRgTvType);
                break;
            case R.id.nurse_rg_tv_sex:
                SpinnerUtil.showPopupWindow(getActivity(), "sex", mNurseRgTvSex);
                break;
            case R.id.info_bt_scanIDCard:
            case R.id.info_iv_rightSide:
                scanRightSide();
                break;
            case R.id.info_iv_leftSide:
                scanLeftSide();
                break;
            case R.id.info_iv_portrait:
                portrait();
                break;
            case R.id.nurse_rg_bt_commit:
                register();
                break;
            default:
                break;
        }
    }

    /**
     * Tells the OCR CameraActivity where to write and what kind of shot to frame. The result
     * returns to onActivityResult under requestCode.
     */
    private void startCamera(String name, String contentType, int requestCode) {
        Intent intent = new Intent(getContext(), CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtil.getSaveFile(getActivity().getApplicationContext(), name).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, contentType);
        startActivityForResult(intent, requestCode);
    }

    public void scanRightSide() {//扫描正面
        startCamera(RIGHT_SIDE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT, REQUEST_RIGHT_SIDE);
    }

    public void scanLeftSide() {//扫描反面
        startCamera(LEFT_SIDE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK, REQUEST_LEFT_SIDE);
    }

    public void portrait() {//拍摄头像
        startCamera(PORTRAIT, CameraActivity.CONTENT_TYPE_GENERAL, REQUEST_GENERAL);
    }

    /**
     * Reads back the file the camera wrote for name. The path is returned even when decoding
     * yields null, in which case the old image stays.
     */
    private String showCapture(String name, ImageView target) {
        String path = FileUtil.getSaveFile(getActivity().getApplicationContext(), name).getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture, or no result intent, leaves the stored path and image unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_RIGHT_SIDE) {
            mRightFile = showCapture(RIGHT_SIDE, mInfoIvRightSide);
            // OCR runs only when the camera reports that it framed a card front.
            if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE))) {
                recIDCard("front", mRightFile);
            }
        } else if (requestCode == REQUEST_LEFT_SIDE) {
            mLeftFile = showCapture(LEFT_SIDE, mInfoIvLeftSide);
        } else if (requestCode == REQUEST_GENERAL) {
            mPortraitFile = showCapture(PORTRAIT, mInfoIvPortrait);
        }
    }

    /** Fills number, name, card address, sex and age from the card front. */
    private void recIDCard(String idCardSide, String filePath) {//识别身份证
        // Sends the captured file as the given side, with orientation detection on and image
        // quality 95.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        param.setIdCardSide(idCardSide);
        param.setDetectDirection(true);
        param.setImageQuality(95);

        // The result arrives later, when the view may already be unbound; that is why a bound
        // field is checked for null.
        OCR.getInstance(getActivity()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result == null || mNurseRgEdName == null) {
                    return;
                }
                LogUtils.e("sss", "身份证信息：" + result.toString());
                // Prefixing "" turns a null part into the text "null". A number of 6 characters or
                // fewer, "null" included, counts as failed.
                String idNum = "" + result.getIdNumber();
                if (idNum.length() <= 6) {
                    showMsg("身份证号识别失败请重试");
                    return;
                }
                mNurseRgEdIdCardNumber.setText(idNum);
                String name = "" + result.getName();
                // Filling stops at the first failed field, so the fields after it keep their
                // earlier values.
                if (TextUtils.isEmpty(name) || name.equals("null")) {
                    showMsg("姓名识别失败请重试");
                    return;
                }
                mNurseRgEdName.setText(name);
                String addr = "" + result.getAddress();
                if (TextUtils.isEmpty(addr) || addr.equals("null")) {
                    showMsg("证件地址识别失败请重试");
                    return;
                }
                mNurseRgEdIdCardAddress.setText(addr);
                String gender = "" + result.getGender();
                // Sex is optional: a missing value is neither shown nor reported.
                if (!TextUtils.isEmpty(gender) && !gender.equals("null")) {
                    mNurseRgTvSex.setText(gender);
                }
                String birthday = "" + result.getBirthday();
                // Needs at least 8 characters starting with a 4-digit year. For "19800101" the age
                // is the current year minus 1980, whether or not this year's birthday has passed.
                if (birthday.length() >= 8 && TextUtils.isDigitsOnly(birthday.substring(0, 4))) {
                    int year = Integer.parseInt(birthday.substring(0, 4));
                    mNurseRgEdAge.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - year));
                } else {
                    showMsg("出生日期识别失败请重试");
                }
            }

            @Override
            public void onError(OCRError error) {
                // OCR errors are logged and shown as they are in a toast.
                LogUtils.e("sss", error.toString());
                showMsg(error.toString());
            }
        });
    }

    /**
     * For text that is blank after trimming, this toasts msg and returns true. For an EditText, it
     * also passes the field to UIUtil.showSoftInputFromWindow.
     */
    private boolean isEmpty(TextView view, String msg) {
        if (TextUtils.isEmpty(view.getText().toString().trim())) {
            showMsg(msg);
            if (view instanceof EditText) {
                UIUtil.showSoftInputFromWindow(getActivity(), (EditText) view);
            }
            return true;
        }
        return false;
    }

    private void register() {
        // The || chain stops at the first empty field, so each attempt shows one toast, in screen
        // order.
        if (isEmpty(mNurseRgTvServiceCenter, "请选择所属服务中心")
                || isEmpty(mNurseRgTvType, "请选择人员类型")
                || isEmpty(mNurseRgEdAccount, "请填写登录账号")
                || isEmpty(mNurseRgEdPwd, "请填写密码")
                || isEmpty(mNurseRgEdPwdConfirm, "请确认密码")) {
            return;
        }
        // Compared without trimming, so a trailing space makes the two passwords differ.
        if (!mNurseRgEdPwd.getText().toString().equals(mNurseRgEdPwdConfirm.getText().toString())) {
            showMsg("两次输入的密码不一致");
            UIUtil.showSoftInputFromWindow(getActivity(), mNurseRgEdPwdConfirm);
            return;
        }
        if (isEmpty(mNurseRgEdName, "请填写真实姓名")
                || isEmpty(mNurseRgTvSex, "请选择性别")
                || isEmpty(mNurseRgEdIdCardNumber, "请填写身份证号码")
                || isEmpty(mNurseRgEdIdCardAddress, "请填写身份证住址")
                || isEmpty(mNurseRgEdAddress, "请填写常住住址")
                || isEmpty(mNurseRgEdTel, "请填写手机号")) {
            return;
        }
        // A set path only means the camera returned OK for that slot.
        if (mRightFile == null) {
            showMsg("请添加身份证正面");
            return;
        }
        if (mLeftFile == null) {
            showMsg("请添加身份证反面");
            return;
        }
        if (mPortraitFile == null) {
            showMsg("请添加头像");
            return;
        }
        // The form ends with this local confirmation; nothing is sent from here.
        showMsg("申请已提交");
    }
}
