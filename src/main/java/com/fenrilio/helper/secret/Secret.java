/*
 * Pluggable string cipher that Asy uses for requests marked @HttpSecret.
 */
package com.fenrilio.helper.secret;

/**
 * Type of SECRET_REQUEST (encrypt) and SECRET_RESPONSE (decrypt).
 */
public interface Secret {
    String encrypt(String text) throws Exception;

    String decrypt(String text) throws Exception;
}
