/*
 * Wraps one Toast built around a view the caller supplies. Text and colours are set on that view
 * through chained calls, and show() then displays it.
 */
package com.alroza.hlj.vTwo3.config;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alroza.hlj.xw.R;

/**
 * 自定义布局的 Toast（布局 toastzdy：根 toast_ll，文字 toast_tv）
 */
public class ToastUtil {

    private Context context;
    private View layout;
    private TextView textView;
    private Toast toast;

    /**
     * layout must contain toast_tv, or textView is null and later text and colour calls throw; the
     * duration stays fixed for this object.
     */
    public ToastUtil(Context context, View layout, int duration) {
        this.context = context;
        this.layout = layout;
        this.textView = (TextView) layout.findViewById(R.id.toast_tv);
        toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(duration);
    }

    /**
     * 设置提示文字（HTML）
     */
    public ToastUtil Short(Context context, CharSequence message) {
        // The message is parsed as HTML, so its tags are rendered and literal angle brackets must
        // be escaped.
        textView.setText(Html.fromHtml(message.toString()));
        return this;
    }

    /**
     * 同 Short，供第二个提示对象使用
     */
    public ToastUtil Short2(Context context, CharSequence message) {
        return Short(context, message);
    }

    /**
     * 文字颜色与背景
     */
    public ToastUtil setToastBackground(int colorRes, int drawableRes) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
        // toast_ll is looked up on each call and takes the background, while the colour goes on
        // the text.
        layout.findViewById(R.id.toast_ll).setBackgroundResource(drawableRes);
        return this;
    }

    public void show() {
        toast.show();
    }
}
