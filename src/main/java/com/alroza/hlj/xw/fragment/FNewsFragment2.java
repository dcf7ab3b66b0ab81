/*
 * Builds a banner from one fixed entry and starts it as soon as the view is created. Nothing is
 * fetched: initData, lazyLoad and processClick are empty. Its image loader only adds the
 * new_config.pic_url prefix to each path.
 */
package com.alroza.hlj.xw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.config.new_config;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FNewsFragment2 extends BaseFragment {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.v2shouye2, null);
        Banner banner = (Banner) view.findViewById(R.id.banner);

        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        //设置图片集合
        List<String> images = new ArrayList<>();

        //设置标题集合（当banner样式有显示title时）
        List<String> titles = new ArrayList<>();

        // The same fixed string is both the only image key and the only title, so the banner has a
        // single slide.
        images.add("4340e0872dcbcbff6bbb8a353f3b97b1");

        titles.add("4340e0872dcbcbff6bbb8a353f3b97b1");



        banner.setImages(images);

        //设置banner样式
        banner.setBannerStyle(5);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(titles);
        banner.start();





        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {


    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void processClick(View v) {

    }
    //轮播图设置
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Unlike the banner loader in FNewsFragment1, this one appends no suffix to the path.
            Picasso.with(context).load(new_config.pic_url + path ).into(imageView);
        }
    }

}
