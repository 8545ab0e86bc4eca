/*
 * doInBackground returns either the trimmed version or null, and onPostExecute passes on only a
 * non-null result, so the callback runs at most once per execution.
 */
package com.alroro.jdvnlvigilance.mUtils;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the app's current version from its store details page in the background and hands it to
 * the callback on the main thread. A failed fetch, or a page without a version, calls nothing.
 */
public class CheckIsUpdateReady extends AsyncTask<Void, Void, String> {

    /**
     * Group 1 takes the text up to the next '<' inside the span that follows the Current Version
     * label, so a change to that markup stops the match.
     */
    private static final Pattern CURRENT_VERSION = Pattern.compile("Current Version</div><span[^>]*>([^<]+)</span>");

    private final String url;
    private final UrlResponse response;

    public CheckIsUpdateReady(String url, UrlResponse response) {
        this.url = url;
        this.response = response;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    page.write(buffer, 0, read);
                }
            }
            Matcher matcher = CURRENT_VERSION.matcher(new String(page.toByteArray(), StandardCharsets.UTF_8));
            // For <span class="v"> 2.1 </span> after the label, group 1 is " 2.1 " and the result
            // is "2.1".
            return matcher.find() ? matcher.group(1).trim() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is released on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String version) {
        if (version != null) {
            response.onReceived(version);
        }
    }

    public interface UrlResponse {
        void onReceived(String version);
    }
}
