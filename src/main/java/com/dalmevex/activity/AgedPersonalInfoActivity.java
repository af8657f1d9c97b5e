/*
 * Shows an elderly person's detail screen. onCreate reads the "age_id" extra, and getAgedDetail
 * posts to the appElderuser endpoint with that id. On success the raw response JSON goes to
 * AgedPersonDetailFragment, added into container_for_fragment. A missing id leaves only the title
 * and back button.
 */
package com.dalmevex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dalmevex.R;
import com.dalmevex.config.Constants;
import com.dalmevex.fragment.AgedPersonDetailFragment;
import com.dalmevex.pojo.AgedDetail;
import com.dalmevex.utils.LogUtils;
import com.dalmevex.utils.VolleyUtils;

import java.util.HashMap;

public class AgedPersonalInfoActivity extends BaseActivity {
    @BindView(R.id.header_ll_back) LinearLayout mHeader_ll_back;
    @BindView(R.id.header_tv_title) TextView mHeader_tv_title;
    /**
     * Holds the activity so the anonymous Volley listener can pass it as a Context for the request
     * and the Toast.
     */
    private AgedPersonalInfoActivity mSelf;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aged_personal_info);
        ButterKnife.bind(this);
        mSelf = this;

        mHeader_tv_title.setText(getString(R.string.aged_detail));
        String aged_id = this.getIntent().getStringExtra("age_id");
        if(aged_id != null) {

            getAgedDetail(aged_id);
        }
        mHeader_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void showPersonDetail(String detail) {
        if(detail != null) {
            // Receives the whole JSON string, not the parsed AgedDetail; each call replaces the
            // fragment (one restored after a rotation too), also when the reply comes after the
            // state was saved.
            AgedPersonDetailFragment fragment = AgedPersonDetailFragment.newInstance(detail);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_for_fragment, fragment)
                    .commitAllowingStateLoss();
        }

    }

    private void getAgedDetail(String id) {
        // The id is appended as a path segment, and the params map stays empty.
        String url = Constants.getBaseUrl(false) + "appElderuser/" + id;
        HashMap<String, Object> params = new HashMap<>();
        VolleyUtils.postRequest(mSelf,url, params, 0, 1, new VolleyUtils.OnDownDataCompletedListener() {
            @Override
            public void onResponse(String url, int requestCode, String data) {
                AgedDetail detail = new Gson().fromJson(data, AgedDetail.class);
                // Gson parses the response first, so it must be JSON mapping to AgedDetail; only
                // code 200 shows the details, and any other code shows a Toast.
                if(detail.code == 200) {
                    showPersonDetail(data);
                } else {
                    Toast.makeText(mSelf, "没找到相关老人资料", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(String url, int requestCode, String ex) {
                // Failures are only logged; the user sees no message and the screen stays empty.
                LogUtils.e("ssss", "获取老人信息失败："+ex);
            }
        });
    }

}
