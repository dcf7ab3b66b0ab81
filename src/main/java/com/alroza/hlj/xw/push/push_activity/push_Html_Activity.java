/*
 * Subclass of Html_Activity for pushed pages: after the parent's init runs, a click on ll_setup
 * closes this screen and opens Welcome_m.
 */
package com.alroza.hlj.xw.push.push_activity;

import android.content.Intent;
import android.view.View;

import com.alroza.hlj.xw.activity.Welcome_m;
import com.alroza.hlj.xw.activity.html.Html_Activity;

/**
 * 派发界面的Html（覆写）
 */
public class push_Html_Activity extends Html_Activity {
    @Override
    public void init() {
        super.init();
        ll_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is finished before Welcome_m is started.
                finish();
                Intent intent = new Intent(push_Html_Activity.this, Welcome_m.class);
                startActivity(intent);
            }
        });
    }
}
