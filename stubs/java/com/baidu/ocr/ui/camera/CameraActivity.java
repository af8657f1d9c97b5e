// Stand-in for the Baidu OCR UI module's camera.CameraActivity (a camera screen): "takes" the
// sample card picture <stub.data>/ocr/idcard_front.png by copying it to the KEY_OUTPUT_FILE_PATH
// file and returns RESULT_OK with the KEY_CONTENT_TYPE it was given (RESULT_CANCELED if the copy fails).
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_GENERAL = "general";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File sample = new File(System.getProperty("stub.data", "stubs/data"), "ocr/idcard_front.png");
        File output = new File(getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH));
        try {
            if (output.getParentFile() != null) output.getParentFile().mkdirs();
            Files.copy(sample.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            setResult(RESULT_OK, new Intent().putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE)));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
