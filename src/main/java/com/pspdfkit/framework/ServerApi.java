/*
 * Sends requests to a product server over HTTP and passes the results to a native callback.
 * `sendPing` and `fetchLatestVersion` each create their own worker from the render queue's
 * executor and run the request there, not on the calling thread. On success the callback gets the
 * response body as UTF-8 bytes, the status code, `false` and `null`. On any exception it gets
 * `null`, `0`, `true` and the exception text. `createDeviceInfoJson` separately builds a JSON
 * description of the device and the host app, and `Response` pairs a status code with the body
 * text.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pspdfkit.framework.jni.NativeResponseCallback;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Locale;

import util.TaskExecutor;
import util.VersionCodeReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API Version 1:
 *
 * POST /api/v1/ping <br />
 * GET /api/v1/products/pspdfkit-android/version
 */
public class ServerApi {

    /**
     * Returns at once. The ping runs later on the worker, and the callback, if not null, is
     * invoked from that worker.
     */
    public static void sendPing(final byte[] bodyArray, final NativeResponseCallback callback) {
        final TaskExecutor.Worker worker = ServiceLocator.getRenderQueue().getExecutor().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    final Response response = ServerApi.postPing(bodyArray);
                    if (callback != null) {
                        callback.didReceiveResponse(
                                response.getBody().getBytes("UTF-8"), response.getResponseCode(), false, null);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.didReceiveResponse(null, 0, true, e.toString());
                    }
                }
                // Each call owns its worker, so it is disposed once the callback has been told of
                // either outcome.
                worker.dispose();
            }
        });
    }

    public static void fetchLatestVersion(final NativeResponseCallback callback) {
        final TaskExecutor.Worker worker = ServiceLocator.getRenderQueue().getExecutor().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // The GET is done inline here rather than through a helper like `postPing`,
                    // and it sends no request body.
                    final HttpURLConnection httpURLConnection =
                            HttpUtils.openConnection("/api/v1/products/pspdfkit-android/version");
                    httpURLConnection.setDoOutput(false);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("GET");
                    final int responseCode;
                    final String responseMessage;
                    // Status and body must be read before the finally block disconnects, because
                    // after that the response can no longer be read.
                    try {
                        httpURLConnection.connect();

                        responseCode = httpURLConnection.getResponseCode();
                        responseMessage = HttpUtils.readResponseBody(httpURLConnection);
                    } finally {
                        httpURLConnection.disconnect();
                    }

                    final Response response = new Response(responseCode, responseMessage);
                    if (callback != null) {
                        callback.didReceiveResponse(
                                response.getBody().getBytes("UTF-8"), response.getResponseCode(), false, null);
                    }
                } catch (final Exception e) {
                    if (callback != null) {
                        callback.didReceiveResponse(null, 0, true, e.toString());
                    }
                }
                worker.dispose();
            }
        });
    }

    /**
     * Returns the JSON as a string, or `null` if any `put` throws a `JSONException`.
     */
    public static String createDeviceInfoJson(final Context context) {
        try {
            final JSONObject json = new JSONObject();
            json.put("product_id", 2);
            json.put("system_version", Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT);
            json.put("device_model", Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.DEVICE);
            json.put("preferred_locale", Locale.getDefault().toString());
            json.put("bundle_id", context.getPackageName());
            // If the package manager does not know this package name, both app version keys are
            // left out, but the rest of the object is still returned.
            try {
                final PackageInfo packageInfo =
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Masking with `0xFFFFFFFFL` keeps the low 32 bits as a non-negative long, so a
                // read value of `-1` is reported as "4294967295".
                json.put("app_version", packageInfo.versionName);
                // Version code reported as an unsigned value.
                json.put("app_version_short", String.valueOf(
                        VersionCodeReader.read(packageInfo) & 0xFFFFFFFFL));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // The library version and build timestamp are fixed strings, not values read at run
            // time.
            json.put("pspdf_version", "6.1.1");
            json.put("pspdf_date", "2020-01-15T13:05:54.618Z");
            return json.toString();
        } catch (final JSONException e) {
        }
        return null;
    }

    private static Response postPing(final byte[] body) throws IOException {
        // A `null` body opens no connection and yields `null` instead of a `Response`.
        if (body == null) {
            return null;
        }

        final HttpURLConnection httpUrlConnection = HttpUtils.openConnection("/api/v1/ping");
        httpUrlConnection.setDoOutput(true);
        httpUrlConnection.setDoInput(true);
        httpUrlConnection.setUseCaches(false);
        httpUrlConnection.setRequestMethod("POST");
        httpUrlConnection.setRequestProperty("Content-Type", "application/octet-stream");
        try {
            // The body is written after `connect()` and flushed before `getResponseCode()`, which
            // waits for the server's reply to the bytes already sent.
            httpUrlConnection.connect();
            final OutputStream os = new BufferedOutputStream(httpUrlConnection.getOutputStream());
            try {
                os.write(body);
                os.flush();

                final int responseCode = httpUrlConnection.getResponseCode();
                final String responseMessage = HttpUtils.readResponseBody(httpUrlConnection);

                return new Response(responseCode, responseMessage);
            } finally {
                // The output stream is closed in the inner finally block, so it is released before
                // the outer finally block disconnects, whether or not writing or reading threw.
                os.close();
            }
        } finally {
            httpUrlConnection.disconnect();
        }
    }

    /**
     * Both fields are set only by the constructor, and the class has no setters.
     */
    static class Response {
        private int responseCode;
        private String body;

        public Response(final int responseCode, final String body) {
            this.responseCode = responseCode;
            this.body = body;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public String getBody() {
            return body;
        }
    }
}
