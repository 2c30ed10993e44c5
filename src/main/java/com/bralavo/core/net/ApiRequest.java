/*
 * Sends one GET to the configured ad API with the params as an encoded query and reports the
 * outcome through an ApiCallback. send does the blocking I/O and returns a two-slot array holding
 * either the body or a reason. deliver turns that array into one onSuccess or onFailure call.
 * execute decides whether this happens on a worker thread with a main-thread callback or entirely
 * in the caller's thread.
 */
package com.bralavo.core.net;

import com.bralavo.core.ad.SdkContext;
import com.bralavo.core.manager.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP GET to the ad API with the params as its query.
 */
public class ApiRequest {
    public static final int MODE_ASYNC = 2;
    /**
     * Applied to both connecting and reading, so a stalled server ends in onFailure with a timeout
     * exception after about 15 seconds per phase.
     */
    private static final int TIMEOUT_MS = 15000;
    private final Map<String, Object> params;

    public ApiRequest(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * MODE_ASYNC runs the request on a new thread and calls back on the main thread; any other
     * mode runs it and calls back in the calling thread.
     */
    public void execute(final ApiCallback callback, int mode) {
        if (mode == MODE_ASYNC) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String[] result = send();
                    SdkContext.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(result, callback);
                        }
                    });
                }
            }).start();
        } else {
            deliver(send(), callback);
        }
    }

    private static void deliver(String[] result, ApiCallback callback) {
        if (result[0] != null) {
            callback.onSuccess(result[0]);
        } else {
            callback.onFailure(result[1]);
        }
    }

    /**
     * Returns {body, null} for HTTP 200, else {null, reason}.
     */
    private String[] send() {
        HttpURLConnection connection = null;
        try {
            // The URL is whatever ConfigManager last loaded, or AdConstants.API_URL if load never
            // ran; getInstance also resets ConfigManager's context to SdkContext's.
            String apiUrl = ConfigManager.getInstance(SdkContext.getInstance().getContext()).getApiUrl();
            connection = (HttpURLConnection) new URL(apiUrl + "?" + query()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            // Any status but 200, such as 204 or 500, becomes a failure like "HTTP 500", and the
            // body is not read.
            if (status != HttpURLConnection.HTTP_OK) {
                return new String[]{null, "HTTP " + status};
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String[]{out.toString("UTF-8"), null};
        } catch (IOException e) {
            // Malformed URLs, unsupported encodings, timeouts and read errors are all
            // IOExceptions, so each of them ends here as {null, reason}.
            return new String[]{null, e.toString()};
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Null values are left out; there is no way to send them in a query.
     */
    private String query() throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> param : this.params.entrySet()) {
            if (param.getValue() == null) {
                continue;
            }
            // Adds '&' only between kept entries, so skipped nulls leave no stray separator;
            // {appId="a b", pageSize=3} gives "appId=a+b&pageSize=3", in the map's iteration
            // order.
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return query.toString();
    }
}
