/*
 * Base activity for the app's screens. Inflating a layout by resource id first scales the content
 * frame to the screen, then binds the @BoundView fields against it. It can also register one
 * AppCallBack per activity class in AppApplication, where other screens can reach it until this
 * instance is destroyed.
 */
package com.fenrilio.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * The content is scaled to the screen and its @BoundView fields bound on setContentView.
 */
public class AppV4Activity extends FragmentActivity {
    private AppCallBack appCallBack;
    /**
     * This activity as a Context, for the screens' dialogs and pickers.
     */
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already set for anything reached from there.
        context = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // Only the resource-id form is scaled and bound; setContentView(View) is inherited
        // unchanged. Scaling runs first, so bound fields point at views already resized.
        BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance().loadViewGroup(content));
    }

    /**
     * Registers callBack under this activity's class until it is destroyed.
     */
    protected void setAppCallBack(AppCallBack callBack) {
        appCallBack = callBack;
        // The map is keyed by class, so a later instance of the same activity replaces this one's
        // entry.
        AppApplication.putAppCallBack(getClass(), callBack);
    }

    /**
     * The callback registered by a live activity of that class, or null.
     */
    public AppCallBack getAppCallBack(Class<?> activityClass) {
        return AppApplication.getAppCallBack(activityClass);
    }

    public void startVerifyActivity(Class<?> activityClass) {
        startVerifyActivity(activityClass, new Intent());
    }

    public void startVerifyActivity(Class<?> activityClass, Intent intent) {
        startActivity(intent.setClass(this, activityClass));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The removal is skipped when a newer instance of this class has registered since.
        if (appCallBack != null) AppApplication.removeAppCallBack(getClass(), appCallBack);
    }
}
