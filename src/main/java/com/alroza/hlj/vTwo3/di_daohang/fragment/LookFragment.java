/*
 * Shows a service web page in a WebView and lets that page open a native screen. onCreateView runs
 * initView, which starts loading the page under new_config.FuWu and hides the loading layer once
 * progress reaches 100. It then runs data, which enables JavaScript and DOM storage, keeps every
 * navigation inside the WebView and records each started page's URL in pageUrl. Pages call
 * FuwuClick through the JavaScript object hljw, and it starts FuWu_web_Activity with the given URL
 * and title only while pageUrl's host matches the service host.
 */
package com.alroza.hlj.vTwo3.di_daohang.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alroza.hlj.vTwo3.activity.FuWu_web_Activity;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.config.new_config;

public class LookFragment extends Fragment {

    //网页加载进来的对象
    private WebView web_html;
    /**
     * Loading layer, hidden once the page reports full progress.
     */
    private LinearLayout ll_jiazai;
    //当前页面地址
    private volatile String pageUrl;

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vtwo3_fragment_look, container, false);

        initView(view);

        data();

        return view;
    }

    /**
     * ----------------------------------------------------------------------------------------------------------------
     *   Control
     * ----------------------------------------------------------------------------------------------------------------
     */

    private void initView(View view) {

        web_html = (WebView) view.findViewById(R.id.web_html);

        ll_jiazai = (LinearLayout) view.findViewById(R.id.ll_jiazai);

        String url= new_config.FuWu +"/m/fuwu.html";

        web_html.loadUrl(url);

        //加载网页时候
        web_html.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Only a reported progress of 100 hides the layer; earlier values leave it
                // visible.
                if(newProgress==100){
                    //mWebView加载完成后的操作
                    ll_jiazai.setVisibility(View.GONE);

                }
            }
        });

    }
    /**
     * ----------------------------------------------------------------------------------------------------------------
     *   数据
     * ----------------------------------------------------------------------------------------------------------------
     */
    private void data() {

        // Exposes the @JavascriptInterface methods of JavaScriptinterface to page scripts as the
        // global object hljw.
        web_html.addJavascriptInterface(new JavaScriptinterface(getActivity()),"hljw");//绑定安全类到js的对象hljw

        WebSettings webSettings = web_html.getSettings();

        webSettings.setJavaScriptEnabled(true);//开启js

        webSettings.setAllowFileAccess(true);//开启文件访问
        webSettings.setSupportMultipleWindows(true);//设置支持运行多个窗体运行。
        webSettings.setDomStorageEnabled(true); //设置支持本地存储

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, HTTP resources inside an HTTPS page are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        web_html.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the URL here and returning true keeps links inside this WebView instead
                // of handing them to another app.
                view.loadUrl(url);   // 重定向至该资源网址
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Written here on the UI thread but read by FuwuClick on the JavaScript bridge
                // thread, which is why the field is volatile.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });

    }

    //当前页面是否来自服务页所在站点
    private boolean isServicePage() {
        // Read once into a local so that the null check and the parse see the same value.
        String current = pageUrl;
        if (current == null) {
            return false;
        }
        String host = Uri.parse(current).getHost();
        String serviceHost = Uri.parse(new_config.FuWu).getHost();
        // False when no page has started yet or when the URL has no host; the host comparison
        // ignores case.
        return host != null && host.equalsIgnoreCase(serviceHost);
    }



    /**
     * ----------------------------------------------------------------------------------------------------------------
     * 内部类
     * ----------------------------------------------------------------------------------------------------------------
     */

    public class JavaScriptinterface{

        Context context;

        public JavaScriptinterface(Context c) {

            context = c;
        }

        //点击服务业态
        @JavascriptInterface
        public void FuwuClick(String data,String biaoti){
            // Calls coming from a page on any other host are ignored.
            if (!isServicePage()) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), FuWu_web_Activity.class);
            intent.putExtra("url",data);
            intent.putExtra("name",biaoti);
            startActivity(intent);
        }

        //点击服务业态
        @JavascriptInterface
        public void FuwuClick(String data){
            if (!isServicePage()) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), FuWu_web_Activity.class);
            intent.putExtra("url",data);
            // This overload receives no title from the page, so it passes the fixed name "111".
            intent.putExtra("name","111");
            startActivity(intent);
        }
    }

}
