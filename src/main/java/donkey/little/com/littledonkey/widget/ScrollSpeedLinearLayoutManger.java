/*
 * Overrides smoothScrollToPosition to use a LinearSmoothScroller with a longer time per pixel, so
 * animated scrolls to a position take about four times as long as the default.
 */
package donkey.little.com.littledonkey.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A vertical LinearLayoutManager whose smooth scrolls run slower than the default.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * Milliseconds per inch; the default smooth scroller uses 25.
     */
    private static final float MILLISECONDS_PER_INCH = 100f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The time per pixel is 100 ms divided by the screen dpi. At 400 dpi that is 0.25
                // ms per pixel, so 1000 px take about 250 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        // The target must be set before startSmoothScroll hands the scroller to this layout
        // manager.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
