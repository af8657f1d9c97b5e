// Stand-in for com.youth.banner 1.4 Transformer: page animations the banner's ViewPager can use.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Accordion = AccordionTransformer.class;

    /** Folds each page towards its outer edge as it leaves. */
    public static class AccordionTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            page.setScaleX(position < -1 || position > 1 ? 1f : 1f - Math.abs(position));
        }
    }
}
