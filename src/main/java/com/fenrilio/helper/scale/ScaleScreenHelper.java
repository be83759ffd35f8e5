/*
 * Used by the activity, dialog and fragment bases right after inflation. scale walks the whole
 * tree and multiplies each view's sizes by a factor recomputed on every call from @AppInit and the
 * display width. The weak map records which views are already done.
 */
package com.fenrilio.helper.scale;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppInit;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Rescales layouts drawn for the @AppInit design width (width * scale px) to the screen width:
 * layout sizes, margins, paddings and text sizes. Each view is scaled once only, so recycled
 * views can be passed again.
 */
public class ScaleScreenHelper {
    /**
     * Weak keys let unused views be collected without being removed here.
     */
    private final Map<View, Boolean> scaled = new WeakHashMap<>();

    ScaleScreenHelper() {
    }

    public ViewGroup loadViewGroup(ViewGroup group) {
        if (group != null) scale(group, factor());
        return group;
    }

    /**
     * A design size in screen pixels.
     */
    public float getSize(int size) {
        return size * factor();
    }

    private float factor() {
        AppInit init = AppApplication.getAppInit();
        Resources resources = AppApplication.INSTANCE != null ? AppApplication.INSTANCE.getResources() : Resources.getSystem();
        // Without @AppInit a 720 px design width is assumed. Example: a 1080 px wide screen gives
        // a factor of 1.5.
        float design = init == null ? 720 : init.width() * init.scale();
        return resources.getDisplayMetrics().widthPixels / design;
    }

    private void scale(View view, float f) {
        // put returns null only for a view not seen before, so no size is multiplied twice.
        // Children are still visited below, so views newly added to a known group get scaled.
        if (scaled.put(view, Boolean.TRUE) == null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                // Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative and
                // stay as they are.
                if (lp.width > 0) lp.width = px(lp.width, f);
                if (lp.height > 0) lp.height = px(lp.height, f);
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                    mp.setMargins(px(mp.leftMargin, f), px(mp.topMargin, f), px(mp.rightMargin, f), px(mp.bottomMargin, f));
                }
                view.setLayoutParams(lp);
            }
            view.setPadding(px(view.getPaddingLeft(), f), px(view.getPaddingTop(), f),
                    px(view.getPaddingRight(), f), px(view.getPaddingBottom(), f));
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // getTextSize is already in pixels, so the scaled size is set back with
                // COMPLEX_UNIT_PX.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(Math.round(text.getTextSize()), f));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) scale(group.getChildAt(i), f);
        }
    }

    /**
     * Whole pixels; a non-zero size never becomes zero.
     */
    private static int px(int size, float f) {
        if (size == 0) return 0;
        int px = Math.round(size * f);
        // Example: size 1 at factor 0.4 rounds to 0 and is kept at 1.
        return px != 0 ? px : (size > 0 ? 1 : -1);
    }
}
