/*
 * Scales pages horizontally as they slide, so the ViewPager looks like an accordion folding and
 * unfolding. Each page's position decides its pivot and its horizontal scale. A left page folds
 * toward its right edge. A right page folds toward its left edge. Pages beyond one page width are
 * reset to normal.
 */
package com.mob.zjy.util;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class AccordionTransformer implements ViewPager.PageTransformer{
    @Override
    public void transformPage(View page, float position) {
        // Pages further off than one page width get a centered pivot and full width, so a page
        // that returns to view does not keep a leftover fold.
        if(position < -1){//view 正在滑出屏幕
            //始终显示最左页
            ViewHelper.setPivotX(page, page.getMeasuredWidth() * 0.5f);
            ViewHelper.setPivotY(page, page.getMeasuredHeight() * 0.5f);
            ViewHelper.setScaleX(page, 1);
        }else if(position <= 0){//左页
            // Pivot on the right edge. At position -0.25 the scale is 1 + (-0.25) = 0.75, so the
            // page shrinks toward its right edge as it leaves to the left.
            ViewHelper.setPivotX(page, page.getMeasuredWidth());
            ViewHelper.setPivotY(page, 0);
            ViewHelper.setScaleX(page, 1 + position);
        }else if(position <= 1){//右页
            // Pivot on the left edge. At position 0.25 the scale is 1 - 0.25 = 0.75, so the
            // incoming page grows out from its left edge.
            ViewHelper.setPivotX(page, 0);
            ViewHelper.setPivotY(page, 0);
            ViewHelper.setScaleX(page, 1 - position);
        }else{//view 正在滑出屏幕
            //始终显示最右页
            ViewHelper.setPivotX(page, page.getMeasuredWidth() * 0.5f);
            ViewHelper.setPivotY(page, page.getMeasuredHeight() * 0.5f);
            ViewHelper.setScaleX(page, 1);
        }
    }
}
