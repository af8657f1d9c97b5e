/*
 * Lets the banner library load its images through Glide, and gives it a RoundImageView for each
 * image.
 */
package com.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalmevex.widget.RoundImageView;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path object goes to Glide unchanged, so any model Glide's load accepts works here.
        Glide.with(context)
                .load(path)
                .into(imageView);
    }

    //提供createImageView 方法，如果不用可以不重写这个方法，主要是方便自定义ImageView的创建
    @Override
    public ImageView createImageView(Context context) {
        RoundImageView imageView= new RoundImageView(context);
        return imageView;
    }
}
