/*
 * A TextSwitcher that builds its own two children through makeView and swaps between them. setText
 * is overridden to write into whichever child is hidden and then show that child, so the in and
 * out animations play on that swap. Calling next before setText makes the swap roll upward.
 * Without it, the swap uses whatever animations were set before, which is none at first.
 */
package donkey.little.com.littledonkey.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import donkey.little.com.littledonkey.R;

/**
 * One-line text that rolls to the next text: next() sets the upward roll and the following
 * setText shows the new text in the other of its two children while the old one moves out.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Length of each roll in milliseconds.
     */
    private static final long DURATION = 400;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory must run before any setText, because it creates the two children that setText
        // reads as indexes 0 and 1.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(getResources().getColor(R.color.color_666666));
        // MATCH_PARENT makes each child fill the switcher, so the outgoing and incoming texts use
        // the same box.
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * The new text comes in from below and the shown one leaves upwards.
     */
    public void next() {
        setInAnimation(roll(1f, 0f));
        setOutAnimation(roll(0f, -1f));
    }

    /**
     * The hidden child takes the text and is shown in place of the current one.
     */
    @Override
    public void setText(CharSequence text) {
        // With child 0 shown, the text goes into child 1 and child 1 is shown. The next call
        // writes into child 0 again.
        int next = getDisplayedChild() == 0 ? 1 : 0;
        ((TextView) getChildAt(next)).setText(text);
        setDisplayedChild(next);
    }

    private Animation roll(float fromY, float toY) {
        // Offsets are fractions of the view's own height: 1 is one full height below, -1 is one
        // height above, and 0 is the resting place.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
