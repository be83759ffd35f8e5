/*
 * View injection by reflection, used by the activity, dialog and fragment bases after their layout
 * has been scaled.
 */
package com.fenrilio.helper.bound;

import android.view.View;

import java.lang.reflect.Field;

public class BoundViewHelper {

    /**
     * Sets every @BoundView field of target (and of its app superclasses) to the view of that id
     * under root. Ids missing from root leave their field unchanged.
     */
    public static void boundView(Object target, View root) {
        if (target == null || root == null) return;
        // Stops at the first platform or JDK class, so @BoundView fields declared in the
        // framework's own bases and in the app's classes are all scanned.
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BoundView bound = field.getAnnotation(BoundView.class);
                if (bound == null) continue;
                View view = root.findViewById(bound.value());
                if (view == null) continue;
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener is attached only when the owner implements View.OnClickListener;
                // otherwise isClick has no effect.
                if (bound.isClick() && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }
}
