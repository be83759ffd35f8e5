/*
 * Marks a field for view injection: value is the id looked up under the root, and isClick
 * optionally wires the owner as the view's click listener.
 */
package com.fenrilio.helper.bound;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field filled by BoundViewHelper with the view of id value; isClick makes the owner its click
 * listener when the owner is a View.OnClickListener.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BoundView {
    int value();

    boolean isClick() default false;
}
