/*
 * Replacement for the unpublished lin_library dialog lin.jiu.zz.lin_library.giraffe.Giraffe_AlertDialog:
 * a dialog (built in code, no layouts) with a title, a horizontal progress bar (hidden), a message and
 * two buttons; its views are handed to the caller through the callbacks. It shows itself when created.
 */
package lin.jiu.zz.lin_library.giraffe;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Giraffe_AlertDialog {

    private final Dialog dialog;
    private final LinearLayout buttons;
    private final Button positive;
    private final Button negative;
    private final ProgressBar pb;

    public Giraffe_AlertDialog(Context context, Giraffe_AlertCallback callback) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0x78, 0x90, 0x9C));

        TextView title = new TextView(context);
        title.setPadding(pad, pad, pad, pad);
        title.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        root.addView(title);

        pb = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        pb.setVisibility(View.GONE);
        root.addView(pb);

        TextView message = new TextView(context);
        message.setPadding(pad, pad, pad, pad);
        root.addView(message);

        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negative = new Button(context);
        positive = new Button(context);
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(negative, half);
        buttons.addView(positive, new LinearLayout.LayoutParams(half));
        negative.setVisibility(View.GONE);
        positive.setVisibility(View.GONE);
        root.addView(buttons);

        callback.setAlertTitle(title, pb);
        callback.setAlertMessage(message);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.show();
    }

    /** 确定按钮：attribute 设置文字等，positive 安装点击事件 */
    public void setPositiveButton(Giraffe_AlertButtonCallback attribute, Giraffe_setPositiveButton11 positiveCallback) {
        positive.setVisibility(View.VISIBLE);
        attribute.setButtonAttribute(positive);
        positiveCallback.setPositiveButton123(buttons, positive, pb);
    }

    /** 取消按钮 */
    public void setNegativeButton(View.OnClickListener listener, Giraffe_AlertButtonCallback attribute) {
        negative.setVisibility(View.VISIBLE);
        negative.setOnClickListener(listener);
        attribute.setButtonAttribute(negative);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface Giraffe_AlertCallback {
        void setAlertTitle(TextView title, ProgressBar pb);

        void setAlertMessage(TextView message);
    }

    public interface Giraffe_AlertButtonCallback {
        void setButtonAttribute(Button button);
    }

    public interface Giraffe_setPositiveButton11 {
        void setPositiveButton123(LinearLayout ll, Button button, ProgressBar pb);
    }
}
