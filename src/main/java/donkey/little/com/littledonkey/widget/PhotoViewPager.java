/*
 * A ViewPager whose only change is a guard around touch interception.
 */
package donkey.little.com.littledonkey.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The picture pager. Multi-touch gestures on its pages can reach the pager with a pointer it no
 * longer tracks, which makes ViewPager throw; such an event is simply not intercepted.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the touched page instead of starting a page
            // drag, and the exception never reaches the caller.
            return false;
        }
    }
}
