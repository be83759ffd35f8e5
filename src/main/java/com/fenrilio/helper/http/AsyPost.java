/*
 * Form-encoded POST request type; the parameters come from the subclass's public fields.
 */
package com.fenrilio.helper.http;

/**
 * POST of the public fields as application/x-www-form-urlencoded.
 */
public class AsyPost<T> extends Asy<T> {
    public AsyPost(AsyCallBack<T> back) {
        super(back, Http.POST);
    }
}
