/*
 * Sends push broadcasts to the app and checks what HuaweiPushRevicer does with them: a
 * registration token is posted to the portal, while message, click and connection-state events
 * reach only the callbacks registered at the time. It also checks that the push open screen starts
 * and stays open.
 */
package com.alroza.hlj.xw.huawei;

import static com.alroza.hlj.xw.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alroza.hlj.xw.AppTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalStandIn;

/** Push broadcasts reach the manifest's HuaweiPushRevicer. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPushRevicerTest {

    /**
     * Prefix of the push intent actions; the connection-state action uses a different prefix.
     */
    private static final String PUSH = "com.huawei.android.push.intent.";

    @Test
    public void tokenGoesToThePortal() throws Exception {
        // The portal keeps the last device token it received, which the wait polls for.
        final PortalStandIn portal = AppTestSupport.portal();
        send(new Intent(PUSH + "REGISTRATION").putExtra("device_token", "0861234567890123"));
        // The token reaches the portal some time after the broadcast, so the test polls instead of
        // asserting at once.
        waitUntil("device token posted", new Callable<Boolean>() {
            public Boolean call() {
                return "0861234567890123".equals(portal.lastDeviceToken());
            }
        });
    }

    @Test
    public void messagesAndEventsReachRegisteredCallbacksOnly() throws Exception {
        final List<String> logs = new ArrayList<String>();
        HuaweiPushRevicer.IPushCallback callback = new HuaweiPushRevicer.IPushCallback() {
            public void onReceive(Intent intent) {
                // Every event is passed on to callbacks under the one ACTION_UPDATEUI action, with
                // its text in the log extra.
                assertEquals(HuaweiPushRevicer.ACTION_UPDATEUI, intent.getAction());
                logs.add(intent.getStringExtra("log"));
            }
        };
        HuaweiPushRevicer.registerPushCallback(callback);
        // The finally block unregisters the callback even if an assertion fails, so it cannot leak
        // into other tests.
        try {
            send(new Intent(PUSH + "RECEIVE").putExtra("msg", "新闻推送".getBytes("UTF-8")));
            send(new Intent(PUSH + "CLICK").putExtra("pushMsg", "lj01"));
            send(new Intent("com.huawei.intent.action.PUSH_STATE").putExtra("push_state", true));
        } finally {
            HuaweiPushRevicer.unRegisterPushCallback(callback);
        }
        // Sent after unregistering, so its text must not appear in the log.
        send(new Intent(PUSH + "RECEIVE").putExtra("msg", "after".getBytes("UTF-8")));
        // Three entries only, in sending order. The click entry shows notifyId 0 because no
        // notifyId extra was sent.
        assertEquals("[Receive a push pass message with the message:新闻推送, Received event,notifyId:0 msg:lj01, "
                + "The Push connection status is:true]", logs.toString());
    }

    @Test
    public void pushOpenScreenOpens() {
        assertFalse(Robolectric.buildActivity(PushOpen_HWActivity.class).setup().get().isFinishing());
    }

    /**
     * setPackage limits delivery to this app's receivers, and idling the main looper runs the
     * receiver before send returns.
     */
    private static void send(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
