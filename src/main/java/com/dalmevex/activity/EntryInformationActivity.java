/*
 * Builds a new elder record on one screen. The ID card front, back and a portrait are photographed
 * through CameraActivity. Only the front is sent to the OCR SDK, and the fields it recognizes fill
 * the form. commit does not upload directly: it asks the server whether the account exists, and
 * that check's callback calls addInfo, which validates the form and posts it with the captured
 * images as a multipart request. isHaveIDCardRightSide is the shared state that decides whether
 * the scan button captures the front or the back.
 */
package com.dalmevex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.gson.Gson;
import com.dalmevex.R;
import com.dalmevex.config.HttpUrls;
import com.dalmevex.pojo.AddAgedBean;
import com.dalmevex.utils.FileUtil;
import com.dalmevex.utils.LogUtils;
import com.dalmevex.utils.PopUtil;
import com.dalmevex.utils.SharePrefsUtil;
import com.dalmevex.utils.VolleyUtils;
import com.dalmevex.widget.AlertDialog;
import com.dalmevex.widget.AlertLoadingDialog;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增老人档案
 */
public class EntryInformationActivity extends BaseActivity {
    @BindView(R.id.header_ll_back)
    LinearLayout headerLlBack;
    @BindView(R.id.header_tv_title)
    TextView headerTvTitle;
    @BindView(R.id.info_iv_rightSide)
    ImageView infoIvRightSide;
    @BindView(R.id.info_iv_leftSide)
    ImageView infoIvLeftSide;
    @BindView(R.id.info_iv_portrait)
    ImageView infoIvPortrait;
    @BindView(R.id.info_tv_account)
    EditText infoTvAccount;
    @BindView(R.id.info_tv_name)
    EditText infoTvName;
    @BindView(R.id.info_tv_ethnic)
    EditText infoTvEthnic;
    @BindView(R.id.info_tv_gender)
    EditText infoTvGender;
    @BindView(R.id.info_tv_idNumber)
    EditText infoTvIdNumber;
    @BindView(R.id.info_tv_address)
    EditText infoTvAddress;
    @BindView(R.id.info_tv_phoneNumber)
    EditText infoTvPhoneNumber;
    @BindView(R.id.info_tv_living_address)
    EditText infoTvLivingAddress;
    @BindView(R.id.info_tv_life_description)
    EditText infoTvLifeDescription;
    @BindView(R.id.info_tv_hobby)
    EditText infoTvHobby;
    @BindView(R.id.info_tv_birthday)
    EditText infoTvBirthday;
    @BindView(R.id.info_tv_station_address)
    EditText infoTvStationAddress;

    @BindView(R.id.info_tv_remark)
    EditText infoTvRemark;
    @BindView(R.id.info_bt_scanIDCard)
    Button infoBtScanIDCard;
    @BindView(R.id.info_tv_level)
    TextView infoTvLevel;
    @BindView(R.id.info_tv_certType)
    TextView infoTvCertType;
    /**
     * Activity reference used as the Context inside anonymous listeners, where this would be the
     * listener object.
     */
    private EntryInformationActivity mSelf;

