/*
 * Shrinks and fades each ViewPager page by its distance from the centre, and gives the exactly
 * centred page the highest elevation.
 */
package com.belvivia.gallery.library.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager画廊动画：缩小+透明度+高度
 */

public class GalleryTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        //缩小+高度+标准
        float alpha = 1 - Math.abs(position) * 0.2f;
        // Position 0.5 gives 0.9 and position 1 gives 0.8, and this one factor sets both scale and
        // alpha.
        page.setScaleX(alpha);
        page.setScaleY(alpha);
        //透明度在增加
        page.setAlpha(alpha);
        if (position == 0) {
            page.setElevation(2f);
        } else if (position > 0.6 || position < -0.6) {
            page.setElevation(0f);
        } else {
            page.setElevation(1f);
        }
    }
}
