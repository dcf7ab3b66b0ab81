/*
 * Replacement for the unpublished lin_library helper lin.jiu.zz.lin_library.tool.zSugar
 * (toast, log, HTML text, string resources). Written from this app's callers.
 */
package lin.jiu.zz.lin_library.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.Toast;

public class zSugar {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 短提示；不在主线程时转到主线程显示；context 为 null 时不显示 */
    public static void toast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** 调试日志，tag 为 context 的类名 */
    public static void log(Context context, String msg) {
        String tag = context == null ? "zSugar" : context.getClass().getSimpleName();
        Log.d(tag, String.valueOf(msg));
    }

    public static Spanned html(String html) {
        return Html.fromHtml(html);
    }

    public static String R_String(Context context, int resId) {
        return context.getString(resId);
    }
}
