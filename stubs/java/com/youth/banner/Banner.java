// Stand-in for com.youth.banner 1.4 Banner: a ViewPager of images shown through the given
// ImageLoader, auto-played with a Handler, with a row of dots (style 1) and taps reported by position.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>(); // shown only by title styles, which the app does not use
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int style = 1;
    private int indicatorGravity = Gravity.CENTER;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private boolean started;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                // At the last page this scrolls back to the first, because the pager holds exactly
                // one page per image, whereas the library adds a page at each end and keeps
                // scrolling forward.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size(), true);
            }
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) { style = bannerStyle; return this; }
    public Banner setImageLoader(ImageLoader loader) { imageLoader = loader; return this; }
    public Banner setBannerTitles(List<String> bannerTitles) { titles = bannerTitles; return this; }
    public Banner isAutoPlay(boolean isAutoPlay) { autoPlay = isAutoPlay; return this; }
    public Banner setDelayTime(int delay) { delayTime = delay; return this; }
    public Banner setOnBannerListener(OnBannerListener l) { listener = l; return this; }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    /** 5 puts the dots at the start, 6 in the centre, 7 at the end. */
    public Banner setIndicatorGravity(int type) {
        indicatorGravity = type == 5 ? Gravity.START : type == 7 ? Gravity.END : Gravity.CENTER;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner start() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return images.size(); }

            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView view = imageLoader.createImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageLoader.displayImage(getContext(), images.get(position), view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.OnBannerClick(position);
                    }
                });
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        dots.removeAllViews();
        dots.setGravity(indicatorGravity);
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        // Dots are drawn only for style 1, whereas the library also draws them for its
        // circle-with-title styles and shows a page number for its number styles.
        for (int i = 0; style == 1 && i < images.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            dots.addView(new View(getContext()), lp);
        }
        markDot(0);
        started = true;
        restartAutoPlay();
        return this;
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x80000000);
            dots.getChildAt(i).setBackground(dot);
        }
    }

    /**
     * Auto-play keeps running while the banner is touched, unlike the library, which stops it on
     * touch and restarts it on release.
     */
    private void restartAutoPlay() {
        handler.removeCallbacks(next);
        if (started && autoPlay && isAttachedToWindow()) handler.postDelayed(next, delayTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
