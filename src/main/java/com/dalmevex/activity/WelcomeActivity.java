/*
 * Splash screen that moves on to HomePageActivity after a short countdown, or to NurseHome when
 * wc_tv is tapped. A Timer thread ticks and posts each tick to the UI thread, where mTime is
 * counted down. Whichever way the screen is left, the timer is cancelled.
 */
package com.dalmevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.HomePageActivity;
import com.dalmevex.NurseHome;
import com.dalmevex.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页面
 */

public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.wc_iv)
    ImageView mWc_iv;
    @BindView(R.id.wc_tv)
    TextView mWc_tv;
    //定义Timer对象
    private Timer mTimer;
    /**
     * Ticks left before the jump. With 1, the first tick brings it to 0 and the second to -1,
     * which triggers the jump about 200 ms after start.
     */
    private int mTime = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Moves to the UI thread, so mTime and the views are touched only there.
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        mTime--;
                        if (mTime < 0) {
                            mWc_tv.setVisibility(View.GONE);
                            startActivity(new Intent(WelcomeActivity.this, HomePageActivity.class));
                            overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
                            finish();
                            mTimer.cancel();
                        }
                    }
                });
            }
        };
        // The first tick comes after 100 ms, then one every 100 ms.
        mTimer.schedule(task, 100, 100);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the jump stops the timer, so it opens nothing afterwards.
        mTimer.cancel();
        super.onDestroy();
    }


    @OnClick(R.id.wc_tv)
    void jump() {
        // A tap opens NurseHome, a different screen from the countdown's HomePageActivity.
        startActivity(new Intent(this, NurseHome.class));
        finish();
        mTimer.cancel();
    }
}
