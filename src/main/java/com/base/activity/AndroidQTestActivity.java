/*
 * Test screen whose three buttons each start one photo capture through PictureScanUtil. onCreate
 * registers the activity as the click listener for all three buttons. onClick routes by view id to
 * the right-side capture, the left-side capture or the portrait capture; the portrait call also
 * gets the tapped view.
 */
package com.base.activity;

import android.os.Bundle;
import android.view.View;

import com.base.utils.PictureScanUtil;
import com.dalmevex.R;
import com.dalmevex.activity.BaseActivity;

/**
 * Android Q 存储测试：三个按钮各打开一次拍照（身份证正面、反面、头像），照片存到应用目录
 */
public class AndroidQTestActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_q_test);
        findViewById(R.id.q_test_bt_right_side).setOnClickListener(this);
        findViewById(R.id.q_test_bt_left_side).setOnClickListener(this);
        findViewById(R.id.q_test_bt_portrait).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id that matches none of the three buttons falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.q_test_bt_right_side:
                PictureScanUtil.scanRightSide(this);
                break;
            case R.id.q_test_bt_left_side:
                new PictureScanUtil().scanLeftSide(this);
                break;
            case R.id.q_test_bt_portrait:
                new PictureScanUtil().portrait(this, v);
                break;
        }
    }
}
