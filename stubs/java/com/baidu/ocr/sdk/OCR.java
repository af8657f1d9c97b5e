// Stand-in for the Baidu OCR SDK's OCR (a cloud OCR service): recognizeIDCard looks the picture up
// by its SHA-256 among <stub.data>/ocr/*.properties (property stub.data, default "stubs/data"),
// each holding the fields of one sample picture and card side, and answers on the main thread,
// with an OCRError for a picture and side it has no fields for.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Properties;

public class OCR {
    private static OCR instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        return instance;
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        IDCardResult result = null;
        OCRError error = null;
        try {
            result = find(sha256(Files.readAllBytes(params.getImageFile().toPath())), params.getIdCardSide());
            if (result == null) error = new OCRError(OCRError.NO_CARD_FOUND, "未识别到身份证");
        } catch (IOException e) {
            error = new OCRError(OCRError.UNREADABLE_PICTURE, "图片无法读取: " + e.getMessage());
        }
        final IDCardResult r = result;
        final OCRError err = error;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (err != null) listener.onError(err); else listener.onResult(r);
            }
        });
    }

    private static IDCardResult find(String sha256, String side) throws IOException {
        File[] files = new File(System.getProperty("stub.data", "stubs/data"), "ocr").listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (!f.getName().endsWith(".properties")) continue;
            Properties p = new Properties();
            try (Reader in = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                p.load(in);
            }
            if (sha256.equals(p.getProperty("sha256")) && p.getProperty("idCardSide", "").equals(side)) {
                return new IDCardResult(p);
            }
        }
        return null;
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
