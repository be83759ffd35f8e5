/*
 * Request base. On the calling thread, execute takes a snapshot of the URL from @HttpServer plus
 * @HttpInlet, the public fields and both Secret fields. It then sends on Http's pool, optionally
 * encrypting the parameters and decrypting the reply. The reply JSON goes to parser, and the
 * outcome is posted to the main thread through AsyCallBack with a type code: 0 for success, 1 for
 * a parse failure and -1 for a send failure. Http.begin and Http.end bracket every run.
 */
package com.fenrilio.helper.http;

import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.http.note.HttpServer;
import com.fenrilio.helper.secret.Secret;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Common base of AsyPost, AsyPostForm and AsyGet. The parameters are the public instance fields
 * of the app's request classes, read at each execute, so one object may be executed many times.
 */
public abstract class Asy<T> {
    /**
     * Set by parser; handed to the callback (null on failure gives the framework's own text).
     */
    protected String TOAST;
    /**
     * Read once per execute, so a change made after execute affects only later runs.
     */
    protected Secret SECRET_REQUEST;
    protected Secret SECRET_RESPONSE;

    private final AsyCallBack<T> back;
    private final int method;

    Asy(AsyCallBack<T> back, int method) {
        this.back = back;
        this.method = method;
    }

    /**
     * Turns the reply into the result; null means failure.
     */
    protected T parser(JSONObject data) throws Exception {
        return null;
    }

    /**
     * Shows the progress dialog while the request runs.
     */
    public void execute() {
        execute(true);
    }

    public void execute(final boolean dialog) {
        final Http http = Http.getInstance();
        http.begin(dialog);
        String url = null;
        Map<String, Object> params = null;
        try {
            // @HttpServer can be inherited from a superclass, but @HttpInlet must be on the
            // concrete class. If either is missing, url stays null and the send ends in the -1
            // path.
            url = Http.url(getClass().getAnnotation(HttpServer.class).value(),
                    getClass().getAnnotation(HttpInlet.class).value());
            params = params();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String fUrl = url;
        final Map<String, Object> fParams = params;
        final HttpSecret secret = getClass().getAnnotation(HttpSecret.class);
        final Secret request = SECRET_REQUEST, response = SECRET_RESPONSE;
        http.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    Map<String, Object> p = fParams;
                    if (secret != null && request != null) {
                        JSONObject all = new JSONObject();
                        for (Map.Entry<String, Object> e : fParams.entrySet()) {
                            // File values cannot go into JSON, so under @HttpSecret they are
                            // dropped and the only field sent is the encrypted text under
                            // secret.key().
                            if (!(e.getValue() instanceof File)) all.put(e.getKey(), e.getValue());
                        }
                        p = Collections.<String, Object>singletonMap(secret.key(), request.encrypt(all.toString()));
                    }
                    body = http.send(method, fUrl, p);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure before a reply is read ends here with type -1, including an HTTP
                    // status of 400 or more.
                    deliver(http, dialog, "网络连接失败", -1, null, null);
                    return;
                }
                String toast = null;
                try {
                    if (secret != null && response != null) body = response.decrypt(body.trim());
                    JSONObject json = new JSONObject(body);
                    T t;
                    // The lock keeps concurrent runs of one object from mixing up TOAST; the
                    // finally block keeps a TOAST set even when parser throws.
                    synchronized (Asy.this) {
                        TOAST = null;
                        try {
                            t = parser(json);
                        } finally {
                            toast = TOAST;
                        }
                    }
                    if (t != null) {
                        // Success needs a non-null parser result; a TOAST that parser left null
                        // becomes an empty string.
                        deliver(http, dialog, toast == null ? "" : toast, 0, json, t);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on a null result, a decryption or JSON error, or a parser exception; a
                // TOAST set by parser replaces the fixed text.
                deliver(http, dialog, toast == null ? "数据解析失败" : toast, 1, null, null);
            }
        });
    }

    /**
     * On the main thread: onSuccess when t is non-null, else onFail; then onEnd. Exceptions from
     * the callback are printed only.
     */
    private void deliver(final Http http, final boolean dialog, final String toast, final int type,
                         final Object o, final T t) {
        http.onMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (t != null) back.onSuccess(toast, type, o, t);
                    else back.onFail(toast, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    back.onEnd(toast, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // end runs last, after onEnd, so the dialog stays up and running() still counts
                // the request until the callback is done.
                http.end(dialog);
            }
        });
    }

    /**
     * Public instance fields of the app's classes, null values left out.
     */
    private Map<String, Object> params() throws IllegalAccessException {
        Map<String, Object> map = new LinkedHashMap<>();
        // Stops at the first framework class, so only fields of app-defined request classes count.
        // Subclass fields are read before superclass ones.
        for (Class<?> c = getClass(); !c.getName().startsWith("com.fenrilio.helper."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isPublic(m) || Modifier.isStatic(m)) continue;
                f.setAccessible(true);
                Object v = f.get(this);
                if (v != null) map.put(f.getName(), v);
            }
        }
        return map;
    }
}
