/*
 * Activity that only inflates the activity_volunteer_mine layout, after the base activity's
 * onCreate has done its own setup.
 */
package com.dorbelor.activity;

import android.os.Bundle;

import com.dalmevex.R;
import com.dalmevex.activity.BaseActivity;

public class VolunteerPersonalCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_mine);
    }
}