    /**
     * Request codes that onActivityResult matches to tell which of the three captures returned.
     */
    private static final int REQUEST_LEFT_SIDE = 101;
    private static final int REQUEST_RIGHT_SIDE = 102;
    private static final int REQUEST_GENERAL = 103;
    /**
     * Keys passed to FileUtil.getSaveFile both when launching the camera and when reading its
     * result, so both sides resolve the same file.
     */
    private static String RIGHT_SIDE = "zhengmian";//正面
    private static String LEFT_SIDE = "fanmian";//反面
    private static String PORTRAIT = "portrait";//头像
    /**
     * Set true only after a front-side recognition passes all its required fields. Reset to false
     * after a back capture or a "start again" choice.
     */
    private boolean isHaveIDCardRightSide;
    /**
     * Each path stays null until its capture returns RESULT_OK. addInfo attaches only the non-null
     * ones.
     */
    private String rightFile;
    private String leftFile;
    private String portraitFile;
    /**
     * Shown just before the upload and hidden in both of its callbacks.
     */
    private AlertLoadingDialog mLoadingDialog;
    private final String upUrl = "http://" + com.dalmevex.config.Constants.getServer("192.168.1.10:8080") + "/ZJLH/appSubport/addElderByApp.do";
    private Gson mGson;
    /**
     * Level label to code sent as LEVEL. Keys must match the popup labels exactly, e.g. "全护" maps
     * to 3. A label not in the map makes LEVEL null.
     */
    private Map<String, Integer> levelMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_information);
        // Must run before initView and the title text, since every @BindView field is null until
        // bound.
        ButterKnife.bind(this);
        mSelf = this;
        mGson = new Gson();
        headerTvTitle.setText("老人建档");
        initView();
        initData();
    }

    private void initData() {
        levelMap = new HashMap<>();
        levelMap.put("自理", 1);
        levelMap.put("半护", 2);
        levelMap.put("全护", 3);
        levelMap.put("特护", 4);
        levelMap.put("专护", 5);
    }

    private void initView() {
        mLoadingDialog = new AlertLoadingDialog(mSelf);
        // builder() must be called once before the dialog can be shown. The same instance is
        // reused for every upload.
        mLoadingDialog.builder();
    }

    /**
     * 扫描身份证
     *
     * @param view
     */
    public void scanIDCard(View view) {
        // First press captures the front. After a successful recognition, the next press captures
        // the back.
        if (isHaveIDCardRightSide) {
            scanLeftSide();
        } else {
            scanRightSide();
        }
    }

    /**
     * 扫描身份证正面
     */
    public void scanRightSide() {
        // Wipes the OCR-filled fields so a failed recognition cannot leave the previous person's
        // data. Phone, living address, hobby and remark are kept.
        clearOldInfo();
        // 设置身份证正面拍照
        Intent intent = new Intent(this, CameraActivity.class);
        // CameraActivity writes the photo here. onActivityResult rebuilds the same path from
        // RIGHT_SIDE instead of reading it from the intent.
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplication(), RIGHT_SIDE).getAbsolutePath());
        // Selects the camera's front-card mode. The value read back from the result intent picks
        // the OCR side.
        intent.putExtra("contentType",
                "IDCardFront");
        startActivityForResult(intent, REQUEST_RIGHT_SIDE);
    }

    /**
     * 扫描身份证反面
     */
    public void scanLeftSide() {
        // 设置身份证反面拍照
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplication(), LEFT_SIDE).getAbsolutePath());
        intent.putExtra("contentType",
                "IDCardBack");
        startActivityForResult(intent, REQUEST_LEFT_SIDE);
    }

    /**
     * 拍摄头像
     *
     * @param view
     */
    public void portrait(View view) {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplication(), PORTRAIT).getAbsolutePath());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, REQUEST_GENERAL);
    }

    /**
     * 清除旧的信息
     */
    private void clearOldInfo() {
        infoTvAccount.setText("");
        infoTvName.setText("");
        infoTvEthnic.setText("");
        infoTvGender.setText("");
        infoTvIdNumber.setText("");
        infoTvAddress.setText("");
        infoTvBirthday.setText("");
        // Only the front image view is reset. The back and portrait images and their path fields
        // are left as they were.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_round);
        infoIvRightSide.setImageBitmap(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 身份证正面
        if (requestCode == REQUEST_RIGHT_SIDE && resultCode == RESULT_OK) {
            if (data != null) {
                // If the result intent carries no contentType, the image is shown and its path
                // stored, but no OCR runs.
                String contentType = data.getStringExtra("contentType");
                String filePath = FileUtil.getSaveFile(getApplicationContext(), RIGHT_SIDE).getAbsolutePath();
                rightFile = filePath;
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                // decodeFile returns null for a missing or undecodable file. The view then keeps
                // its current image.
                if (bitmap != null) {
                    infoIvRightSide.setImageBitmap(bitmap);
                }
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard("front", filePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard("back", filePath);
                    }
                }
            }
        }
        // 身份证反面
        if (requestCode == REQUEST_LEFT_SIDE && resultCode == RESULT_OK) {
            if (data != null) {
                String filePath = FileUtil.getSaveFile(getApplicationContext(), LEFT_SIDE).getAbsolutePath();
                leftFile = filePath;
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap != null) {
                    infoIvLeftSide.setImageBitmap(bitmap);
                }
                // Back captured, so the next scan press starts again at the front. The button text
                // is not changed here.
                isHaveIDCardRightSide = false;
            }
        }
        // 头像
        if (requestCode == REQUEST_GENERAL && resultCode == RESULT_OK) {
            if (data != null) {
                String filePath = FileUtil.getSaveFile(getApplicationContext(), PORTRAIT).getAbsolutePath();
                portraitFile = filePath;
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap != null) {
                    infoIvPortrait.setImageBitmap(bitmap);
                }
            }
        }
    }


    /**
     * 识别身份证
     *
     * @param idCardSide 正面："front"  反面："back"
     * @param filePath   本地图片文件路径
     */
    private void recIDCard(String idCardSide, String filePath) {
        // 身份证识别参数设置
        IDCardParams param = new IDCardParams();
        // 根据图片地址读取图片
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量0-100
        param.setImageQuality(95);

        // Recognition is asynchronous. Fields are filled in order, and the first missing required
        // value shows a message and returns, so fields set before it stay filled and the flag
        // stays false.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    LogUtils.e("sss", "身份证信息：" + result.toString());
                    // Concatenation turns a null number into "null", length 4, so it stops here
                    // via the length check.
                    String idNumber = "" + result.getIdNumber();
                    if (idNumber == null || idNumber.length() <= 6) {
                        showMsg("身份证号识别失败请重试");
                        return;
                    }
                    // Account is the station prefix plus the ID's last six characters. For an ID
                    // ending "12345X", the suffix is "12345X".
                    infoTvAccount.setText(SharePrefsUtil.getInstance().
                            getString("sp_station_pre") + idNumber.substring(idNumber.length() - 6, idNumber.length()));
                    String name = "" + result.getName();
                    // Compared with "null" because "" + null yields that literal text, never an
                    // empty string.
                    if (TextUtils.isEmpty(name) || name.equals("null")) {
                        showMsg("姓名识别失败请重试");
                        return;
                    }
                    infoTvName.setText(name);
                    String idaddress = "" + result.getAddress();
                    if (TextUtils.isEmpty(idaddress) || idaddress.equals("null")) {
                        showMsg("证件地址识别失败请重试");
                        return;
                    }
                    infoTvAddress.setText(idaddress);
                    if (TextUtils.isEmpty(idNumber) || idNumber.equals("null")) {
                        showMsg("身份证号识别失败请重试");
                        return;
                    }
                    infoTvIdNumber.setText(idNumber);
                    String birthday = "" + result.getBirthday();
                    // Expects YYYYMMDD and uses only the first eight characters. For example,
                    // "19450312" becomes "1945-03-12".
                    if (!TextUtils.isEmpty(birthday) & (birthday.length() >= 8)) {
                        String y = birthday.substring(0, 4);
                        String m = birthday.substring(4, 6);
                        String d = birthday.substring(6, 8);
                        infoTvBirthday.setText(y + "-" + m + "-" + d);
                    } else {
                        showMsg("出生日期识别失败请重试");
                        return;
                    }
                    String gender = "" + result.getGender();
                    String ethnic = "" + result.getEthnic();
                    // Gender and ethnic failures only show a message and do not return, so the
                    // flag is still set and the ID check still runs.
                    if (TextUtils.isEmpty(gender) || gender.equals("null")) {
                        showMsg("性别信息识别失败请重试");
                    } else {
                        infoTvGender.setText(gender);
                    }
                    if (TextUtils.isEmpty(ethnic) || ethnic.equals("null")) {
                        showMsg("民族信息识别失败请重试");
                    } else {
                        infoTvEthnic.setText(ethnic);
                    }
                    // 更新身份证识别状态
                    isHaveIDCardRightSide = true;
                    // Tells the user the next scan press will capture the back side.
                    infoBtScanIDCard.setText("身份证反面信息录入");
                    // Checks immediately whether this ID number is already on record, before the
                    // user continues.
                    checkAccountExist(true, idNumber);
                    LogUtils.e("sss", "设置信息：");
                }
            }

            @Override
            public void onError(OCRError error) {
                // The flag is left unchanged, so the next scan press retakes the front.
                LogUtils.e("sss", error.toString());
                showMsg(error.toString());
            }
        });
    }

    @OnClick(R.id.header_ll_back)
    void back() {
        finish();
    }

    @OnClick(R.id.info_iv_rightSide)
    void addIDCardRightSide() {
        // Tapping the front image always retakes the front and clears the fields, whatever the
        // flag says.
        scanRightSide();
    }

    @OnClick(R.id.info_iv_leftSide)
    void addIDCardLeftSide() {
        scanLeftSide();
    }

    @OnClick(R.id.info_iv_portrait)
    void addPortrait() {
        portrait(infoIvPortrait);
    }

    @OnClick(R.id.info_tv_level)
    void level() {
        showPopupWindow("level", infoTvLevel);
    }

    private void showPopupWindow(String item, TextView textView) {
        List<String> list = new ArrayList<>();
        // Any item other than "level" gets the second, three-entry list.
        if ("level".equals(item)) {
            list.add("自理");
            list.add("半护");
            list.add("全护");
            list.add("特护");
            list.add("专护");
        } else {
            list.add("适龄老人");
            list.add("建档老人");
            list.add("服务老人");
        }
        PopUtil.showPop(textView, mSelf, list);
    }

    public void commit(View view) {
        String account = infoTvAccount.getText().toString().trim();
        // A non-empty account is checked first. addInfo runs only if the server answers 204.
        if (!TextUtils.isEmpty(account)) {
            checkAccountExist(false, account);
        } else {
            new AlertDialog(mSelf).builder().setCancelable(false)
                    .setMsg("请完善用户信息")
                    .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("扫描身份证录入信息", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same reset as the "重新添加" choice in checkAccountExist: flag, button text and
                    // fields go back to a fresh front scan.
                    isHaveIDCardRightSide = false;
                    infoBtScanIDCard.setText("扫描身份证");
                    clearOldInfo();
                    scanRightSide();
                }
            }).show();
        }
    }

    public void addInfo() {
        String stationId = SharePrefsUtil.getInstance().getString("sp_station_id");
        String account = infoTvAccount.getText().toString().trim();
        String name = infoTvName.getText().toString().trim();
        String ethnic = infoTvEthnic.getText().toString().trim();
        String birthday = infoTvBirthday.getText().toString().trim();
        String gender = infoTvGender.getText().toString().trim();
        String identity = infoTvIdNumber.getText().toString().trim();
        String phone = infoTvPhoneNumber.getText().toString().trim();
        String level = infoTvLevel.getText().toString().trim();
        String lifeStatus = infoTvLifeDescription.getText().toString().trim();
        String hobby = infoTvHobby.getText().toString().trim();
        String address = infoTvLivingAddress.getText().toString().trim();
        String idaddress = infoTvAddress.getText().toString().trim();
        String remark = infoTvRemark.getText().toString().trim();

        // Required fields are checked in this order, and only the first empty one is reported.
        // Phone, life status, hobby and remark are optional and sent only when non-empty.
        Map data = new HashMap<>();
        if (TextUtils.isEmpty(account)) {
            showMsg("账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showMsg("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(ethnic)) {
            showMsg("民族不能为空");
            return;
        }
        if (TextUtils.isEmpty(gender)) {
            showMsg("性别不能为空");
            return;
        }
        if (TextUtils.isEmpty(birthday)) {
            showMsg("出生日期不能为空");
            return;
        }
        if (TextUtils.isEmpty(identity)) {
            showMsg("身份证号不能为空");
            return;
        }
        if (TextUtils.isEmpty(idaddress)) {
            showMsg("证件地址不能为空");
            return;
        }
        if (TextUtils.isEmpty(level)) {
            showMsg("等级不能为空");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showMsg("住址不能为空");
            return;
        }

        data.put("STATION_ID", stationId);
        data.put("ACCOUNT", account);
        // each account gets its own initial password, shown to the staff once the elder is added
        final String password = String.valueOf(100000 + new SecureRandom().nextInt(900000));
        data.put("PASSWORD", password);
        data.put("NAME", name);
        data.put("SEX", gender);
        data.put("BIRTHDAY", birthday);
        data.put("IDENTITY", identity);
        data.put("LEVEL", levelMap.get(level));
        if (!TextUtils.isEmpty(phone)) {
            data.put("PHONE", phone);
        }
        data.put("ADDRESS", address);
        if (!TextUtils.isEmpty(lifeStatus)) {
            data.put("LIFESTATUS", lifeStatus);
        }
        if (!TextUtils.isEmpty(hobby)) {
            data.put("HOBBY", hobby);
        }
        if (!TextUtils.isEmpty(remark)) {
            data.put("REMARK", remark);
        }
        data.put("NATION", ethnic);
        data.put("IDADDRESS", idaddress);
        data.put("ACCOUNTID", SharePrefsUtil.getInstance().getString("sp_id"));
        // Parallel lists: typeFiles.get(i) names the form part for files.get(i). Missing images
        // are skipped, so with only a portrait both lists hold one entry, "FACEPIC".
        List<File> files = new ArrayList<>();
        List<String> typeFiles = new ArrayList<>();
        if (rightFile != null) {
            files.add(new File(rightFile));
            typeFiles.add("IDENTITYPICF");
        }
        if (leftFile != null) {
            files.add(new File(leftFile));
            typeFiles.add("IDENTITYPICB");
        }
        if (portraitFile != null) {
            files.add(new File(portraitFile));
            typeFiles.add("FACEPIC");
        }
        mLoadingDialog.show();
        VolleyUtils.upLoadImages(mSelf, upUrl, typeFiles, files, data, 1, new VolleyUtils.OnDownDataCompletedListener() {
            @Override
            public void onResponse(String upUrl, int requestCode, String response) {
                LogUtils.e("ssss", "地址：" + upUrl + "新增结果：" + response);
                mLoadingDialog.hide();
                // Gson returns null for an empty response, and nothing is shown then. Code 200
                // shows the message with the initial password. Other codes show only the server
                // message.
                AddAgedBean addAgedBean = mGson.fromJson(response, AddAgedBean.class);
                if (addAgedBean != null) {
                    showMsg(addAgedBean.code == 200 ? addAgedBean.message + "，初始密码：" + password : addAgedBean.message);
                }
            }

            @Override
            public void onFailure(String upUrl, int requestCode, String error) {
                LogUtils.e("ssss", "地址：" + upUrl + "新增失败结果：" + error);
                mLoadingDialog.hide();
                showMsg(error);
            }
        });
    }

    /**
     * 查询账号是否存在
     * @param isIdNumber
     * @param account
     */
    private void checkAccountExist(final boolean isIdNumber,String account) {
        Map<String,String> data = new HashMap<>();
        final String msg;
        if(isIdNumber){
            data.put("IDENTITY",account);
            msg = "该身份证号已存在";
        }else{
            data.put("ACCOUNT",account);
            msg = "该登陆账号已存在";
        }
        // Any parsed code other than 204 is treated as "already exists". 204 means the value is
        // free.
        VolleyUtils.stringRequest(mSelf, HttpUrls.CHECK_ACCOUNT_IS_EXIST, data, 1, 1, new VolleyUtils.OnDownDataCompletedListener() {
            @Override
            public void onResponse(String url, int requestCode, String response) {
                AddAgedBean bean = mGson.fromJson(response,AddAgedBean.class);
                if(bean!=null){
                    if(bean.code!=204){
                        new AlertDialog(mSelf).builder().setCancelable(false)
                                .setMsg(msg)
                                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // For the ID check, cancelling keeps the recognized data
                                        // and moves on to the back capture. For the account check,
                                        // it just closes the dialog.
                                        if (isIdNumber) {
                                            scanLeftSide();
                                        }
                                    }
                                }).setPositiveButton("重新添加", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Restarts from a fresh front scan so a different card can be
                                // read.
                                isHaveIDCardRightSide = false;
                                infoBtScanIDCard.setText("扫描身份证");
                                clearOldInfo();
                                scanRightSide();
                            }
                        }).show();
                    }else if(!isIdNumber){
                        addInfo();
                    }
                }
            }

            @Override
            public void onFailure(String url, int requestCode, String error) {
                // Network failures are shown only for the commit check. The check after OCR fails
                // silently.
                if(!isIdNumber){
                    showMsg(error);
                }
            }
        });
    }
}
