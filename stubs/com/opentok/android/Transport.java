// Part of the stand-in for the OpenTok calling SDK (its native library and the vendor's servers can't be
// had here): plain JSON over HTTP to the event server stand-in, whose address is the system property
// "opentok.url" (a setting; default http://localhost:8080).
package com.opentok.android;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

final class Transport {
    private Transport() {
    }

    static String baseUrl() {
        return System.getProperty("opentok.url", "http://localhost:8080");
    }

    /** Sends a request to the stand-in server and returns its JSON answer; a refusal comes back as OpentokError. */
    static String call(String method, String path, JSONObject body) throws OpentokError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            if (code >= 400) {
                throw new OpentokError(code, text);
            }
            return text;
        } catch (IOException e) {
            throw new OpentokError(-1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static JSONObject json(String text) throws OpentokError {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new OpentokError(-1, "bad answer: " + text);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
