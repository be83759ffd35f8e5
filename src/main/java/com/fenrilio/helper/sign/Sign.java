/*
 * Runtime-retained annotation for classes, carrying one string value; subclasses of an annotated
 * class inherit it, so reflection finds it there too.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Sign {
    String value() default "5465724ea28bea7f38eb94ef3b4acca8";
}
