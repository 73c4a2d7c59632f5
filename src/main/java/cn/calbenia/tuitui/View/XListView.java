/*
 * Pull-to-refresh list. onTouchEvent turns downward drags at the top into the height of a
 * zero-height header container, and the release decides between starting a refresh and collapsing.
 * The flags mRefreshing and mPulling are shared by the touch handler, setHeaderHeight and
 * stopRefresh. A caller must call stopRefresh after onRefresh, or the header stays open. Load-more
 * comes from the scroll listener this view installs on itself.
 */
package cn.calbenia.tuitui.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表: a ListView whose header grows as the list is pulled down at its top. Released
 * past the header's height it calls onRefresh() and shows "refreshing" until stopRefresh().
 * With load-more enabled, a scroll that stops on the last item calls onLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Both callbacks are skipped while no listener is set through setXListViewListener.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    // The pull moves the header by a third less than the finger.
    private static final float OFFSET_RATIO = 1.8f;

    private IXListViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    private boolean mRefreshing = false;
    /**
     * -1 means no previous y; a MOVE then takes its own y as the base, so its first step moves
     * nothing.
     */
    private float mLastY = -1;
    /**
     * Set from the first drag step that moves the header until release; while it is set, UP and
     * CANCEL are consumed here.
     */
    private boolean mPulling = false;

    private LinearLayout mHeaderContainer;
    private TextView mHintView;
    private TextView mTimeView;
    private int mHeaderHeight;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, e.g. 120 at density 2. It is the release threshold and the height held
        // during a refresh.
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        // The container's height is the visible part of the header, 0 while not pulled.
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mHintView = new TextView(context);
        mHintView.setText("下拉刷新");
        mHintView.setTextColor(Color.GRAY);
        mTimeView = new TextView(context);
        mTimeView.setTextColor(Color.GRAY);
        mTimeView.setTextSize(12);
        mHeaderContainer.addView(mHintView);
        mHeaderContainer.addView(mTimeView);
        LinearLayout header = new LinearLayout(context);
        header.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header is added as not selectable, but it still counts in getCount and positions, so
        // the first data row is position 1.
        addHeaderView(header, null, false);
        // ListView keeps a single scroll listener, so a later outside setOnScrollListener call
        // would replace this one and end load-more.
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        mTimeView.setText("最后更新: " + time);
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            // Collapses at once without animation, and only when a refresh is running.
            setHeaderHeight(0);
        }
    }

    private int getHeaderHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Clamped at 0 because upward drags subtract. requestLayout is needed because changing
        // LayoutParams alone does not lay the view out again.
        mHeaderContainer.getLayoutParams().height = Math.max(0, height);
        mHeaderContainer.requestLayout();
        // While refreshing, the hint is left alone so "正在刷新..." stays during drags. The compare
        // uses the unclamped height: 130 against a threshold of 120 shows the release hint.
        if (!mRefreshing)
            mHintView.setText(height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1)
                    mLastY = ev.getY();
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // Pulling applies only at the top, and only when the header is already open (so
                // upward moves can shrink it) or the finger moves down.
                if (mPullRefreshEnable && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || dy > 0)) {
                    if (!mPulling) {
                        // The list forgets the touch, so the release neither taps nor long-presses a row.
                        mPulling = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // The finger's move is divided by 1.8 and truncated per event: 90 px moves the
                    // header 50 px, and any dy under 1.8 px adds 0.
                    setHeaderHeight(getHeaderHeight() + (int) (dy / OFFSET_RATIO));
                    // Keeps the list pinned to the header while its height changes.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPulling) {
                    mPulling = false;
                    // A new refresh starts only if none is running and the header was pulled past
                    // the threshold; the header then snaps to full height.
                    if (!mRefreshing && getHeaderHeight() > mHeaderHeight) {
                        mRefreshing = true;
                        mHintView.setText("正在刷新...");
                        setHeaderHeight(mHeaderHeight);
                        if (mListener != null)
                            mListener.onRefresh();
                    } else {
                        // During a refresh the header snaps back to full height; otherwise it
                        // collapses to 0.
                        setHeaderHeight(mRefreshing ? mHeaderHeight : 0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when a scroll settles on the last position and there is at least one row beyond
        // the header. E.g. header plus 10 rows gives a count of 11, so the last visible position
        // must be 10. It fires again each time a scroll settles there.
        if (scrollState == SCROLL_STATE_IDLE && mPullLoadEnable && mListener != null
                && getCount() > getHeaderViewsCount() && getLastVisiblePosition() == getCount() - 1)
            mListener.onLoadMore();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
