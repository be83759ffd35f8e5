/*
 * The constructor builds a fixed view tree once. At the top is a header line holding the corner
 * cell beside a HorizontalScrollView of header cells. Below it is a vertical ScrollView holding
 * the left column beside a HorizontalScrollView of body rows. notifyDataSetChanged fills that tree
 * with one adapter holder per cell and records each view in cells, which onMeasure uses to align
 * sizes after a first measure. The two horizontal scrollers copy each other's scroll X. Vertical
 * scrolling moves the left column and the body together because both sit in the same ScrollView.
 */
package donkey.little.com.littledonkey.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import donkey.little.com.littledonkey.adapter.PanelNewAdapter;

/**
 * A table filled by a PanelNewAdapter, cell by cell through its row and column. Row 0 stays at the
 * top and column 0 at the left while the rest scrolls both ways, the header row moving sideways
 * with the body. Every cell sits in a LinearLayout, and the cells of one column share the widest
 * width, those of one row the tallest height.
 */
public class ScrollableNewPanel extends LinearLayout {

    private PanelNewAdapter adapter;
    /** Cells by [row][column]; cell [0][0] is the corner. */
    private View[][] cells = new View[0][0];

    private final LinearLayout headerLine;
    /**
     * headerScroll and bodyScroll are compared by identity in FollowingScrollView to find the
     * partner to follow.
     */
    private final HorizontalScrollView headerScroll;
    private final LinearLayout headerRow;
    private final LinearLayout leftColumn;
    private final HorizontalScrollView bodyScroll;
    private final LinearLayout bodyRows;

    public ScrollableNewPanel(Context context) {
        this(context, null);
    }

    public ScrollableNewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerLine = new LinearLayout(context);
        // The null check in onScrollChanged covers the time before bodyScroll is assigned further
        // down.
        headerScroll = new FollowingScrollView(context);
        headerRow = new LinearLayout(context);
        headerScroll.addView(headerRow);
        // Width 0 with weight 1 gives the header scroller all the width left beside the corner
        // cell.
        headerLine.addView(headerScroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(headerLine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ScrollView bodyVertical = new ScrollView(context);
        LinearLayout bodyLine = new LinearLayout(context);
        leftColumn = new LinearLayout(context);
        leftColumn.setOrientation(VERTICAL);
        bodyLine.addView(leftColumn);
        bodyScroll = new FollowingScrollView(context);
        bodyRows = new LinearLayout(context);
        bodyRows.setOrientation(VERTICAL);
        bodyScroll.addView(bodyRows);
        bodyLine.addView(bodyScroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bodyVertical.addView(bodyLine);
        // Height 0 with weight 1 lets the body take whatever height the header line leaves.
        addView(bodyVertical, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setPanelAdapter(PanelNewAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    /**
     * Builds every cell again from the adapter: each is created for its view type with the
     * LinearLayout it goes into as parent, bound, then added.
     */
    public void notifyDataSetChanged() {
        if (cells.length > 0 && cells[0].length > 0) {
            // The corner cell sits directly in headerLine next to headerScroll, so it is removed
            // on its own. Calling removeAllViews on headerLine would also drop the scroller.
            headerLine.removeView(cells[0][0]);
        }
        headerRow.removeAllViews();
        leftColumn.removeAllViews();
        bodyRows.removeAllViews();
        if (adapter == null) {
            cells = new View[0][0];
            return;
        }
        int rows = adapter.getRowCount();
        int columns = adapter.getColumnCount();
        // Counts are read once. A row count of 0 leaves cells empty, so nothing is built and
        // alignCells has nothing to align.
        cells = new View[rows][columns];
        for (int row = 0; row < rows; row++) {
            // Row 0 reuses headerRow. Each later row gets a new horizontal LinearLayout appended
            // to bodyRows.
            LinearLayout line = row == 0 ? headerRow : new LinearLayout(getContext());
            if (row > 0) {
                bodyRows.addView(line);
            }
            for (int column = 0; column < columns; column++) {
                // Body column 0 goes into leftColumn, outside the horizontal scroller, which keeps
                // it still during sideways scrolling. The corner goes into headerLine for the same
                // reason.
                ViewGroup parent = column > 0 ? line : row == 0 ? headerLine : leftColumn;
                RecyclerView.ViewHolder holder =
                        adapter.onCreateViewHolder(parent, adapter.getItemViewType(row, column));
                adapter.onBindViewHolder(holder, row, column);
                cells[row][column] = holder.itemView;
                if (row == 0 && column == 0) {
                    // Index 0 places the corner before headerScroll, at the left edge.
                    headerLine.addView(holder.itemView, 0);
                } else {
                    parent.addView(holder.itemView);
                }
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cells were measured at their own sizes; once they are lined up, measure again.
        if (alignCells()) {
            // A second pass runs only when alignCells changed some LayoutParams. For example,
            // cells 40 and 60 wide in one column both become 60. After the remeasure the sizes
            // match, and the next call returns false.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Gives each cell the widest width of its column and the tallest height of its row, and
     * tells whether any cell changed.
     */
    private boolean alignCells() {
        boolean changed = false;
        int rows = cells.length;
        // Columns are read from row 0. Every row has the same length because cells is created as
        // one rectangular array.
        int columns = rows > 0 ? cells[0].length : 0;
        int[] widths = new int[columns];
        int[] heights = new int[rows];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                View cell = cells[row][column];
                // Once a cell's width and height are fixed here, they become its measured size.
                // Later passes therefore keep it at least that large until notifyDataSetChanged
                // builds new cells.
                widths[column] = Math.max(widths[column], cell.getMeasuredWidth());
                heights[row] = Math.max(heights[row], cell.getMeasuredHeight());
            }
        }
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                ViewGroup.LayoutParams params = cells[row][column].getLayoutParams();
                // Comparing first skips setLayoutParams, which requests a new layout, when nothing
                // changed.
                if (params.width != widths[column] || params.height != heights[row]) {
                    params.width = widths[column];
                    params.height = heights[row];
                    cells[row][column].setLayoutParams(params);
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * The header and the body scroll sideways together: whichever moves, the other follows.
     */
    private class FollowingScrollView extends HorizontalScrollView {

        FollowingScrollView(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            HorizontalScrollView other = this == bodyScroll ? headerScroll : bodyScroll;
            // The getScrollX check stops the echo. When the follower's scrollTo calls back here,
            // the first view already has that X, so nothing more happens.
            if (other != null && other.getScrollX() != l) {
                other.scrollTo(l, 0);
            }
        }
    }
}
