/*
 * Clicks each of three buttons on AndroidQTestActivity and checks that each starts CameraActivity
 * with its own content type and output file name.
 */
package com.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.dalmevex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

/** test10's screen: each button opens the OCR camera (PictureScanUtil) for its kind of picture. */
public class AndroidQTestActivityTest extends AppTest {

    @Test
    public void buttonsOpenTheCameraForEachKind() {
        AndroidQTestActivity screen = Robolectric.buildActivity(AndroidQTestActivity.class).setup().get();
        // The three arrays run in parallel: index i gives a button, its expected contentType extra
        // and a piece of its output path. For example, index 1 expects "IDCardBack" and a path
        // containing "fanmian".
        int[] buttons = {R.id.q_test_bt_right_side, R.id.q_test_bt_left_side, R.id.q_test_bt_portrait};
        String[] types = {"IDCardFront", "IDCardBack", "general"};
        String[] files = {"zhengmian", "fanmian", "portrait"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            // Each click's intent is read before the next click, so every assertion pairs a button
            // with its own intent.
            Intent camera = shadowOf(screen).getNextStartedActivity();
            assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
            assertEquals(types[i], camera.getStringExtra("contentType"));
            // Checked with contains rather than equals, because the test fixes only the name
            // inside the path.
            assertTrue(camera.getStringExtra("outputFilePath").contains(files[i]));
        }
    }
}
