/*
 * Multipart POST request type, for sending files alongside plain field values.
 */
package com.fenrilio.helper.http;

/**
 * POST of the public fields as multipart/form-data, each non-null File as a file part.
 */
public class AsyPostForm<T> extends Asy<T> {
    public AsyPostForm(AsyCallBack<T> back) {
        super(back, Http.FORM);
    }
}
