package com.alroza.hlj.xw.huawei;

import android.app.Activity;

/**
 * 打开推送页面
 */
public class PushOpen_HWActivity extends Activity {
}
