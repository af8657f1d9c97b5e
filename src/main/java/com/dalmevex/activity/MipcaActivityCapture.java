/*
 * Scans a QR code with the legacy camera API and returns its text to the caller. The camera is
 * opened in onResume once the camera permission is granted, and released in onPause. The preview
 * starts only when both the camera and the SurfaceView's surface exist, whichever comes second.
 * onPreviewFrame hands at most one copied frame at a time to a single background thread for zxing
 * decoding. A decoded text is posted back to the main thread, where ScanResult sets the result and
 * finishes. mDone and mDecoding are the state shared between those threads.
 */
package com.dalmevex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.dalmevex.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 二维码扫描: decodes the camera's preview frames (NV21) with zxing; the first QR code found
 * ends the activity with RESULT_OK and an extras Bundle holding "result" (the decoded text).
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CAMERA = 1;

    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private SurfaceHolder mHolder;
    /**
     * Kept by the surface callbacks; openCamera reads it to know whether the preview can start now
     * or must wait for surfaceCreated.
     */
    private boolean mHasSurface = false;
    private boolean mDone = false;
    /**
     * Claimed by compareAndSet in onPreviewFrame and released by the decoding thread as soon as
     * decode returns, whether or not it found a code.
     */
    private final AtomicBoolean mDecoding = new AtomicBoolean(false);
    private final ExecutorService mDecoder = Executors.newSingleThreadExecutor();
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipca_capture);
        ((TextView) findViewById(R.id.header_tv_title)).setText("扫一扫");
        findViewById(R.id.header_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the reader to QR_CODE keeps it from trying other formats on each frame, and
        // CHARACTER_SET makes it read the code's bytes as UTF-8 text.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);

        SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
        mHolder = preview.getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // Until the permission is granted the camera stays closed; onRequestPermissionsResult
            // opens it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                showMsg("没有相机权限，无法扫描");
            }
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mDecoder.shutdownNow();
        super.onDestroy();
    }

    private void openCamera() {
        // onResume and a granted permission can both call this, so an open camera is kept rather
        // than opened twice.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() throws RuntimeException when the camera is busy or unavailable, and
            // returns null when there is no back-facing camera; both end in the same message.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            showMsg("无法打开相机");
            return;
        }
        Camera.Parameters params = mCamera.getParameters();
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(params);
        }
        // Read back after setParameters, because decode needs the real width and height of the
        // frames.
        mPreviewSize = mCamera.getParameters().getPreviewSize();
        // Rotates only what is drawn on the surface; the frames passed to onPreviewFrame keep the
        // sensor's orientation.
        mCamera.setDisplayOrientation(90);
        mCamera.setPreviewCallback(this);
        if (mHasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    /**
     * One frame is decoded at a time, off the main thread; frames arriving meanwhile are dropped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || mDone || !mDecoding.compareAndSet(false, true)) {
            return;
        }
        final int width = mPreviewSize.width;
        final int height = mPreviewSize.height;
        // The copy gives the decoding thread its own array, apart from the one the camera passed
        // to this callback.
        final byte[] frame = data.clone();
        mDecoder.execute(new Runnable() {
            @Override
            public void run() {
                String text = decode(frame, width, height);
                // Released before the result is posted, so another frame may be decoded before
                // ScanResult runs; ScanResult's mDone check drops such a second result.
                mDecoding.set(false);
                if (text != null) {
                    runOnUiThread(new ScanResult(text));
                }
            }
        });
    }

    private String decode(byte[] frame, int width, int height) {
        // PlanarYUVLuminanceSource reads only the luminance plane, the first width*height bytes of
        // an NV21 frame; for 640x480 that is 307200 bytes, so a shorter array cannot be read.
        if (frame.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        try {
            // A frame with no readable code ends in a ReaderException and gives null.
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Reset after each attempt so no state from this frame carries over to the next.
            mReader.reset();
        }
    }

    private class ScanResult implements Runnable {
        private final String mText;

        ScanResult(String text) {
            mText = text;
        }

        @Override
        public void run() {
            if (mDone) {
                return;
            }
            mDone = true;
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", mText);
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}
