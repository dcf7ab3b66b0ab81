package com.alroza.hlj.vTwo3.activity;

import com.alroza.hlj.xw.activity.FwAndYs_h5_Activity;

/**
 * 服务页面: shows extra "url" in a WebView under the title from extra "name".
 */
public class FuWu_web_Activity extends FwAndYs_h5_Activity {

    @Override
    protected String titleKey() {
        return "name";
    }
}
