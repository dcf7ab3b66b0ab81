/*
 * Manual update check with two download paths. checkUpdate posts to a GiraffeHandler on a new
 * HandlerThread, and its call to dialog compares the installed version name with the server's.
 * When the names match it shows a toast; otherwise a dialog's confirm button starts
 * DownloadService. Separately, MyThreads calls down_file, which streams the APK to PATH1 and
 * reports through zyb_handler messages -2, -1, 0, 1 and 2, with message 2 launching the package
 * installer. The progress views are shared state: grb comes from the constructor's view when SD
 * permission is granted, and jcgx_pb comes from the dialog's title callback, so those messages
 * expect both to be set.
 */
package com.alroza.hlj.xw.shengji;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alroza.hlj.xw.R;
import com.alroza.kernel.server.Json_Server;
import com.alroza.kernel.server.impl.Json_Server_Impl;
import com.alroza.kernel.tool.GX_Entity;
import com.alroza.kernel.tool.QuanXian_6_0;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import lin.jiu.zz.lin_library.giraffe.Giraffe_AlertDialog;
import lin.jiu.zz.lin_library.giraffe.Giraffe_RoundProgressBar;
import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所作用域：点击对话框中的确定按钮，进行检查更新<br>
 * 功能：检查升级用的功能类
 */
public class Set_GX {
    private Context context;
    private View view;
    private QuanXian_6_0 quanXian_6_0;

    /**
     * PATH1 is already set here even though it is declared further down, because Java runs field
     * initializers before the constructor body.
     */
    public Set_GX(Context context, View view, String url) {
        this.context = context;
        this.view = view;
        this.url = url;

        quanXian_6_0 = new QuanXian_6_0();
        quanXian_6_0.run(context);

        //判断是否有SD卡读写权限
        boolean flagSD = quanXian_6_0.qx_sd(context);
        //--------------------------创建文件夹----------------------------------------------------
        if (flagSD) {//有读写权限 则进行创建文件夹
            // Creates the .hljxx/client folder that PATH1 lives in; mkdirs also creates any
            // missing parent folders.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hljxx/client");
            if (!file.exists()) {
                file.mkdirs();
            }
            //删除之前的下载的数据
            File f = new File(PATH1);
            // When permission is granted, any earlier APK at PATH1 is removed each time a Set_GX
            // is constructed.
            if (f.exists()) {
                f.delete();
            }
            //-----------------------初始化控件-----------------------------
            grb = (Giraffe_RoundProgressBar) view.findViewById(R.id.grb);
        }
    }

    private ProgressBar jcgx_pb;
    // 声明一个圆形进度条
    private Giraffe_RoundProgressBar grb;
    /**
     * Total byte count reported by the connection; it is the denominator of the percentage in
     * zyb_handler.
     */
    private int jcgx_fileSize;       //原始文件长度
    /**
     * Bytes written so far; reset to zero at the start of each down_file call.
     */
    private int jcgx_downLoadFileSize;       //已下载文件长度
    private GiraffeHandler giraffehandler = null;
    Json_Server jsonServer = new Json_Server_Impl();
    ZhangZhen_ server = new ZhangZhen_Impl();
    /**
     * Fixed target of every download and the file handed to the installer; it is public and not
     * final.
     */
    public String PATH1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hljxx/client/hljxw.apk";
    private String url = "";

