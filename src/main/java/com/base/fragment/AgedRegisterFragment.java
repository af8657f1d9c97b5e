/*
 * Registers an elderly person from a form that is filled by hand or, for several fields, by OCR of
 * an ID card front, plus three photos: card front, card back and portrait. Each photo action opens
 * the SDK camera screen with a fixed output path and its own request code. onActivityResult
 * rebuilds that same path, shows the bitmap and stores the path in a field, and for the front it
 * also runs recIDCard, whose callback writes recognised values into the form. register checks the
 * pickers, text fields and all three stored paths in turn, then sends a multipart upload of form
 * data and images.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.base.utils.SpinnerUtil;
import com.dalmevex.R;
import com.dalmevex.config.Constants;
import com.dalmevex.pojo.AddAgedBean;
import com.dalmevex.fragment.BaseFragment;
import com.dalmevex.utils.FileUtil;
import com.dalmevex.utils.LogUtils;
import com.dalmevex.utils.PopUtil;
import com.dalmevex.utils.UIUtil;
import com.dalmevex.utils.VolleyUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgedRegisterFragment extends BaseFragment {

    @BindView(R.id.info_bt_scanIDCard)
    Button mInfoBtScanIDCard;
    @BindView(R.id.info_iv_rightSide)
    ImageView mInfoIvRightSide;
    @BindView(R.id.info_iv_leftSide)
    ImageView mInfoIvLeftSide;
    @BindView(R.id.info_iv_portrait)
    ImageView mInfoIvPortrait;
    @BindView(R.id.aged_rg_tv_serviceCenter)
    TextView mAgedRgTvServiceCenter;
    @BindView(R.id.aged_rg_ed_account)
    EditText mAgedRgEdAccount;
    @BindView(R.id.aged_rg_ed_name)
    EditText mAgedRgEdName;
    @BindView(R.id.aged_rg_ed_ethnic)
    EditText mAgedRgEdEthnic;
    @BindView(R.id.aged_rg_ed_birthday)
    EditText mAgedRgEdBirthday;
    @BindView(R.id.aged_rg_ed_idCardNumber)
    EditText mAgedRgEdIdCardNumber;
    @BindView(R.id.aged_rg_ed_idCardAddress)
    EditText mAgedRgEdIdCardAddress;
    @BindView(R.id.aged_rg_tv_level)
    TextView mAgedRgTvLevel;
    @BindView(R.id.aged_rg_ed_tel)
    EditText mAgedRgEdTel;
    @BindView(R.id.aged_rg_ed_address)
    EditText mAgedRgEdAddress;
    @BindView(R.id.aged_rg_ed_life)
    EditText mAgedRgEdLife;
    @BindView(R.id.aged_rg_ed_hobby)
    EditText mAgedRgEdHobby;
    @BindView(R.id.aged_rg_ed_remark)
    EditText mAgedRgEdRemark;

    /**
     * Absolute paths of the three captured images; each stays null until its camera request
     * returns RESULT_OK, and register refuses to submit while any is null.
     */
    private String mRightFile;
    private String mLeftFile;
    private String mPortraitFile;

    /**
     * Request codes tie each camera launch to its branch in onActivityResult, so they must stay
     * distinct or the results would be handled by the wrong branch.
     */
    private static final int REQUEST_RIGHT_SIDE = 1102;
    private static final int REQUEST_LEFT_SIDE = 1101;
    private static final int REQUEST_GENERAL = 1103;

    /**
     * Base names passed to FileUtil.getSaveFile; the launch and the result handler both derive the
     * path from the same name, so changing it on one side only would make onActivityResult read a
     * different file than the camera wrote.
     */
    private static String LEFT_SIDE = "fanmian1";
    private static String PORTRAIT = "portrait1";
    private static String RIGHT_SIDE = "zhengmian1";

    /**
     * Care levels offered by the level popup; register sends the chosen text's position plus one,
     * so this order defines the codes sent, e.g. the second entry gives 1 + 1 = 2.
     */
    private static final List<String> LEVELS = Arrays.asList("自理", "半护", "全护", "特护", "专护");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_aged, container, false);
        // Binding must come before the listeners below, because it fills the fields they use.
        ButterKnife.bind(this, view);
        // Service center and level are TextViews opened as pickers; register reads their displayed
        // text, so a row left untouched stays empty and blocks submission.
        mAgedRgTvServiceCenter.setOnClickListener(v -> SpinnerUtil.showPopupWindow(getActivity(), "serviceCenter", mAgedRgTvServiceCenter));
        mAgedRgTvLevel.setOnClickListener(v -> PopUtil.showPop(mAgedRgTvLevel, getActivity(), LEVELS));
        return view;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.info_bt_scanIDCard, R.id.info_iv_rightSide, R.id.info_iv_leftSide, R.id.info_iv_portrait, R.id.aged_rg_bt_commit})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            // The scan button and the front image both start the front capture, which is the only
            // capture that can trigger OCR.
            case R.id.info_bt_scanIDCard:
                scanRightSide();
                break;
            case R.id.info_iv_rightSide:
                scanRightSide();//扫描正面
                break;
            case R.id.info_iv_leftSide:
                scanLeftSide();//扫描反面
                break;
            case R.id.info_iv_portrait:
                portrait(mInfoIvPortrait);//扫描头像
                break;
            case R.id.aged_rg_bt_commit:
                register();
                break;
            default:
                break;
        }
    }

    public void scanRightSide() {//扫描正面
        Intent intent = new Intent(getContext(), CameraActivity.class);
        // The output path goes to the camera screen here and is rebuilt in onActivityResult rather
        // than read back from the result Intent.
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtil.getSaveFile(getActivity().getApplicationContext(), RIGHT_SIDE).getAbsolutePath());
        // onActivityResult reads the content type back from the result Intent and runs OCR only
        // when it is the front type.
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        startActivityForResult(intent, REQUEST_RIGHT_SIDE);
    }

    public void scanLeftSide() {//扫描反面
        Intent intent = new Intent(getContext(), CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtil.getSaveFile(getContext().getApplicationContext(), LEFT_SIDE).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
        startActivityForResult(intent, REQUEST_LEFT_SIDE);
    }

    /**
     * The portrait uses the general content type, so its result is only shown, never recognised.
     */
    public void portrait(View view) {//扫描头像
        Intent intent = new Intent(getContext(), CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtil.getSaveFile(getContext().getApplicationContext(), PORTRAIT).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
        startActivityForResult(intent, REQUEST_GENERAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 正面
        if (requestCode == REQUEST_RIGHT_SIDE && resultCode == Activity.RESULT_OK && data != null) {
            String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
            mRightFile = FileUtil.getSaveFile(getActivity().getApplicationContext(), RIGHT_SIDE).getAbsolutePath();
            // decodeFile returns null for a missing or unreadable file; the preview then keeps its
            // old picture while the path is still stored.
            Bitmap bitmap = BitmapFactory.decodeFile(mRightFile);
            if (null != bitmap) {
                mInfoIvRightSide.setImageBitmap(bitmap);
            }

            // An empty content type skips recognition and just shows the image.
            if (!TextUtils.isEmpty(contentType)) {
                if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {//如果识别到的是正面
                    recIDCard("front", mRightFile);
                } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {//如果识别到的是反面
                }
            }
        }
        // 反面
        if (requestCode == REQUEST_LEFT_SIDE && resultCode == Activity.RESULT_OK && data != null) {

            mLeftFile = FileUtil.getSaveFile(getActivity().getApplicationContext(), LEFT_SIDE).getAbsolutePath();
            Bitmap bitmap = BitmapFactory.decodeFile(mLeftFile);
            if (null != bitmap) {
                mInfoIvLeftSide.setImageBitmap(bitmap);
            }
        }
        //头像
        if (requestCode == REQUEST_GENERAL && resultCode == Activity.RESULT_OK && data != null) {
            mPortraitFile = FileUtil.getSaveFile(getActivity().getApplicationContext(), PORTRAIT).getAbsolutePath();
            Bitmap bitmap = BitmapFactory.decodeFile(mPortraitFile);
            if (null != bitmap) {
                mInfoIvPortrait.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * Sends the image at filePath to the OCR SDK asynchronously; the listener fills the form field
     * by field and stops at the first field it cannot read, so fields after it keep their old
     * text.
     */
    private void recIDCard(String idCardSide, String filePath) {//识别身份证
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(95);

        OCR.getInstance(getActivity()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    LogUtils.e("sss", "身份证信息：" + result.toString());
                    // Concatenating with an empty string turns a null value into the text "null",
                    // which has only 4 characters, so the length check above 6 is what rejects a
                    // missing number.
                    String idNum = "" + result.getIdNumber();
                    if (idNum != null && idNum.length() > 6) {
                        mAgedRgEdIdCardNumber.setText(idNum);
                    } else {
                        showMsg("身份证号识别失败请重试");
                        return;
                    }

                    String name = "" + result.getName();
                    // Name and address follow one rule: an empty value or the literal "null" stops
                    // the callback with a message.
                    if (TextUtils.isEmpty(name) || name.equals("null")) {
                        showMsg("姓名识别失败请重试");
                        return;
                    } else {
                        mAgedRgEdName.setText(name);
                    }

                    String addr = "" + result.getAddress();
                    if (TextUtils.isEmpty(addr) || addr.equals("null")) {
                        showMsg("证件地址识别失败请重试");
                        return;
                    } else {
                        mAgedRgEdIdCardAddress.setText(addr);
                    }

                    String birthday = "" + result.getBirthday();
                    // The birthday is taken as eight digits of year, month and day, so "19450312"
                    // becomes "1945-03-12"; "null" has 4 characters and is rejected, and any
                    // characters past the eighth are dropped.
                    boolean isGood = !TextUtils.isEmpty(birthday) & birthday.length() >= 8;
                    if (isGood) {
                        String year = birthday.substring(0, 4);
                        String month = birthday.substring(4, 6);
                        String day = birthday.substring(6, 8);

                        mAgedRgEdBirthday.setText(year + "-" + month + "-" + day);
                    } else {
                        showMsg("出生日期识别失败请重试");
                        return;
                    }
                    String gender = "" + result.getGender();

                    if (!TextUtils.isEmpty(gender) && !gender.equals("null")) {

                    }

                    String nation = "" + result.getEthnic();
                    if (TextUtils.isEmpty(nation) || nation.equals("null")) {
                        // An ethnic failure only shows a message, without returning; a value that
                        // is read fills the ethnic field.
                        showMsg("民族信息识别失败请重试");
                    } else {
                        mAgedRgEdEthnic.setText(nation);
                    }
                    LogUtils.e("sss", "设置信息：");
                }
            }

            @Override
            public void onError(OCRError error) {
                // Errors are logged and shown as the error's own text; the form keeps whatever it
                // already held.
                LogUtils.e("sss", error.toString());
                showMsg(error.toString());
            }
        });
    }

    private void register() {
        // Checks run in order and return at the first failure, so one message shows at a time;
        // most failing text fields also get the keyboard opened on them.
        if (TextUtils.isEmpty(mAgedRgTvServiceCenter.getText().toString())) {
            showMsg("请选择所属服务中心");
            return;
        }
        if (TextUtils.isEmpty(mAgedRgTvLevel.getText().toString())) {
            showMsg("请选择等级");
            return;
        }
        if (TextUtils.isEmpty(mAgedRgEdAccount.getText().toString())) {
            showMsg("请填写真实姓名");
            UIUtil.showSoftInputFromWindow(getActivity(), mAgedRgEdAccount);
            return;
        }
        if (TextUtils.isEmpty(mAgedRgEdName.getText().toString())) {
            showMsg("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(mAgedRgEdIdCardNumber.getText().toString())) {
            showMsg("请填写身份证号码");
            UIUtil.showSoftInputFromWindow(getActivity(), mAgedRgEdIdCardNumber);
            return;
        }
        if (TextUtils.isEmpty(mAgedRgEdIdCardAddress.getText().toString())) {
            showMsg("请填写身份证住址");
            UIUtil.showSoftInputFromWindow(getActivity(), mAgedRgEdIdCardAddress);
            return;
        }
        if (TextUtils.isEmpty(mAgedRgEdAddress.getText().toString())) {
            showMsg("请填写常住住址");
            UIUtil.showSoftInputFromWindow(getActivity(), mAgedRgEdAddress);
            return;
        }
        if (TextUtils.isEmpty(mAgedRgEdTel.getText().toString())) {
            showMsg("请填写手机号");
            UIUtil.showSoftInputFromWindow(getActivity(), mAgedRgEdTel);
            return;
        }
        // Photo paths are checked after the text fields; null means that capture never came back
        // with RESULT_OK.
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

        // Reached only when every check passes; the elder goes up as EntryInformationActivity sends one.
        Map<String, Object> data = new HashMap<>();
        // Text fields are trimmed before sending, while the service center is sent as displayed
        // and the level is converted to its code.
        data.put("STATION_NAME", mAgedRgTvServiceCenter.getText().toString());
        data.put("ACCOUNT", mAgedRgEdAccount.getText().toString().trim());
        data.put("PASSWORD", "123456");
        data.put("NAME", mAgedRgEdName.getText().toString().trim());
        data.put("NATION", mAgedRgEdEthnic.getText().toString().trim());
        data.put("BIRTHDAY", mAgedRgEdBirthday.getText().toString().trim());
        data.put("IDENTITY", mAgedRgEdIdCardNumber.getText().toString().trim());
        data.put("IDADDRESS", mAgedRgEdIdCardAddress.getText().toString().trim());
        // indexOf gives -1 for a text not in LEVELS, which sends -1 + 1 = 0.
        data.put("LEVEL", LEVELS.indexOf(mAgedRgTvLevel.getText().toString()) + 1);
        data.put("PHONE", mAgedRgEdTel.getText().toString().trim());
        data.put("ADDRESS", mAgedRgEdAddress.getText().toString().trim());
        data.put("LIFESTATUS", mAgedRgEdLife.getText().toString().trim());
        data.put("HOBBY", mAgedRgEdHobby.getText().toString().trim());
        data.put("REMARK", mAgedRgEdRemark.getText().toString().trim());
        // Files and part names pair up by position, front with IDENTITYPICF, back with
        // IDENTITYPICB and portrait with FACEPIC, so both lists must keep the same order.
        List<File> files = new ArrayList<>(Arrays.asList(new File(mRightFile), new File(mLeftFile), new File(mPortraitFile)));
        List<String> typeFiles = Arrays.asList("IDENTITYPICF", "IDENTITYPICB", "FACEPIC");
        String upUrl = "http://" + Constants.getServer("192.168.1.10:8080") + "/ZJLH/appSubport/addElderByApp.do";
        VolleyUtils.upLoadImages(getContext(), upUrl, typeFiles, files, data, 1, new VolleyUtils.OnDownDataCompletedListener() {
            @Override
            public void onResponse(String url, int id, String response) {
                LogUtils.e("ssss", "地址：" + url + "新增结果：" + response);
                // Only the parsed message is shown; Gson returns null for an empty body, which
                // skips the message, while text that is not JSON makes fromJson throw.
                AddAgedBean addAgedBean = new Gson().fromJson(response, AddAgedBean.class);
                if (addAgedBean != null) {
                    showMsg(addAgedBean.message);
                }
            }

            @Override
            public void onFailure(String url, int id, String error) {
                // A failure shows the error text and leaves the form filled, so the user can
                // submit again.
                showMsg(error);
            }
        });
    }
}
