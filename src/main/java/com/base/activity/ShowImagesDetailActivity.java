/*
 * Full-screen image viewer: a ViewPager over the "urls" extra, with one ZoomImageView per page
 * loaded by Glide. It opens at the "ID" index and shows the position as "n/total". ZoomImageView
 * draws with the product of two matrices: a base matrix that fits the drawable into the view, and
 * a supplementary matrix holding the user's zoom and pan. After each change to the supplementary
 * matrix, applyMatrix runs; it pulls the image back to the view edges and sets the product as the
 * image matrix. Touches go to a scale detector and a gesture detector, and the view tells the
 * pager when it must not intercept.
 */
package com.base.activity;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.zoom.SDK16;
import com.bumptech.glide.Glide;
import com.dalmevex.R;
import com.dalmevex.activity.BaseActivity;

/**
 * 图片全屏查看："urls" 为图片地址数组，从第 "ID" 张开始，左右滑动切换，双击或双指缩放，单击关闭
 */
public class ShowImagesDetailActivity extends BaseActivity {

    private String[] mUrls;
    private TextView mTvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window so the pictures use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_images_detail);

        mUrls = getIntent().getStringArrayExtra("urls");
        // A missing extra becomes an empty array. The pager then has no pages and the counter
        // reads "1/0".
        if (mUrls == null) {
            mUrls = new String[0];
        }
        // Starting page. ViewPager clamps an out-of-range value, so "ID" 9 with 3 urls opens the
        // third page.
        int position = getIntent().getIntExtra("ID", 0);

        mTvIndex = findViewById(R.id.show_images_tv_index);
        ViewPager viewPager = findViewById(R.id.show_images_vp);
        viewPager.setAdapter(new ImagesAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The jump is made without animation.
        viewPager.setCurrentItem(position, false);
        // When the pager stays on its current page (for example position 0), no onPageSelected
        // arrives. The counter is therefore set here from the pager's actual current item.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Shows a 1-based index: position 2 of 5 urls gives "3/5".
        mTvIndex.setText((position + 1) + "/" + mUrls.length);
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the ImageView itself, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each instantiation builds a fresh view. A page that is destroyed and rebuilt starts
            // again at 1x.
            ZoomImageView imageView = new ZoomImageView(container.getContext());
            // Single taps reach this listener through performClick in onSingleTapConfirmed, and
            // close the viewer.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Glide sets the loaded drawable through setImageDrawable. The override of that method
            // refits the picture and clears any zoom.
            Glide.with(ShowImagesDetailActivity.this).load(mUrls[position]).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added for this position.
            container.removeView((View) object);
        }
    }

    /**
     * ImageView fitted to the screen that zooms by pinch (1x to 4x) or by a double tap (animated
     * with SDK16.postOnAnimation), pans while zoomed and leaves paging to the ViewPager at 1x.
     */
    static class ZoomImageView extends ImageView {
        /**
         * Limit on the supplementary zoom only. 4x means four times the fitted size, not four
         * times the pixel size.
         */
        private static final float MAX_SCALE = 4f;
        private static final float DOUBLE_TAP_SCALE = 2f;

        /**
         * Fits the drawable into the view.
         */
        private final Matrix mBaseMatrix = new Matrix();
        /**
         * Holds the user's zoom and pan, in view coordinates.
         */
        private final Matrix mSuppMatrix = new Matrix();
        /**
         * Base followed by supp; this is the matrix handed to the ImageView.
         */
        private final Matrix mDrawMatrix = new Matrix();
        private final ScaleGestureDetector mScaleDetector;
        private final GestureDetector mGestureDetector;

        ZoomImageView(Context context) {
            super(context);
            // MATRIX scale type makes ImageView draw with the matrix given to setImageMatrix
            // instead of fitting the image itself.
            setScaleType(ScaleType.MATRIX);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scale = getScale();
                    float factor = detector.getScaleFactor();
                    // Clamps the step so the resulting scale stays within 1 to MAX_SCALE. At scale
                    // 3, a pinch factor of 2 is cut to 4/3, giving 4. At scale 1.2, a factor of
                    // 0.5 is raised to 1/1.2, giving 1.
                    factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
                    // Scaling about the focus keeps the point between the fingers fixed on screen.
                    // applyMatrix then re-clamps the edges.
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                    return true;
                }
            });
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // This callback waits out the double-tap window, so the first tap of a double
                    // tap does not close the viewer.
                    return performClick();
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // The 1.01 threshold absorbs float drift. A visibly zoomed image goes back to
                    // 1x; otherwise it zooms to 2x about the tap point.
                    float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                    SDK16.postOnAnimation(ZoomImageView.this, new AnimatedZoom(target, e.getX(), e.getY()));
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // At 1x there is nothing to pan. The distances are negated because
                    // GestureDetector reports the last position minus the new one.
                    if (getScale() > 1.01f) {
                        mSuppMatrix.postTranslate(-distanceX, -distanceY);
                        applyMatrix();
                    }
                    return true;
                }
            });
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            // A new drawable can have a different intrinsic size, so the fit is rebuilt and the
            // zoom cleared.
            resetMatrix();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The view has width 0 until its first layout. Until then resetMatrix leaves the base
            // matrix at identity, so the fit is redone here.
            resetMatrix();
        }

        private void resetMatrix() {
            Drawable d = getDrawable();
            mSuppMatrix.reset();
            mBaseMatrix.reset();
            // Fitting is skipped when the drawable has no intrinsic size (a ColorDrawable reports
            // -1) or when the view has no width yet.
            if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
                // CENTER scales uniformly to fit inside the view and centres the result. Example:
                // a 2000x1000 image in a 1000x1600 view becomes 1000x500, placed 550 down.
                mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                        new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            }
            applyMatrix();
        }

        /**
         * This is the user zoom on top of the fit, 1 when unzoomed. Only scale and translate are
         * ever applied to mSuppMatrix, so MSCALE_X alone is the scale.
         */
        float getScale() {
            float[] values = new float[9];
            mSuppMatrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        /** Keeps the zoomed image covering the view (or centred when smaller), then draws it. */
        private void applyMatrix() {
            Drawable d = getDrawable();
            if (d != null) {
                mDrawMatrix.set(mBaseMatrix);
                mDrawMatrix.postConcat(mSuppMatrix);
                // Maps the drawable bounds through the combined matrix to get where the picture
                // lands on screen.
                RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                mDrawMatrix.mapRect(rect);
                float dx = 0, dy = 0;
                // A picture narrower than the view is centred. A wider one has whichever edge came
                // inside the view pulled back: left at 30 gives dx -30.
                if (rect.width() <= getWidth()) {
                    dx = (getWidth() - rect.width()) / 2 - rect.left;
                } else if (rect.left > 0) {
                    dx = -rect.left;
                } else if (rect.right < getWidth()) {
                    dx = getWidth() - rect.right;
                }
                // The same rule applies vertically, using height, top and bottom.
                if (rect.height() <= getHeight()) {
                    dy = (getHeight() - rect.height()) / 2 - rect.top;
                } else if (rect.top > 0) {
                    dy = -rect.top;
                } else if (rect.bottom < getHeight()) {
                    dy = getHeight() - rect.bottom;
                }
                // The correction is folded into mSuppMatrix, so the next gesture starts from the
                // clamped position. The draw matrix is then rebuilt with it.
                mSuppMatrix.postTranslate(dx, dy);
                mDrawMatrix.set(mBaseMatrix);
                mDrawMatrix.postConcat(mSuppMatrix);
            }
            setImageMatrix(mDrawMatrix);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Both detectors see every event. Returning true below keeps the rest of the gesture
            // coming to this view.
            mScaleDetector.onTouchEvent(event);
            mGestureDetector.onTouchEvent(event);
            // at 1x the ViewPager may take the swipe; zoomed, the drag pans the picture
            if (getParent() != null) {
                // Two fingers also block interception, so a pinch that starts at 1x is not taken
                // as a page swipe.
                getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
            }
            return true;
        }

        /**
         * Zooms from the current scale to a target over DURATION milliseconds. It re-posts itself
         * on each animation frame until done.
         */
        private class AnimatedZoom implements Runnable {
            private static final long DURATION = 200;
            /**
             * Start time is taken when the double tap creates this runnable.
             */
            private final long mStart = System.currentTimeMillis();
            private final float mFrom;
            private final float mTo;
            private final float mFocusX;
            private final float mFocusY;

            AnimatedZoom(float to, float focusX, float focusY) {
                mFrom = getScale();
                mTo = to;
                mFocusX = focusX;
                mFocusY = focusY;
            }

            @Override
            public void run() {
                // Progress runs from 0 to 1 by elapsed time. At 100 ms, t is 0.5, so a zoom from 1
                // to 2 asks for 1.5.
                float t = Math.min(1f, (System.currentTimeMillis() - mStart) / (float) DURATION);
                float scale = mFrom + (mTo - mFrom) * t;
                // postScale multiplies, so the step is the ratio to the current scale. Going from
                // 1.5 to 1.8 posts a factor of 1.2.
                float factor = scale / getScale();
                mSuppMatrix.postScale(factor, factor, mFocusX, mFocusY);
                applyMatrix();
                // Stops once t reaches 1, so the last frame lands on exactly mTo.
                if (t < 1f) {
                    SDK16.postOnAnimation(ZoomImageView.this, this);
                }
            }
        }
    }
}
