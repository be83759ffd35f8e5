/*
 * Application-wide settings read by reflection from the AppApplication subclass; none has a
 * default. Example: width 360 with scale 2 gives a 720 px design width.
 */
package com.fenrilio.helper.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On the AppApplication subclass. log turns on request logging under the tag name; width (px)
 * times scale is the design width that layouts are scaled from.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AppInit {
    boolean log();

    float scale();

    String name();

    int width();
}
