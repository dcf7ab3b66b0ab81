/*
 * Receives the push URI, takes its id, content and channelid query parameters, and forwards them
 * as extras to the HTML push page. It reuses the incoming Intent, so its data and extras go along
 * too. It finishes immediately, so it never stays on the back stack.
 */
package com.alroza.hlj.vTwo3.activity.huawei;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alroza.hlj.xw.push.push_activity.push_Html_Activity;

/**
 * 华为Push Html
 *
 *
 */

public class HuaWeiHtmlActivity extends Activity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the launching Intent carries a URI; content becomes the "name" extra.
        Uri htmlUri = getIntent().getData();
        String id = htmlUri.getQueryParameter("id");
        String content = htmlUri.getQueryParameter("content");
        String channelid = htmlUri.getQueryParameter("channelid");
        Intent htmlIntent=getIntent();
        htmlIntent.setClass(HuaWeiHtmlActivity.this,
                push_Html_Activity.class);
        htmlIntent.putExtra("_id",id);
        htmlIntent.putExtra("name",content);
        htmlIntent.putExtra("channelid",channelid);
        startActivity(htmlIntent);
        finish();
    }


}
