/*
 * Replacement for the unpublished lin_library view lin.jiu.zz.lin_library.view.UD_RefreshLayout:
 * a SwipeRefreshLayout (pull down = refresh) that also asks for the next page (OnLoadListener.onLoad)
 * when its ListView child stops scrolling at the last row. Written from this app's callers.
 */
package lin.jiu.zz.lin_library.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class UD_RefreshLayout extends SwipeRefreshLayout {

    private ListView mListView;
    private boolean isLoading;
    private OnLoadListener mOnLoadListener;
    private onScrollStateChangedListener mScrollListener;

    public UD_RefreshLayout(Context context) {
        super(context);
    }

    public UD_RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findListView();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        findListView();
    }

    /** 找到第一个 ListView 子控件并监听它的滚动 */
    private void findListView() {
        if (mListView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView) {
                mListView = (ListView) child;
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (mScrollListener != null) {
                            mScrollListener.onScrollStateChanged(view, scrollState);
                        }
                        // 停止滚动且最后一行可见时加载更多
                        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                                && view.getLastVisiblePosition() == view.getCount() - 1) {
                            loadMore();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
                return;
            }
        }
    }

    private void loadMore() {
        if (mOnLoadListener != null && !isLoading && !isRefreshing()) {
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    /** false 结束“加载更多”状态，之后可以再次触发 onLoad */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    /** 列表滚动状态变化时转给 listener */
    public void setMonScrollStateChangedListener(onScrollStateChangedListener listener) {
        mScrollListener = listener;
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public interface onScrollStateChangedListener {
        void onScrollStateChanged(AbsListView view, int scrollState);
    }
}
