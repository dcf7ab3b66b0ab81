/*
 * Passes the context straight to ProgressDialog and adds no behaviour of its own.
 */
package com.alroza.hlj.xw.fragment.h;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }
}
