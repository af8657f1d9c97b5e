/*
 * Two Robolectric tests. The first follows the home page's online product row into DetailActivity
 * and checks the title, the item count, the first row and the tap toast against ProductBean's
 * bundled JSON. The second binds ProductAdapter directly and checks that a holder reused for an
 * item without an image is cleared.
 */
package com.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.HomePageActivity;
import com.base.adapter.ProductAdapter;
import com.base.bean.ProductBean;
import com.dalmevex.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import testsupport.AppTest;

/** J3: the home page's product row opens the catalogue of ProductBean's items; a tap reports the item. */
public class DetailActivityTest extends AppTest {

    @Test
    public void catalogueListsProductsAndReportsTap() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.ll_online_product).performClick();
        idle(); // ButterKnife re-enables taps on the next loop
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());

        // The detail screen is built from the captured intent, so it receives exactly the extras
        // the home page set.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("适老产品", ((TextView) detail.findViewById(R.id.header_tv_title)).getText().toString());
        RecyclerView list = detail.findViewById(R.id.detail_rv);
        // Expected values are parsed from the same JSON the screen shows, so the count and the
        // first row follow the data rather than fixed numbers.
        ProductBean products = new Gson().fromJson(ProductBean.json, ProductBean.class);
        assertEquals(products.data.size(), list.getAdapter().getItemCount());

        // The first row must already be laid out and bound; otherwise this holder is null and the
        // lines below fail.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals(products.data.get(0).name, ((TextView) first.itemView.findViewById(R.id.tv_name)).getText().toString());
        // The price is shown with a currency sign in front, for example a price of 199 shows as
        // "￥199".
        assertEquals("￥" + products.data.get(0).price, ((TextView) first.itemView.findViewById(R.id.tv_price)).getText().toString());
        first.itemView.performClick();
        // The toast text is compared with a literal string rather than with products.data.
        assertEquals("心率手环", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowWithoutImageShowsNoneOnARecycledHolder() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Two blank beans, of which only the first gets a drawable. Binding both in turn to one
        // holder reproduces what happens when a holder is recycled.
        ProductBean.DataBean pictured = new ProductBean.DataBean(), plain = new ProductBean.DataBean();
        pictured.resourceId = R.drawable.a1;
        ProductAdapter adapter = new ProductAdapter(home, Arrays.asList(pictured, plain));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        adapter.onBindViewHolder(holder, 0);
        // Rebinding the same holder to the item without an image must clear what the first bind
        // set.
        adapter.onBindViewHolder(holder, 1);
        ImageView image = holder.itemView.findViewById(R.id.iv_img);
        // Both the drawable and the background are checked, because either one could have carried
        // the earlier picture.
        assertNull(image.getDrawable());
        assertNull(image.getBackground());
    }
}
