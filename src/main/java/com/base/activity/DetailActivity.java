/*
 * Shows a titled list of product entries handed over in the launching Intent. The header text
 * comes from the "title" extra and the rows from the serializable "data" extra. The rows feed a
 * ProductAdapter in a vertical RecyclerView. Tapping a row toasts that row's title, and the back
 * header closes the screen.
 */
package com.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.adapter.ProductAdapter;
import com.base.bean.ProductBean;
import com.dalmevex.R;
import com.dalmevex.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表：标题取 "title"，列表取 "data"（List<ProductBean.DataBean>）
 */
public class DetailActivity extends BaseActivity {

    /**
     * The same list instance is handed to ProductAdapter, so it is what the rows are drawn from.
     */
    private List<ProductBean.DataBean> mDataBeans;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        TextView headerTvTitle = findViewById(R.id.header_tv_title);
        headerTvTitle.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.header_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // At runtime the cast only checks that the extra is a List. The element type is not
        // verified until the adapter reads the entries, which is why the unchecked warning is
        // suppressed.
        mDataBeans = (List<ProductBean.DataBean>) getIntent().getSerializableExtra("data");
        // A missing extra becomes an empty list, so the adapter never gets null and the screen
        // shows no rows.
        if (mDataBeans == null) {
            mDataBeans = new ArrayList<>();
        }

        RecyclerView recyclerView = findViewById(R.id.detail_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ProductAdapter adapter = new ProductAdapter(this, mDataBeans);
        adapter.setClickListener(new ProductAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int pos, String title) {
                showMsg(title);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
