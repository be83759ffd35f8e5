// Stand-in for XRecyclerView (com.jcodecraeer): a RecyclerView that reports a pull-down at the top
// as onRefresh and reaching the last row as onLoadMore, and shows header views above the adapter's
// rows. Written from the app's callers.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Header view types count down from here, far from the types the app's adapters use.
     */
    private static final int TYPE_HEADER = -1000;
    /**
     * A pull-down of at least this many dp at the top of the list starts a refresh.
     */
    private static final int PULL_DP = 60;

    private final List<View> headers = new ArrayList<>();
    private LoadingListener loadingListener;
    private Adapter innerAdapter;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean atEnd;
    private float downY;
    private boolean downAtTop;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    /**
     * Ends a refresh: until then a pull-down starts no other one. Harmless when none is running.
     */
    public void refreshComplete() {
        refreshing = false;
    }

    /**
     * Ends a load-more, so that reaching the end again reports onLoadMore again; harmless when
     * none is running.
     */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    /**
     * Adds a row above the adapter's rows; it scrolls with them.
     */
    public void addHeaderView(View view) {
        headers.add(view);
        if (innerAdapter != null) {
            setAdapter(innerAdapter);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        innerAdapter = adapter;
        // This stub wraps the adapter only when the app has added header views; the library always
        // wraps it and always adds its own refresh header row and load-more footer row.
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This stub draws no refresh header and starts a refresh only on release after a pull of
        // PULL_DP; the library shows a pull-down header that follows the finger while dragging.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downAtTop = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                float pull = (ev.getY() - downY) / getResources().getDisplayMetrics().density;
                if (downAtTop && pull >= PULL_DP && !canScrollVertically(-1)) {
                    startRefresh();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        if (pullRefreshEnabled && !refreshing && loadingListener != null) {
            refreshing = true;
            loadingListener.onRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A new drag may ask for more again, even where the last one ended.
        if (state == SCROLL_STATE_DRAGGING) {
            atEnd = false;
        }
    }

    /**
     * Reports onLoadMore when the last row comes into view. Only a list scrolled away from its
     * top counts, so a short list that fits on the screen never asks for more.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        // This stub checks for the end on every scroll step; the library checks only when
        // scrolling comes to rest, and only when there are more rows than fit on the screen.
        super.onScrolled(dx, dy);
        boolean end = false;
        if (getAdapter() != null && getLayoutManager() instanceof LinearLayoutManager && canScrollVertically(-1)) {
            int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            end = last != NO_POSITION && last >= getAdapter().getItemCount() - 1;
        }
        if (end && !atEnd && loadingMoreEnabled && !loadingMore && loadingListener != null) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
        atEnd = end;
    }

    /**
     * Shows the header views above the wrapped adapter's rows and passes its changes on, shifted
     * by the number of headers.
     */
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        HeaderAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headers.size() ? TYPE_HEADER - position : inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int header = TYPE_HEADER - viewType;
            if (header >= 0 && header < headers.size()) {
                View view = headers.get(header);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(view) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            if (getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
                GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
                if (old instanceof HeaderSpanLookup) {
                    old = ((HeaderSpanLookup) old).base;
                }
                grid.setSpanSizeLookup(new HeaderSpanLookup(grid, old));
            }
        }
    }

    /**
     * Gives header rows the full width of a grid; other rows keep the grid's own span sizes.
     */
    private class HeaderSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup base;

        HeaderSpanLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup base) {
            this.grid = grid;
            this.base = base;
        }

        @Override
        public int getSpanSize(int position) {
            return position < headers.size() ? grid.getSpanCount() : base.getSpanSize(position - headers.size());
        }
    }
}
