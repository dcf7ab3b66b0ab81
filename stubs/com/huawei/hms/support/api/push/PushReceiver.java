/*
 * Stand-in for the Huawei HMS push SDK's com.huawei.hms.support.api.push.PushReceiver (the SDK is not
 * served by any registry and its push service is not here): a BroadcastReceiver that hands the push
 * intents registered in the manifest to the callback methods subclasses override.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    private static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    private static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    private static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    private static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_REGISTRATION.equals(action)) {
            onToken(context, intent.getStringExtra("device_token"), extras);
        } else if (ACTION_RECEIVE.equals(action)) {
            onPushMsg(context, intent.getByteArrayExtra("msg"), extras);
        } else if (ACTION_CLICK.equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, intent.getBooleanExtra("push_state", false));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /** 透传消息；返回值不被使用 */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
