/*
 * Receives the push URI, takes its id, content and channelid query parameters, and forwards them
 * as extras to the image-gallery push page. It reuses the incoming Intent, so its data and extras
 * go along too. It finishes immediately, so it never stays on the back stack.
 */
package com.alroza.hlj.vTwo3.activity.huawei;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alroza.hlj.xw.push.push_activity.push_NewsViewPagerActivity;

/**
 * 华为Push 图集
 *
 *
 */

public class HuaWeiPicActivity extends Activity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the launching Intent carries a URI; content becomes the "name" extra.
        Uri picUri = getIntent().getData();
        String id = picUri.getQueryParameter("id");
        String content = picUri.getQueryParameter("content");
        String channelid = picUri.getQueryParameter("channelid");
        Intent picIntent=getIntent();
        picIntent.setClass(HuaWeiPicActivity.this,
                push_NewsViewPagerActivity.class);
        picIntent.putExtra("_id",id);
        picIntent.putExtra("name",content);
        picIntent.putExtra("channelid",channelid);
        startActivity(picIntent);
        finish();
    }


}
