/*
 * Hands out one lazily created helper, so every screen shares its record of scaled views.
 */
package com.fenrilio.helper.scale;

public class ScaleScreenHelperFactory {
    private static ScaleScreenHelper helper;

    public static synchronized ScaleScreenHelper getInstance() {
        if (helper == null) helper = new ScaleScreenHelper();
        return helper;
    }
}
