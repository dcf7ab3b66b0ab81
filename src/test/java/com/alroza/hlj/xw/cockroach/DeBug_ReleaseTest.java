package com.alroza.hlj.xw.cockroach;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DeBug_Release reads the debuggable flag of the app. */
@RunWith(RobolectricTestRunner.class)
public class DeBug_ReleaseTest {

    @Test
    public void followsTheDebuggableFlag() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(DeBug_Release.isApkDebugable(app)); // the manifest does not mark the app debuggable
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(DeBug_Release.isApkDebugable(app));
    }
}
