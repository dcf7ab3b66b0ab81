/*
 * Checks the LayoutParams PiCchuli builds against a 540dp-wide xhdpi screen, 1080 px at density 2,
 * and its px-to-dp conversion.
 */
package com.alroza.hlj.xw.entity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** PiCchuli sizes pictures from the screen width (1080 px here) in the 330:200 ratio or a given one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-xhdpi")
public class PiCchuliTest {

    private static String size(LinearLayout.LayoutParams p) {
        return p.width + "x" + p.height;
    }

    @Test
    public void sizesFromScreenWidth() {
        Context c = RuntimeEnvironment.getApplication();
        // 1080 × 200 / 330 is 654.5, and the height 654 matches it rounded down.
        assertEquals("1080x654", size(PiCchuli.changKuan(c)));
        // 350 is (1080 − 30) / 3, and 212 is 350 × 200 / 330 rounded down.
        assertEquals("350x212", size(PiCchuli.changKuan(c, 3, 30)));
        // Split in two, 1080 gives 540, and 540 × 50 / 100 is 270, the ratio given by the last two
        // arguments.
        assertEquals("540x270", size(PiCchuli.changKuan(c, 2, 0, 100, 50)));
        assertEquals("1x654", size(PiCchuli.changKuanwt(c, 1, 0)));
        // changKuanXiao takes no context and gives the fixed 330 by 200 size.
        assertEquals("330x200", size(PiCchuli.changKuanXiao()));
        // 301 px at density 2 is 150.5 dp, and 151 matches that rounded half up.
        assertEquals(151, PiCchuli.px2dp(c, 301));
    }
}
