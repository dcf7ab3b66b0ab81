/*
 * Base for fragments that load when they become visible: subclasses keep isVisible current and
 * implement lazyLoad, which onVisible calls.
 */
package com.alroza.hlj.xw.fragment;

import android.support.v4.app.Fragment;

public abstract class LazyFragment extends Fragment {

    // 标志位，标志当前是否对用户可见
    protected boolean isVisible;


    //在这里实现懒加载
    protected void onVisible() {
        lazyLoad();
    }

    //具体数据加载
    protected abstract void lazyLoad();

    protected void onInvisible() {
    }

}
