/*
 * Screen that places a CompanyProfileFragment into its fragment container, with a header back row
 * that finishes the activity.
 */
package com.eldevan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmevex.R;
import com.dalmevex.activity.BaseActivity;
import com.dalmevex.fragment.CompanyProfileFragment;

public class FindingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_family_findings);
        LinearLayout headerLlBack = findViewById(R.id.header_ll_back);
        headerLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Adds the fragment only on first creation; after a recreation the fragment manager
        // restores the earlier fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_for_fragment, new CompanyProfileFragment()).commit();
        }

    }
}
