/*
 * Scrolls through a self-reposting Runnable on a Handler made with the view. start arms it, each
 * run moves one step and posts itself again while running is true, and stop clears the flag and
 * any pending post. Detaching only removes the pending post and leaves the flag set, so attaching
 * again resumes the loop.
 */
package donkey.little.com.littledonkey.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that, once started, keeps scrolling its rows slowly by a few pixels at a time,
 * as a ticker. With an endless adapter (such as HomeCarInfoAdapter) it never reaches an end.
 */
public class AutoPollRecyclerView extends RecyclerView {

    /**
     * Pixels moved per step and the delay between steps; 2 px every 16 ms is about 125 px a
     * second.
     */
    private static final int STEP = 2;
    private static final long DELAY = 16;

    private final Handler handler = new Handler();
    /**
     * Set by start and cleared by stop. It alone decides whether a run posts again and whether
     * attaching resumes.
     */
    private boolean running;

    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Only the axis the layout manager can scroll moves.
                scrollBy(STEP, STEP);
                // Posting from inside run is what repeats the step. Removing the callback anywhere
                // breaks the chain until the next start or attach.
                handler.postDelayed(this, DELAY);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts scrolling; calling it again while running restarts the same single loop.
     */
    public void start() {
        // Removing first leaves a single pending post, so two starts do not double the speed.
        handler.removeCallbacks(scroller);
        running = true;
        handler.postDelayed(scroller, DELAY);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(scroller);
    }

    /**
     * While off the window the steps pause, so they do not keep the view alive; a started list
     * goes on when it is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scroller);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // This removes any post made by a start while detached, so the loop is not posted
            // twice.
            handler.removeCallbacks(scroller);
            handler.postDelayed(scroller, DELAY);
        }
    }
}
