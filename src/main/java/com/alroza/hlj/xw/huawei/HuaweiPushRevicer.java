/*
 * Receives push library callbacks and turns each one into an Intent with action ACTION_UPDATEUI
 * and a "log" text extra, then hands it to every registered IPushCallback. Listeners live in one
 * static list that all receiver instances share, guarded by CALLBACK_LOCK, so registration is
 * independent of any receiver's lifetime. The push token takes a separate path: onToken posts it
 * as "deviceid" to the server on an IO thread.
 */
package com.alroza.hlj.xw.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.alroza.hlj.xw.config.new_config;
import com.alroza.kernel.db.DB_Dao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

public class HuaweiPushRevicer extends PushReceiver {

    public final static String TAG = "HuaweiPushRevicer";
    public final static String ACTION_UPDATEUI = "action.updateUI";
    public final static String ACTION_TOKEN = "action.updateToken";
    /**
     * Static, so listeners registered before the system creates a receiver still get its events.
     * Entries stay until unRegisterPushCallback removes them, and a callback added twice is
     * notified once per entry.
     */
    private static List<IPushCallback> pushCallbacks = new ArrayList<IPushCallback>();
    private static final Object CALLBACK_LOCK = new Object();
    public DB_Dao db_dao = new DB_Dao();

    public interface IPushCallback {
        void onReceive(Intent intent);
    }

    /**
     * Register callback
     *
     * @param pushCallback callback interface
     */
    public static void registerPushCallback(IPushCallback pushCallback) {
        synchronized (CALLBACK_LOCK) {
            pushCallbacks.add(pushCallback);
        }
    }

    /**
     * Unregister callback
     *
     * @param pushCallback callback interface
     */
    public static void unRegisterPushCallback(IPushCallback pushCallback) {
        synchronized (CALLBACK_LOCK) {
            pushCallbacks.remove(pushCallback);
        }
    }

    @Override
    public void onToken(Context context, final String tokenIn, Bundle extras) {

        // The blocking HTTP post runs on Schedulers.io() to keep it off the main thread, and the
        // response is delivered on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Map<String, Object> hashMap = new HashMap<String, Object>();
                ZhangZhen_ httpHelper = new ZhangZhen_Impl();
                hashMap.put("deviceid", tokenIn);
                String str = httpHelper.sugar_HttpPost(new_config.URL23 + new_config.getdeviceid, hashMap);
                // A null response emits nothing and onComplete is never called, so the subscriber
                // simply sees no item.
                if (str != null)
                    emitter.onNext(str);
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                });
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {

        // Decoding by the charset name "UTF-8" can throw; the catch still notifies listeners, with
        // the exception message in place of the content.
        try {
            //To parse the push message
            String content = new String(msg, "UTF-8");

            Intent localIntent = new Intent();
            localIntent.setAction(ACTION_UPDATEUI);
            localIntent.putExtra("log", "Receive a push pass message with the message:" + content);
            callBack(localIntent);
        } catch (Exception e) {
            Intent localIntent = new Intent();
            localIntent.setAction(ACTION_UPDATEUI);
            localIntent.putExtra("log", "Receive push pass message, exception:" + e.getMessage());
            callBack(localIntent);
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Intent localIntent = new Intent();
        localIntent.setAction(ACTION_UPDATEUI);
        int notifyId = 0;
        // Only opening a notification or pressing one of its buttons dismisses it. For any other
        // event notifyId stays 0 and is logged as 0.
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            notifyId = extras.getInt("pushNotifyId", 0);
            // 0 is the default for a missing "pushNotifyId" extra, so no cancel is attempted in
            // that case.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }

        // A missing "pushMsg" extra is concatenated as the text "null".
        String s = "Received event,notifyId:" + notifyId + " msg:" + extras.getString("pushMsg");

        localIntent.putExtra("log", s);
        callBack(localIntent);
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Intent localIntent = new Intent();
        localIntent.setAction(ACTION_UPDATEUI);
        localIntent.putExtra("log", "The Push connection status is:" + pushState);

        callBack(localIntent);
    }

    /**
     * Message Broadcasting
     *
     * @param intent intent
     */
    private static void callBack(Intent intent) {
        // Iteration holds CALLBACK_LOCK, so register and unregister calls from other threads wait
        // until all listeners have run. A listener must not register or unregister from inside
        // onReceive, because the lock is reentrant and the list would change while it is being
        // iterated.
        synchronized (CALLBACK_LOCK) {
            for (IPushCallback callback : pushCallbacks) {
                // registerPushCallback accepts null, so null entries can be in the list; they are
                // skipped here.
                if (callback != null) {
                    callback.onReceive(intent);
                }
            }
        }
    }

    private static void baoliao(String str) {
    }


}
