/*
 * Checks a server for a newer app version and, when the version name differs, offers an update
 * dialog that hands the download to DownloadService. checkUpdate starts a background HandlerThread
 * and posts one message to it. GiraffeHandler answers that message by calling dialog, which reads
 * the installed version name, fetches JSON from url, parses it with jx_apk_url and builds the
 * dialog. The QuanXian_6_0 helper is run in the constructor and is consulted again when the user
 * confirms, and any exception on that path is only logged.
 */
package com.alroza.hlj.xw.shengji;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alroza.kernel.tool.GX_Entity;
import com.alroza.kernel.tool.QuanXian_6_0;

import lin.jiu.zz.lin_library.giraffe.Giraffe_AlertDialog;
import lin.jiu.zz.lin_library.giraffe.Giraffe_RoundProgressBar;
import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所作用域：软件更新
 */
public class GX_1 {

    // 声明一个圆形进度条
    private Giraffe_RoundProgressBar grb;
    /**
     * Set in checkUpdate; each call replaces it with a handler on a fresh thread.
     */
    private GiraffeHandler giraffehandler = null;
    ZhangZhen_ server = new ZhangZhen_Impl();
    /**
     * Address of the JSON that describes the latest release; given to the constructor and read by
     * dialog.
     */
    private String url = "";
    private Context context;
    private View view;
    private QuanXian_6_0 quanXian_6_0;
    /**
     * Only stores its arguments and runs the QuanXian_6_0 helper; no network work starts until
     * checkUpdate is called.
     */
    public GX_1(Context context, View view, String url) {
        this.context = context;
        this.view = view;
        this.url = url;
        quanXian_6_0 = new QuanXian_6_0();
        quanXian_6_0.run(context);

    }

    public void checkUpdate() {
        // A new looper thread for each call keeps the blocking request inside dialog off the
        // caller's thread.
        HandlerThread handlerThread = new HandlerThread("MyThread");
        handlerThread.start();
        giraffehandler = new GiraffeHandler(handlerThread.getLooper());
        // The message carries no data; its arrival alone makes GiraffeHandler.handleMessage call
        // dialog.
        giraffehandler.obtainMessage().sendToTarget();
    }

    /**
     * Reads versionName from the installed package; a NameNotFoundException from getPackageInfo
     * propagates through the throws clause.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名，0表示不需要额外的标志
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packInfo.versionName;
    }


    /**
     * 解析apk下载地址
     */
    public GX_Entity jx_apk_url(String json) throws Exception {
        // Final so that the anonymous callback can fill it in; the same instance is returned after
        // sugar_getJson_ONE returns.
        final GX_Entity gxEntity = new GX_Entity();
        server.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                // Expected shape is data.android with string fields url, vision and describe; a
                // missing key makes getJSONObject or getString throw JSONException.
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject androidJson = data.getJSONObject("android");
                gxEntity.setB_gx_url(androidJson.getString("url"));
                gxEntity.setB_gx_version(androidJson.getString("vision"));
                gxEntity.setB_gx_describe(androidJson.getString("describe"));
            }
        });
        return gxEntity;
    }

    /**
     * 版本控制：获取当前应用版本和服务器版本，
     * 两者不同时弹出更新对话框，确定后交给DownloadService下载
     */
    protected void dialog() throws Exception {
        // 获取版本名称
        String versionName = getVersionName();

        // 判断当前网络是否可用
        if (server.isNetworkAvailable(context.getApplicationContext())) {
            // Runs synchronously on the handler thread; when isNetworkAvailable returns false,
            // dialog returns without showing anything.
            String json = server.sugar_HttpGet(url);
            final GX_Entity updateInfo = jx_apk_url(json);
            // 判断是否需要更新
            if (!versionName.equals(updateInfo.getB_gx_version())) {
                // Reached whenever the names differ as plain strings, so installed 1.2 against
                // server 1.1 also offers the update; equal names end the method silently.
                final String downloadUrl = updateInfo.getB_gx_url();
                final String latestVersion = updateInfo.getB_gx_version();
                /**
                 * --------------------------弹出对话框---------------------
                 */
                final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(context, new Giraffe_AlertDialog.Giraffe_AlertCallback() {
                    @Override
                    public void setAlertTitle(TextView gab_alert_title, ProgressBar gab_alert_pb) {
                        gab_alert_title.setText("更新");
                        gab_alert_title.setTextSize(30f);
                        gab_alert_title.setTextColor(Color.WHITE);
                    }

                    @Override
                    public void setAlertMessage(TextView gab_alert_message) {
                        gab_alert_message.setTextSize(14f);
                        gab_alert_message.setTextColor(Color.BLACK);
                        String describe = updateInfo.getB_gx_describe();
                        // The describe text uses !{}! as a line-break marker, so "A!{}!B" is shown
                        // as A and B on two lines.
                        describe = describe.replace("!{}!", "\n");
                        gab_alert_message.setText("当前版本为" + versionName + "，最新版本为" + updateInfo.getB_gx_version() + "，是否更新？\n" + describe);
                    }
                });
                grad.setPositiveButton(new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                    @Override
                    public void setButtonAttribute(Button gab_alert_button) {
                        gab_alert_button.setText("确定");
                    }
                }, new Giraffe_AlertDialog.Giraffe_setPositiveButton11() {
                    @Override
                    public void setPositiveButton123(LinearLayout gab_alert_ll, Button gab_alert_button, ProgressBar gab_alert_pb) {
                        gab_alert_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Permission is checked again at click time instead of relying on
                                // the constructor's run; without SD access the dialog closes after
                                // a toast.
                                if (quanXian_6_0.qx_sd(context) == false) {
                                    zSugar.toast(context, "需要SD卡读写权限，请在设置中赋予");
                                    grad.dismiss();
                                } else {
                                    /*-------------------------------DownloadService用于下载更新----------------------*/
                                    Intent intentFwqgx = new Intent(context, DownloadService.class);
                                    // DownloadService receives the download address under "url"
                                    // and the new version name under "lv".
                                    intentFwqgx.putExtra("url", downloadUrl);
                                    intentFwqgx.putExtra("lv", latestVersion);
                                    context.startService(intentFwqgx);
                                    grad.dismiss();
                                }
                            }
                        });
                    }
                });
                // Cancel only dismisses the dialog; nothing is downloaded and no state changes.
                grad.setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        grad.dismiss();
                    }
                }, new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                    @Override
                    public void setButtonAttribute(Button gab_alert_button) {
                        gab_alert_button.setText("取消");
                    }
                });
            }
        }
    }


    class GiraffeHandler extends Handler {

        public GiraffeHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                // Runs on the HandlerThread's looper, so the blocking HTTP call inside dialog
                // stays on that thread.
                dialog();
            } catch (Exception e) {
                // Failures from the version lookup, HTTP, parsing or dialog setup end here and are
                // only logged.
                zSugar.log(context, e.getMessage());
            }
        }
    }
}
