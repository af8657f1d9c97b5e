/*
 * Opens the Baidu OCR camera screen to photograph the front or back of an ID card, or a portrait.
 * Each method points the camera at its own output file from FileUtil.getSaveFile and passes a
 * contentType that the camera screen reads. The screen is opened with startActivity, so no result
 * returns to the caller; the image is found only through that file. scanRightSide is static, while
 * the other two methods need an instance.
 */
package com.base.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.dalmevex.utils.FileUtil;

public class PictureScanUtil {
    // 身份证识别
    private static final int REQUEST_LEFT_SIDE = 101;   // 反面
    private static final int REQUEST_RIGHT_SIDE = 102;  // 正面
    private static final int REQUEST_GENERAL = 103;     // 头像
    /**
     * File names passed to FileUtil.getSaveFile, one per kind of capture.
     */
    private static String RIGHT_SIDE = "zhengmian";
    private static String LEFT_SIDE = "fanmian";
    private static String PORTRAIT = "portrait";

    // 扫描身份证正面
    public static void scanRightSide(Context context)
    {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(context.getApplicationContext(), RIGHT_SIDE).getAbsolutePath());
        intent.putExtra("contentType",
                    "IDCardFront");
        context.startActivity(intent);

    }

    // 扫描身份证反面
    public void scanLeftSide(Context context)
    {

        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(context.getApplicationContext(),  LEFT_SIDE).getAbsolutePath());
        intent.putExtra("contentType",
                    "IDCardBack");
        context.startActivity(intent);

    }

    // 拍摄头像
    public void portrait(Context context, View view)
    {
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra("outputFilePath",
                    FileUtil.getSaveFile(context.getApplicationContext(), PORTRAIT).getAbsolutePath());
            intent.putExtra("contentType",
                        "general");
            context.startActivity(intent);

    }

}
