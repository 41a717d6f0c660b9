/*
 * Shrinks and spins pages as they slide. A page reaches zero size and one full turn when it is a
 * whole page away. Pages further away are left with the values they last had.
 */
package com.mob.zjy.util;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class MyTransForm implements ViewPager.PageTransformer{
    @Override
    public void transformPage(View page, float position) {
        if(position < -1){
            //已完全滑出屏幕，不做变换
        }else if(position <= 0){//左页
            // Position -0.5 gives a scale of 0.5 and a rotation of -180 degrees. Position -1 gives
            // a scale of 0 and a rotation of -360 degrees.
            ViewHelper.setScaleX(page, 1 + position);
            ViewHelper.setScaleY(page, 1 + position);
            ViewHelper.setRotation(page, 360 * position);
        }else if(position <= 1){
            ViewHelper.setScaleX(page, 1 - position);
            ViewHelper.setScaleY(page, 1 - position);
            ViewHelper.setRotation(page, 360 * position);
        }
    }
}
