/*
 * Picture viewer reached from a push. It keeps PicActivity's behaviour but rewires the
 * picture_iv_back view, so leaving the viewer opens Welcome_m instead of only closing.
 */
package com.alroza.hlj.xw.push.push_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alroza.hlj.vTwo3.activity.pic.PicActivity;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.Welcome_m;

/**
 * push图片轮播图（覆写）
 */
public class push_NewsViewPagerActivity extends PicActivity {
    private LinearLayout picture_iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up only after super.onCreate has run, so the parent's setup is already in place;
        // the cast assumes this view is a LinearLayout.
        picture_iv_back = ((LinearLayout) findViewById(R.id.picture_iv_back));
        picture_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(push_NewsViewPagerActivity.this, Welcome_m.class);
                startActivity(intent);
            }
        });
    }
}
