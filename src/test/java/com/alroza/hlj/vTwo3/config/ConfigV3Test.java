/*
 * Checks ConfigV3's new-item count toasts and its search-keyword highlighter. shownText reads the
 * newest toast's custom view and asserts that its first colour span covers exactly the count plus
 * 条 in colour 0xFF158AD1. It then returns the whole text for the caller to compare.
 */
package com.alroza.hlj.vTwo3.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.alroza.hlj.xw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "new items" count toast built by ToastUtil. */
@RunWith(RobolectricTestRunner.class)
public class ConfigV3Test {

    /** The shown toast's text, checking the count is the highlighted part. */
    private static String shownText(String count) {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = (TextView) toast.getView().findViewById(R.id.toast_tv);
        Spanned s = (Spanned) text.getText();
        // Only the first ForegroundColorSpan is checked, so the count must be the first coloured
        // run.
        ForegroundColorSpan blue = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        assertEquals(count + "条", s.subSequence(s.getSpanStart(blue), s.getSpanEnd(blue)).toString());
        assertEquals(0xFF158AD1, blue.getForegroundColor());
        return s.toString();
    }

    @Test
    public void toastsShowTheNewItemCount() {
        Application app = RuntimeEnvironment.getApplication();
        // The static toast holders are reset so that state left by earlier tests in the same JVM
        // does not carry over.
        ConfigV3.toastUtil = null;
        ConfigV3.toastUtil2 = null;
        ConfigV3.toast(app, "3");
        assertEquals("又发现了3条新内容", shownText("3"));
        ConfigV3.toast(app, "12");
        assertEquals("又发现了12条新内容", shownText("12"));
        ConfigV3.toast2(app, "5");
        assertEquals("又发现了5条新内容", shownText("5"));
        // Each of the three calls must count as a separate show, including the call through
        // toast2.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    /** A search keyword with "$" is highlighted as typed. */
    @Test
    public void keywordWithDollarIsHighlightedAsTyped() {
        // The $ must come through as typed. A regex replacement would read $5 as a reference to
        // group 5.
        assertEquals("价格<font size=\"3\" face=\"arial\" color=\"#158AD1\">$5</font>起", ConfigV3.SouSuoGuanJianZiTiHuan("价格$5起", "$5"));
    }
}
