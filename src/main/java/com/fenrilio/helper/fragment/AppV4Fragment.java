/*
 * Fragment base that inflates the subclass's layout, scales it and binds its @BoundView fields. It
 * also looks up callbacks registered by activities.
 */
package com.fenrilio.helper.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Its view is layoutId(), scaled to the screen, with the @BoundView fields bound.
 */
public abstract class AppV4Fragment extends Fragment {

    protected abstract int layoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the layout params generated from container are kept, so the
        // root's own sizes and margins can be scaled too.
        View view = inflater.inflate(layoutId(), container, false);
        // A root that is not a ViewGroup is not scaled, but it is still bound.
        if (view instanceof ViewGroup) ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        BoundViewHelper.boundView(this, view);
        return view;
    }

    /**
     * The callback registered by a live activity of that class, or null.
     */
    public AppCallBack getAppCallBack(Class<?> activityClass) {
        return AppApplication.getAppCallBack(activityClass);
    }
}
