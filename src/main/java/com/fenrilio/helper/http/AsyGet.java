/*
 * GET request type; subclasses add public fields and annotations.
 */
package com.fenrilio.helper.http;

/**
 * GET with the public fields as the query string.
 */
public class AsyGet<T> extends Asy<T> {
    public AsyGet(AsyCallBack<T> back) {
        super(back, Http.GET);
    }
}
