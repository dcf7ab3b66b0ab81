/*
 * Checks and, when needed, requests write access to external storage. run() asks only from an
 * Activity on API 23 or later, and the answer arrives in that Activity's
 * onRequestPermissionsResult with request code 1.
 */
package com.alroza.kernel.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Android 6.0 运行时权限：SD卡读写
 */
public class QuanXian_6_0 {

    private static final int REQUEST_SD = 1;

    /**
     * 6.0 及以上且未授权时，向 Activity 申请 SD 卡写权限
     */
    public void run(Context context) {
        // A context that is not an Activity, such as a service, skips the request without notice,
        // because the request dialog needs an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context instanceof Activity && !qx_sd(context)) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SD);
        }
    }

    /**
     * 是否已有 SD 卡写权限
     */
    public boolean qx_sd(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
