/*
 * Inherited type annotation that switches a request to encrypted parameters and reply; key names
 * the single field that carries the cipher text.
 */
package com.fenrilio.helper.http.note;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * All parameters travel as one JSON text encrypted by SECRET_REQUEST in the form field key; the
 * reply is decrypted by SECRET_RESPONSE before parsing.
 */
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpSecret {
    String key();
}
