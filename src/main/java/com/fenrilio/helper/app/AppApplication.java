/*
 * Application base that records every live activity through lifecycle callbacks, ordered so that
 * the most recently created or resumed one is last. It exposes that activity as the current one,
 * which the progress dialog uses. It reads its own @AppInit once in onCreate for the other
 * helpers. It also holds a static class-to-callback map that activities fill and empty over their
 * lifetime.
 */
package com.fenrilio.helper.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads @AppInit and keeps the stack of live activities, the current one last.
 */
public class AppApplication extends Application {
    /**
     * Set in onCreate and null until then, a case Http and ScaleScreenHelper check for.
     */
    public static AppApplication INSTANCE;

    private static AppInit appInit;
    private static final Map<Class<?>, AppCallBack> CALL_BACKS = new HashMap<>();

    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        // Null when the subclass has no @AppInit; readers then fall back to a default design width
        // or skip logging.
        appInit = getClass().getAnnotation(AppInit.class);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.remove(activity);
                // Removing and then adding moves a known activity to the end, so each activity
                // appears once and the last entry is the newest.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // the resumed activity becomes the current one
                onActivityCreated(activity, null);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * The @AppInit of the application class, or null before onCreate.
     */
    public static AppInit getAppInit() {
        return appInit;
    }

    /**
     * The last created or resumed activity still alive, or null.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAllActivity() {
        // Iterates a copy so the list may change while activities are being finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
    }

    /**
     * Finishing every activity ends the app; the process is left to the system.
     */
    public void appExit() {
        finishAllActivity();
    }

    public static void putAppCallBack(Class<?> activityClass, AppCallBack callBack) {
        CALL_BACKS.put(activityClass, callBack);
    }

    public static void removeAppCallBack(Class<?> activityClass, AppCallBack callBack) {
        // Removes the entry only if it is still this exact callback, so a newer registration for
        // the class is kept.
        if (CALL_BACKS.get(activityClass) == callBack) CALL_BACKS.remove(activityClass);
    }

    public static AppCallBack getAppCallBack(Class<?> activityClass) {
        return CALL_BACKS.get(activityClass);
    }
}
