/*
 * Fetches the about-us information from the server off the main thread and hands it back through a
 * callback. getAboutUs starts an AsyncTask. Its background step builds the URL from the base URL
 * plus the about-us path. It passes that URL and the empty map from getMap_post through
 * Adaptive_value.getMap_get to zz_.sugar_HttpGet, then parses the reply with json_aboutus. The
 * resulting success flag and message reach the caller's aboutus_info.ok in onPostExecute, on the
 * UI thread. The Context given to the constructor is handed to the JSON parser.
 */
package com.alroza.hlj.xw.config;

import android.content.Context;
import android.os.AsyncTask;

import com.alroza.hlj.xw.bean.Entity_;
import com.alroza.hlj.xw.jx.JieXi_;
import com.alroza.hlj.xw.jx.JieXi_Impl;
import com.alroza.kernel.tool.Adaptive_value;

import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 用户数据类来自服务器
 *
 *
 */


public class User_date {


    ZhangZhen_   zz_=new ZhangZhen_Impl();
    JieXi_   jx=new JieXi_Impl();


    private Context  context;

    public User_date(Context ctx ){

        this.context=ctx;

    }




    private class AboutUsTask  extends AsyncTask<String,Void,Entity_> {

        /**
         * Default value, replaced only when both the request and the parse complete without
         * throwing.
         */
        Entity_  taskResult=new Entity_();
        aboutus_info callback;

        public AboutUsTask(aboutus_info callback){
            this.callback = callback;
        }

        /**
         * 在doInBackground方法中执行异步任务,不可以在该方法中进行UI操作
         *
         * @param params 表示构造AsyncTask的第一个泛型参数
         * @return 表示方法的返回值,类型必须与构造AsyncTask的第三个泛型一致,并且可以通过onPostExecute更新UI元素
         */
        @Override
        protected Entity_ doInBackground(String... params) {

            //  地址拼接

                  String    url=new_config.URL + new_config.aboutus;

            // Failures are only printed; the task still returns taskResult, so ok() is called on
            // every run.
            try {
                taskResult = json_aboutus(zz_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post())));

            } catch (Exception e) {
                e.printStackTrace();
            }




            return taskResult;
        }

        @Override
        protected void onPostExecute(Entity_ result) {
            /**
             * 在onPostExecute方法中执行一些UI的操作,用于更新UI
             */
            super.onPostExecute(result);
            // A null callback given to getAboutUs throws NullPointerException here, on the UI
            // thread.
            callback.ok(result);
        }
    }




    public  interface  aboutus_info{
        void  ok(Entity_  result);
    }


    /**
     * 请求服务器得到关于我们信息
     */

    public void getAboutUs(aboutus_info aboutus_info) {

        // A new task is created per call because an AsyncTask instance can be executed only once.
        new AboutUsTask( aboutus_info ).execute();

    }

    /**
     *
     * @param json
     * @return
     * @throws Exception
     * 解析数据
     */


    private Entity_   json_aboutus(String json)throws Exception {

        // 建设中返回数据


        final   Entity_  result=new Entity_();



        // result is returned right after this call, so it carries the parser's values only if a
        // callback runs before sugar_getJson_ONE returns; chongxin_login_hd leaves it untouched.
        jx.sugar_getJson_ONE(context, json, new JieXi_.sugar_JsonCallback() {
            @Override
            public void chongxin_login_hd() {

            }

            @Override
            public void sugar_getJSON(JSONObject jsonResult) throws JSONException {
                result.setSuccess(true);
                // org.json getString throws JSONException when the reply has no message key, and
                // that escapes to doInBackground.
                result.setMessage(jsonResult.getString("message"));
            }

            @Override
            public void success_false_message(boolean success, String message) {
                // These two fields are the only values copied out, on either path.
                result.setSuccess(success);
                result.setMessage(message);
            }
        });


        return  result;
    }



    public   Map<String,String> getMap_post(){


        // A fresh empty map on each call, so no request parameters are added.
        Map<String,String>   map_post= new HashMap<>();


        return  map_post;
    }









}
