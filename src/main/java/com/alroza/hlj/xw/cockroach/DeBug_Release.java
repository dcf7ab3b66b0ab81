/*
 * Reports whether the running app was built debuggable by testing the debuggable bit in its
 * application flags.
 */
package com.alroza.hlj.xw.cockroach;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DeBug_Release {
    /**
     * 检测程序是否是debug模式     
     */
    public static  boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info= context.getApplicationInfo();
            return (info.flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0;
        } catch (Exception e) {

        }
        // Reached only when reading the application info throws, which counts as not debuggable.
        return false;
    }

}
