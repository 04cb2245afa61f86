/*
 * Sends form POSTs on a shared cached thread pool and returns each reply as a local broadcast on
 * the main thread. callCommonWebService copies the parameters and sends them to the url after
 * resolve has applied any base-url override. It then broadcasts whether or not the request
 * succeeded; when the request throws, the message is empty, so receivers must treat "" as a
 * failure. Replies are matched to listeners by the action code, and the url extra lets one
 * receiver tell apart requests that share a code.
 */
package cdac.com.android_skill.webservices;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a form to the LMS server off the main thread and answers, on the main thread, with a local
 * broadcast whose action is the caller's notification code and whose extras are "message" (the
 * reply body) and "url" (the url the caller gave).
 */
public class HomeWebService {

    /** Replaces the part of every url up to and including SERVICES when set. */
    public static final String BASE_URL_PROPERTY = "lms.base_url";
    private static final String SERVICES = "/LMS/services";
    /**
     * Creates threads when needed and reuses idle ones, so concurrent requests do not queue behind
     * one another.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void callCommonWebService(Context context, final HashMap<String, String> map, final String url, final String code) {
        // The application context is used so the task does not keep the calling activity alive
        // while the request runs.
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A copy is taken, so changes the caller makes to the map after this call do not affect
        // the request body.
        final HashMap<String, String> params = new HashMap<>(map);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // This stays "" when anything fails, such as the network, a timeout or a bad url,
                // and it is still broadcast.
                String message = "";
                try {
                    message = post(resolve(url), params);
                } catch (Exception e) {
                    Log.e("HomeWebService", "request failed: " + url, e);
                }
                final Intent intent = new Intent(code);
                intent.putExtra("message", message);
                intent.putExtra("url", url);
                // The broadcast is sent from the main looper, so receivers run on the UI thread
                // and can update views directly.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
                    }
                });
            }
        });
    }

    /**
     * Swaps the server part of the url. With base "B" and url "X/LMS/services/a", at points to
     * "/LMS/services", the substring after the marker is "/a", and the result is "B/a". Everything
     * before the marker, host included, is dropped.
     */
    static String resolve(String url) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        int at = url.indexOf(SERVICES);
        // The url is returned unchanged when the property is unset or empty, or when the url does
        // not contain the marker. indexOf uses the first match of the marker.
        if (base == null || base.isEmpty() || at < 0) {
            return url;
        }
        return base + url.substring(at + SERVICES.length());
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Parameters are sent in HashMap iteration order, which is not defined. A null value is
        // sent as an empty string.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The connect timeout is 15 seconds and the read timeout is 30 seconds. Running out of
            // either throws, and the caller then broadcasts an empty message.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // For status 400 and above the error stream is read, so the server's error body still
            // reaches the receiver. That stream can be null, which the loop checks, and the result
            // is then "".
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096 bytes at a time until read returns -1, then decodes the whole reply once
            // as UTF-8. This way a multi-byte character split across two chunks is not broken.
            for (int read; in != null && (read = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, read);
            }
            return reply.toString("UTF-8");
        } finally {
            // Runs after both a normal return and an exception.
            connection.disconnect();
        }
    }
}