    public void checkUpdate() {
        HandlerThread handlerThread = new HandlerThread("MyThread");
        handlerThread.start();
        giraffehandler = new GiraffeHandler(handlerThread.getLooper());
        giraffehandler.obtainMessage().sendToTarget();
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * Set_GX. down_file's background thread posts to it, and the views are touched there.
     */
    private Handler zyb_handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // When the handling thread's interrupt flag is set, the message is ignored apart from
            // the call to super.
            if (Thread.currentThread().isInterrupted()) {
            } else {
                switch (msg.what) {
                    // Both -2 and -1 (a failed download) only make jcgx_pb visible.
                    case -2:
                        jcgx_pb.setVisibility(View.VISIBLE);
                        break;
                    case 0:        // 表示开始下载
                        // The percentage for grb is bytes done times 100 divided by total, so
                        // 256000 of 512000 bytes gives 50. jcgx_pb instead uses raw byte counts,
                        // with the total as its max.
                        jcgx_pb.setMax(jcgx_fileSize);
                        grb.setProgress(jcgx_downLoadFileSize * 100 / jcgx_fileSize);
                        jcgx_pb.setProgress(jcgx_downLoadFileSize);
                        break;
                    case 1:        // 表示下载中 更新进度
                        grb.setProgress(jcgx_downLoadFileSize * 100 / jcgx_fileSize);
                        jcgx_pb.setProgress(jcgx_downLoadFileSize);
                        break;
                    case 2:        // 表示下载完毕 开始安装
                        // Message 2 is sent only after fos is closed, so the file is complete when
                        // the installer opens it.
                        File f = new File(PATH1);
                        if (f.exists()) {
                            Intent intent = new Intent();
                            // NEW_TASK lets the intent start from a context that may not be an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            // A file URI with the APK MIME type asks the system package installer
                            // to handle the file.
                            intent.setDataAndType(Uri.fromFile(new File(PATH1)),
                                    "application/vnd.android.package-archive");
                            context.startActivity(intent);
                        }
                        break;
                    case (-1):
                        jcgx_pb.setVisibility(View.VISIBLE);
                        break;
                }
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Each call builds a new Message with only what set; it is handled later on zyb_handler's
     * looper thread.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        zyb_handler.sendMessage(msg);
    }

    /**
     * 下载文件并保存到PATH1
     */
    public void down_file(String url) {
        HttpsURLConnection conn = null;
        try {
            FileOutputStream fos = null;
            try {
                // The connection comes from the library server object; getContentLength is read
                // right after, before any bytes are consumed.
                conn = server.downFileConnection2(url);
                // 生成输入流
                InputStream input = conn.getInputStream();
                // 获取文件大小
                jcgx_fileSize = conn.getContentLength();
                //文件保存位置
                fos = new FileOutputStream(PATH1);
                // Data is read in chunks of at most 1024 bytes. A 3000-byte file usually takes
                // three writes (1024, 1024, 952), each followed by message 1, though read may
                // return fewer bytes per call.
                byte[] buffer = new byte[1024];
                int len;
                jcgx_downLoadFileSize = 0;
                // Message 0 sets jcgx_pb's max before any progress arrives.
                sendMsg(0);
                while ((len = input.read(buffer)) != -1) {
                    // 将读取的数据写入文件
                    fos.write(buffer, 0, len);
                    jcgx_downLoadFileSize += len;
                    sendMsg(1);
                }

                // Closing the stream before message 2 flushes the file, so the install step sees
                // every byte.
                fos.close();
                sendMsg(2);
                input.close();
            } catch (Exception ee) {
                ee.printStackTrace();
                // On any failure the partial file is closed but left on disk, and message -1 is
                // sent.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                    }
                }
                sendMsg(-1);
            }
        } finally {
            // Runs on both success and failure; conn is null only if downFileConnection2 itself
            // threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    //版本名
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
        // Same parsing as in GX_1: data.android.url, vision and describe are copied into a fresh
        // GX_Entity through the callback.
        final GX_Entity gxEntity = new GX_Entity();
        server.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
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
     * 两者不同时弹出更新对话框，确定后交给DownloadService下载；
     * 相同时提示已是最新版本
     */
    protected void dialog() throws Exception {
        // 获取版本名称
        String versionName = getVersionName();

        // 判断当前网络是否可用
        if (server.isNetworkAvailable(context.getApplicationContext())) {
            // Blocking GET on the GiraffeHandler thread; with no network there is neither a toast
            // nor a dialog.
            String json = server.sugar_HttpGet(url);
            final GX_Entity updateInfo = jx_apk_url(json);
            // 判断是否需要更新
            if (versionName.equals(updateInfo.getB_gx_version())) {
                // Names are compared as plain strings, and only exact equality counts as up to
                // date.
                zSugar.toast(context, "当前已经是最新版本了。 ");
            } else {
                // Any other difference, including a lower server version, leads to the dialog.
                final String downloadUrl = updateInfo.getB_gx_url();
                final String latestVersion = updateInfo.getB_gx_version();

                /**
                 * --------------------------弹出对话框---------------------
                 */
                final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(context
                        , new Giraffe_AlertDialog.Giraffe_AlertCallback() {
                    @Override
                    public void setAlertTitle(TextView gab_alert_title, ProgressBar gab_alert_pb) {
                        gab_alert_title.setText("更新");
                        gab_alert_title.setTextSize(30f);
                        gab_alert_title.setTextColor(Color.WHITE);

                        // This is where jcgx_pb gets its value: the dialog's own progress bar,
                        // which messages -2, -1, 0 and 1 then drive.
                        jcgx_pb = gab_alert_pb;
                    }

                    @Override
                    public void setAlertMessage(TextView gab_alert_message) {
                        gab_alert_message.setTextSize(20f);
                        gab_alert_message.setTextColor(Color.WHITE);
                        String describe=updateInfo.getB_gx_describe();
                        // !{}! in describe marks a line break, so "A!{}!B" shows as two lines.
                        describe=describe.replace("!{}!","\n");
                        gab_alert_message.setText("当前版本为" + versionName + "，最新版本为" + updateInfo.getB_gx_version() + "，是否更新？\n"+describe);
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
                                // The confirm path checks permission again and hands the job to
                                // DownloadService with the extras url and lv; it does not call
                                // down_file or MyThreads.
                                if (quanXian_6_0.qx_sd(context) == false) {
                                    zSugar.toast(context, "需要SD卡读写权限，请在设置中赋予");
                                    grad.dismiss();
                                } else {
                                /*-------------------------------DownloadService用于下载更新----------------------*/
                                    Intent intentFwqgx = new Intent(context, DownloadService.class);
                                    intentFwqgx.putExtra("url", downloadUrl);
                                    intentFwqgx.putExtra("lv", latestVersion);
                                    context.startService(intentFwqgx);
                                    grad.dismiss();
                                }
                            }
                        });
                    }
                });
                // Cancel only dismisses the dialog.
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

    /*-------------------------------下载线程----------------------*/
    public class MyThreads extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Removes any earlier APK before downloading, in addition to the deletion done in the
            // constructor.
            File file = new File(PATH1);
            if (file.exists()) {
                file.delete();
            }
            // Only the first parameter is used as the download address; execute must be given at
            // least one, or params[0] throws.
            String url = params[0];
            zSugar.log(context, "版本更新地址:" + url);
            down_file(url);
            return null;
        }
    }

    class GiraffeHandler extends Handler {

        /**
         * Without a looper argument, the handler binds to the looper of the thread that creates
         * it; checkUpdate uses the looper constructor instead.
         */
        public GiraffeHandler() {
        }

        public GiraffeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // dialog runs on the HandlerThread; any exception from it, including JSON and
                // network errors, is logged and dropped.
                dialog();
            } catch (Exception e) {
                zSugar.log(context, e.getMessage());
            }
        }
    }
}
