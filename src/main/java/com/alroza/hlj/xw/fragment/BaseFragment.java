/*
 * Base class for fragments that builds its view through initView and hands loading and click
 * handling to subclasses. The lifecycle drives the calls. onCreate stores the activity as ct and
 * calls chuancan. onCreateView builds rootView, sets isPrepared and calls lazyLoad.
 * onActivityCreated then calls initData. Clicks on views that use this fragment as their listener
 * go to processClick.
 */
package com.alroza.hlj.xw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.alroza.hlj.xw.fragment.h.CustomProgressDialog;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/**
 * Fragment基类
 *
 * <p>
 * BaseFragment基类中设置isVisible、isPrepared变量，重写onCreateView方法添加lazyLoad方法调用，实现initData方法回调。
 * 定义抽象方法lazyLoad，不同的实现在子类的lazyLoad方法中；
 * 我们在lazyLoad方法中才进行真正的数据加载
 * 让子类Fragment具备加载数据Sate 意思是没数据展示  在onActivityCreated生命周期中  实现数据加载 二不是在 加载前操作
 */


public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected LinearLayout loadfailView;//加载动画管理器
    protected View loadingView;//加载动画
    protected Context ct;
    protected boolean isVisible;
    public boolean isPrepared;
    public View rootView;
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    protected CustomProgressDialog dialog;


    //当视图初始化并且对用户可见的时候去真正的加载数据
    //第一步
    public abstract void initData(Bundle savedInstanceState);

    //Activity创建完成后的初始化工作，在此方法中初始化不影响Activity的生命周期
    //第二步
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView and anything initView set up already exist.
        initData(savedInstanceState);
    }

    /**
     * 托管activity数据传递
     *
     * @param savedInstanceState
     */
    public void chuancan(Bundle savedInstanceState) {
    }

    //函数创建
    //第三步
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ct is assigned only here, so it is null if read before onCreate.
        ct = getActivity();
        chuancan(savedInstanceState);
    }


    //处理取消加载
    protected void onInvisible() {

    }


    //视图对用户可见时加载数据
    //第四步
    protected void onVisible() {
        // Any call to onVisible runs lazyLoad again, on top of the call made from onCreateView.
        lazyLoad();
    }

    protected abstract void lazyLoad();

    //函数显示
    //第五步 显示
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = initView(inflater, container);
        isPrepared = true;
        // Runs before initData and before rootView is returned to the framework, so lazyLoad
        // cannot rely on initData's work or on the view being attached.
        lazyLoad();
        return rootView;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    //处理点击事件
    protected abstract void processClick(View v);


    protected void closeImm() {
        // getActivity() is used without a check, so this must run while the fragment is attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a focused view with a window token exists; otherwise
        // nothing happens.
        if (getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //view点击事件
    @Override
    public void onClick(View v) {
        // Every click is forwarded unchanged to the subclass.
        processClick(v);
    }
}
