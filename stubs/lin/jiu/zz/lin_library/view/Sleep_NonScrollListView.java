/*
 * Replacement for the unpublished lin_library view lin.jiu.zz.lin_library.view.Sleep_NonScrollListView:
 * a ListView as tall as all its rows, for use inside a scrolling container.
 */
package lin.jiu.zz.lin_library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class Sleep_NonScrollListView extends ListView {

    public Sleep_NonScrollListView(Context context) {
        super(context);
    }

    public Sleep_NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
