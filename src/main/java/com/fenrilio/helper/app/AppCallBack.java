package com.fenrilio.helper.app;

/**
 * Marker for an object an activity registers under its class, for other screens to reach it.
 */
public interface AppCallBack {
}
