/*
 * Shared static helpers for the UI: cached custom toasts and a fading text notice that announce a
 * count of new items inside an HTML-coloured span, a string key-value store that answers "-1" for
 * unknown keys, a timestamp formatter and a keyword highlighter. The toast and animation objects
 * are created lazily on first use and kept in static fields, so later calls reuse them, along with
 * the Context of the call that built them.
 */
package com.alroza.hlj.vTwo3.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.alroza.hlj.xw.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import lin.jiu.zz.lin_library.tool.zSugar;

/**
 * V3版本工具类
 */
public class ConfigV3 {
    /**
     * Built by toast on its first call and reused afterwards; toast2 keeps its own separate
     * instance in toastUtil2.
     */
    public static ToastUtil toastUtil;

    public static ToastUtil toastUtil2;

    private static AlphaAnimation alphaAnimation; // 渐隐动画

    /**
     * The "!!" marker is replaced by the count plus 条, so s = "5" gives the message 又发现了<font
     * ...>5条</font>新内容.
     */
    private static String s_geShi="<font size=\"3\" face=\"arial\" color=\"#158AD1\">!!</font>"; // 格式风格

    private static String s_gjz="<font size=\"3\" face=\"arial\" color=\"#158AD1\">!!</font>"; // 搜索关键字

    // 键值存储，未找到时返回"-1"
    private static Map<String, String> map = new HashMap<>();

    public static String getMapValue(String key) {
        // Returns "-1" both for a missing key and for a key stored with a null value.
        return map.get(key) == null ? "-1" : map.get(key);
    }

    public static void setMapValue(String key, String value) {
        ConfigV3.map.put(key, value);
    }

    // 提示
    public static void toast(Context context,String s) {
        if (toastUtil == null) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.toastzdy, null);
            toastUtil = new ToastUtil(context, inflate, Toast.LENGTH_SHORT);
        }
        String msg = "又发现了" + s_geShi.replaceAll("!!",s+ "条") + "新内容";
        toastUtil.Short(context, msg).setToastBackground(R.color.toastcolor, R.drawable.toast_radius).show();
    }

    // NEW进来的提示效果
    public static void toastview(Context context, String s, TextView view){
        try {
            // A non-numeric s throws here, and the empty catch below leaves the view unchanged.
            int count = Integer.parseInt(s);
            if (count > 0) {
                // One fade from full to zero opacity over 2000 ms, held at its end state and
                // shared by every call with a positive count.
                if (alphaAnimation==null) {
                    alphaAnimation = new AlphaAnimation(1,0);
                    alphaAnimation.setFillAfter(true);
                    alphaAnimation.setDuration(2000);
                }
                view.startAnimation(alphaAnimation);
                view.setVisibility(View.GONE);
                view.setText(zSugar.html("又发现了" + s_geShi.replaceAll("!!",s+ "条") + "新内容"));
            } else {
                view.setVisibility(View.GONE);
            }
        }catch (Exception e){}
    }

    // 提示（第二个提示对象）
    public static void toast2(Context context,String s) {
        if (toastUtil2 == null) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.toastzdy, null);
            toastUtil2 = new ToastUtil(context, inflate, Toast.LENGTH_SHORT);
        }
        String msg = "又发现了" + s_geShi.replaceAll("!!",s+ "条") + "新内容";
        toastUtil2.Short2(context, msg).setToastBackground(R.color.toastcolor, R.drawable.toast_radius).show();
    }

    /**
     * 获取时间
     */
    public static String huoquShijian() {
        Date date = new Date();
        SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ds = f.format(date);
        return ds;
    }

    // 关键子字体片的替换
    public static String SouSuoGuanJianZiTiHuan(String xz,String s){
        // The keyword s is quoted as the replaceAll replacement, so "$" or "\" in it are taken
        // literally.
        String highlighted = s_gjz.replaceAll("!!", Matcher.quoteReplacement(s));
        // An empty source text yields only the highlighted keyword; otherwise every literal
        // occurrence of s in xz is wrapped, so xz = "ab cab" with s = "ab" wraps both.
        if (xz.length()==0){
            return highlighted;
        }else{
            return xz.replace(s,highlighted);
        }
    }

}
