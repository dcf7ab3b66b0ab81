/*
 * Replacement for the unpublished lin_library view lin.jiu.zz.lin_library.giraffe.Giraffe_RoundProgressBar:
 * a round progress ring (0..100) with the percentage in the middle.
 */
package lin.jiu.zz.lin_library.giraffe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class Giraffe_RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public Giraffe_RoundProgressBar(Context context) {
        super(context);
    }

    public Giraffe_RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 进度 0..100，超出范围时取边界值 */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = Math.max(2f, size / 12f);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(size / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
