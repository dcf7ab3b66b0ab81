/*
 * Scales each ViewPager page by its distance from the centre, so the current page is full size and
 * its neighbours shrink to no less than 85 percent. Every position range applies the same computed
 * scale to both axes.
 */
package com.alroza.hlj.vTwo3.hualanglunbo;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyGallyPageTransformer implements ViewPager.PageTransformer {
    private static final float min_scale=0.85f;

    @Override
    public void transformPage(View view, float position) {
        // Position 0 gives 1.0, position 0.1 gives 0.9, and position 0.5 gives 0.5, which is
        // raised to the 0.85 floor.
        float scaleValue=Math.max(min_scale,1-Math.abs(position));
        if(position<-1){
            //这一页滑动超出左边屏幕
            view.setScaleX(scaleValue);//水平
            view.setScaleY(scaleValue);//垂直

        }else if(position<0){
            //这一页逐渐离开，滑向左边
            view.setScaleX(scaleValue);//水平
            view.setScaleY(scaleValue);//垂直
        }else if(position >=0&&position<1){
            //这一页逐渐变大，从左
            view.setScaleX(scaleValue);//水平
            view.setScaleY(scaleValue);//垂直
        }else if(position>=1){
            //这一页超出右边屏幕
            view.setScaleX(scaleValue);//水平
            view.setScaleY(scaleValue);//垂直
        }
    }
}
