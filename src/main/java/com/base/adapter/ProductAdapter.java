/*
 * Binds product entries to RecyclerView rows that each show a local image, a name and a price, and
 * reports row taps to an optional listener. onCreateViewHolder inflates the row layout and caches
 * its views in ItemViewHolder, and onBindViewHolder fills those views from the list entry at the
 * bound position. The constructor stores the given list reference as the data source and keeps no
 * copy of it.
 */
package com.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.bean.ProductBean;
import com.dalmevex.R;

import java.util.List;

/**
 * 商品列表Adapter
 */
public class ProductAdapter extends RecyclerView.Adapter {

    /**
     * Receives the bound position and the entry's title, which is a different field from the name
     * shown in the row.
     */
    public interface ItemClickListener {
        void onItemClickListener(int pos, String title);
    }

    private Context mContext;
    private List<ProductBean.DataBean> dataBeanList;

    private ItemClickListener mClickListener;

    /**
     * Leaves the context and the list null; getItemCount then returns 0, so no row is bound and
     * the null context is never used.
     */
    public ProductAdapter() {
    }

    public ProductAdapter(Context cxt, List<ProductBean.DataBean> arrays) {
        this.dataBeanList = arrays;
        this.mContext = cxt;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_item,
                parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final ProductBean.DataBean dataBean = dataBeanList.get(position);
        // A resourceId of 0 means the item has no local image; such a row clears both images, so
        // a recycled holder does not keep the previous item's.
        if (dataBean.resourceId != 0) {
            itemHolder.imageIv.setBackgroundResource(dataBean.resourceId);//设置背景
            // The same resource is used twice, once as the view background and once as a decoded
            // bitmap drawn over it.
            Bitmap bitmap = BitmapFactory.decodeResource(
                    mContext.getResources(), dataBean.resourceId, null);//获取资源图片
            itemHolder.imageIv.setImageBitmap(bitmap);
        } else {
            itemHolder.imageIv.setBackgroundResource(0);
            itemHolder.imageIv.setImageDrawable(null);
        }
        itemHolder.descriptionTv.setText(dataBean.name);
        // The number is appended after a currency sign, so a price of 12.5 shows as ￥12.5.
        itemHolder.price.setText("￥" + dataBean.price);
        // A new click handler replaces the old one on each bind, so a recycled row reports its
        // current entry and not the previous one.
        itemHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read when the tap happens, so a listener set after binding
                // still gets taps.
                if(mClickListener != null) {
                    mClickListener.onItemClickListener(position, dataBean.title);
                }
            }
        });
    }

    public void setClickListener(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the no-argument constructor gives zero rows without
        // failing.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    /**
     * Looks up the four row views once per inflated row, so rebinding only sets values and does
     * not search the layout again.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageIv;
        private TextView descriptionTv;
        private TextView price;
        private LinearLayout item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.ll_item);
            imageIv = itemView.findViewById(R.id.iv_img);
            descriptionTv = itemView.findViewById(R.id.tv_name);
            price = itemView.findViewById(R.id.tv_price);
        }
    }
}
