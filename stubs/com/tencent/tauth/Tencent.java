/*
 * Stand-in for the QQ open SDK (not served by any registry; no QQ app here): the share entry point. It answers every
 * share with listener.onError(QQ not installed) and records the last share parameters in {@link #lastShareParams}.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    /** onError 给出的错误码：QQ 未安装 */
    public static final int ERROR_NOT_INSTALLED = -1;

    /** 最近一次 shareToQQ / shareToQzone 收到的参数（stand-in 专用，供测试读取） */
    public static Bundle lastShareParams;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(params, listener);
    }

    private void notInstalled(Bundle params, IUiListener listener) {
        lastShareParams = params;
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ not installed", "appId " + appId));
        }
    }
}
