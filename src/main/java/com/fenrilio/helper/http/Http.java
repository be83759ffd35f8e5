/*
 * Process-wide HTTP engine behind Asy. A lazily created singleton runs each request on a daemon
 * thread pool, builds and sends it with HttpURLConnection, and returns the reply as text. It
 * reference-counts the requests that want a progress dialog: the dialog is shown on the current
 * activity when the first one starts and dismissed when the last one ends. begin must come before
 * execute, and end must come after onEnd, an order Asy keeps.
 */
package com.fenrilio.helper.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppInit;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the requests on background threads, keeps the timeouts and shows the progress dialog on
 * the current activity.
 */
public class Http {
    /**
     * Method codes that Asy passes to send; any code other than GET is sent as POST.
     */
    static final int POST = 0, FORM = 1, GET = 2;

    private static Http instance;

    public static synchronized Http getInstance() {
        if (instance == null) instance = new Http();
        return instance;
    }

    private final AtomicInteger running = new AtomicInteger();
    /**
     * A cached pool starts a new thread whenever none is idle; daemon threads do not keep the
     * process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "http");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * In seconds; multiplied by 1000 when applied to the connection.
     */
    private int writeTimeout = 15, connectTimeout = 20;
    private OnStartEndCreateDialog onStartEndCreateDialog;
    private Dialog dialog;
    /**
     * The number of running requests that asked for the dialog; it is changed only on the main
     * thread, in begin and end.
     */
    private int dialogRequests;

    /**
     * Seconds; also used as the read timeout.
     */
    public Http writeTimeout(int seconds) {
        writeTimeout = seconds;
        return this;
    }

    public Http connectTimeout(int seconds) {
        connectTimeout = seconds;
        return this;
    }

    public void setOnStartEndCreateDialog(OnStartEndCreateDialog onStartEndCreateDialog) {
        this.onStartEndCreateDialog = onStartEndCreateDialog;
    }

    /**
     * Requests executed whose onEnd has not yet run.
     */
    public int running() {
        return running.get();
    }

    /**
     * On the main thread: shows the progress dialog on the current activity, unless one is
     * showing already.
     */
    public void show() {
        // Returns when a dialog is already up or when no dialog factory has been set.
        if (dialog != null && dialog.isShowing() || onStartEndCreateDialog == null) return;
        Activity activity = AppApplication.INSTANCE == null ? null : AppApplication.INSTANCE.currentActivity();
        if (activity == null || activity.isFinishing()) return;
        try {
            dialog = onStartEndCreateDialog.create(activity);
            onStartEndCreateDialog.show(dialog);
        } catch (Exception e) {
            e.printStackTrace();
            // Reset on failure, so the next request tries again.
            dialog = null;
        }
    }

    /**
     * Safe when nothing is showing or its activity is gone.
     */
    public void dismiss() {
        Dialog d = dialog;
        // Cleared before dismissing, so a second call finds nothing to do.
        dialog = null;
        if (d == null || onStartEndCreateDialog == null) return;
        try {
            onStartEndCreateDialog.dismiss(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void begin(final boolean withDialog) {
        // Counted on the calling thread at once, so running() includes the request even before its
        // dialog is shown.
        running.incrementAndGet();
        if (withDialog) onMain(new Runnable() {
            @Override
            public void run() {
                // Only the first of several overlapping dialog requests shows the dialog.
                if (dialogRequests++ == 0) show();
            }
        });
    }

    /**
     * Called on the main thread after onEnd.
     */
    void end(boolean withDialog) {
        // The count must be positive before it is lowered, so it never goes below zero, and the
        // dialog is dismissed when it reaches zero. Example: three overlapping requests show one
        // dialog, which is dismissed when the third one ends.
        if (withDialog && dialogRequests > 0 && --dialogRequests == 0) dismiss();
        running.decrementAndGet();
    }

    void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    void onMain(Runnable runnable) {
        // On the main thread the work runs immediately, so a dialog requested from there is shown
        // before the request is submitted.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * server + inlet; the system property http.server replaces the scheme, host and port. The app's
     * image host follows the same setting.
     */
    public static String url(String server, String inlet) {
        String replace = System.getProperty("http.server");
        if (replace != null && replace.length() > 0) {
            while (replace.endsWith("/")) replace = replace.substring(0, replace.length() - 1);
            // getRawPath keeps only the server's path, dropping its scheme, host, port and query.
            // Example: a server path /api/ stays after the replacement base, whose trailing
            // slashes were stripped, and the inlet follows it.
            server = replace + URI.create(server).getRawPath();
        }
        return server + inlet;
    }

    String send(int method, String url, Map<String, Object> params) throws IOException {
        // Each call gets a new random boundary, unlikely to occur inside the part data.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (method == FORM) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                Object v = e.getValue();
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
                if (v instanceof File) {
                    // File parts are read fully into memory; the whole body is buffered before the
                    // connection opens, so its exact length is known.
                    out.write((head + "; filename=\"" + ((File) v).getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream((File) v);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                } else {
                    out.write((head + "\r\n\r\n" + v + "\r\n").getBytes("UTF-8"));
                }
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } else {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            // GET appends the query, joined with & when the URL already has one; POST sends it as
            // the body. Example: a=1 and b="x y" give a=1&b=x+y.
            if (method == GET && query.length() > 0) url += (url.contains("?") ? "&" : "?") + query;
            else out.write(query.toString().getBytes("UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout * 1000);
            connection.setReadTimeout(writeTimeout * 1000);
            if (method != GET) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", method == FORM
                        ? "multipart/form-data; boundary=" + boundary
                        : "application/x-www-form-urlencoded; charset=UTF-8");
                // Fixed-length mode uses the buffered size, so the body is sent without chunking.
                connection.setFixedLengthStreamingMode(out.size());
                OutputStream os = connection.getOutputStream();
                out.writeTo(os);
                os.close();
            }
            int code = connection.getResponseCode();
            // A status of 400 or more becomes an IOException, which Asy reports as type -1.
            if (code >= 400) throw new IOException("HTTP " + code + " " + url);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            try {
                copy(in, body);
            } finally {
                in.close();
            }
            String reply = body.toString("UTF-8");
            AppInit init = AppApplication.getAppInit();
            // Logs only when @AppInit has log on, using its name as the tag; params are the ones
            // sent, already encrypted under @HttpSecret.
            if (init != null && init.log()) Log.d(init.name(), url + " " + new JSONObject(params) + " -> " + reply);
            return reply;
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
    }

    /**
     * Makes, shows and dismisses the progress dialog; create gets the current activity.
     */
    public interface OnStartEndCreateDialog {
        void show(Dialog d);

        void dismiss(Dialog d);

        Dialog create(Context context) throws Exception;
    }
}
