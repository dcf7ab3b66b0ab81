/*
 * Stand-in for com.youth.banner.Banner (banner library, not served by any registry): a FrameLayout
 * showing one image (through the ImageLoader) with its title and "n/total" at the bottom, turning to the
 * next image every setDelayTime ms after start(), and reporting clicks by position. Only the style the
 * app asks for (title inside, indicator on the right) is drawn.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's Banner, which pages through its images in a ViewPager that the user can
 * also swipe, this stub swaps the picture in a single ImageView and changes page only on its
 * timer.
 */
public class Banner extends FrameLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView indexView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<Object> images = new ArrayList<Object>();
    private List<String> titles = new ArrayList<String>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;
    private int current;
    private boolean started;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                show((current + 1) % images.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0x66000000);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        indexView = new TextView(context);
        indexView.setTextColor(Color.WHITE);
        bar.addView(indexView);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && current < images.size()) {
                    listener.OnBannerClick(current);
                }
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        images = new ArrayList<Object>(imageUrls);
        return this;
    }

    public Banner setBannerTitles(List<String> bannerTitles) {
        titles = new ArrayList<String>(bannerTitles);
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    /** 翻页间隔（毫秒） */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** 只画一种样式（标题在图内），参数不改变显示 */
    public Banner setBannerStyle(int bannerStyle) {
        // The library's Banner uses this style code to choose which indicator and title views it
        // shows; this stub ignores it and always draws the title inside with "n/total".
        return this;
    }

    /** 只画一种样式（序号在右侧），参数不改变显示 */
    public Banner setIndicatorGravity(int type) {
        // The library's Banner places its indicator by this gravity; this stub ignores the
        // argument and always keeps the index text at the right end of the bar.
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** 从第一张开始显示，多于一张时开始轮播 */
    public Banner start() {
        started = true;
        show(0);
        schedule();
        return this;
    }

    private void schedule() {
        handler.removeCallbacks(turn);
        if (started && images.size() > 1) {
            handler.postDelayed(turn, delayTime);
        }
    }

    private void show(int position) {
        current = position;
        if (position >= images.size()) {
            imageView.setImageDrawable(null);
            titleView.setText("");
            indexView.setText("");
            return;
        }
        if (imageLoader != null) {
            imageLoader.displayImage(getContext(), images.get(position), imageView);
        }
        titleView.setText(position < titles.size() ? titles.get(position) : "");
        indexView.setText((position + 1) + "/" + images.size());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
