/*
 * Sends form posts to the app's server and turns each JSON reply into a callback. sendRequest and
 * sendPostUpRequest merge the shared fields from commonParams with the caller's params and
 * existing files, then queue the work on a four-thread pool. post writes either a urlencoded or a
 * multipart body and reads the reply as UTF-8. deliver then parses the state and hands the outcome
 * to the main thread. A failed connection, a non-200 status and an unparsable body all reach
 * onFailed with STATE_NET_ERROR.
 */
package com.braravik.zhongyibd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseApplication;
import com.braravik.zhongyibd.bean.UserBean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs to server_url + action on a background thread and reports on the main thread. Every
 * request also carries token, latitude, longitude and version; null values are left out.
 */
public class NetUtil {

    private static final String TAG = "NetUtil";

    // The server's "state" for an expired or unknown token.
    public static final int STATE_TOKEN_INVALIDATE = -1;

    /**
     * Used by deliver when no state could be read from the reply.
     */
    public static final int STATE_NET_ERROR = -100;

    /**
     * Fixed once, when the class loads; every multipart body uses it as its part separator and in
     * its Content-Type header.
     */
    private static final String BOUNDARY = "----zhongyibd" + System.currentTimeMillis();

    /**
     * At most four requests run at once; further ones wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    public interface ICallback {
        /**
         * json is the whole response text, whose state is 1.
         */
        void onSuccess(String json);

        /**
         * state is the server's state, or STATE_NET_ERROR for a network, HTTP or parse error.
         */
        void onFailed(int state, String message);

        /**
         * Called instead of onFailed when the state equals STATE_TOKEN_INVALIDATE.
         */
        void onTokenInvalidate();
    }

    /**
     * Same as sendPostUpRequest with no files, so the request always goes out as a urlencoded
     * form.
     */
    public static void sendRequest(String action, Map<String, String> params, ICallback cb) {
        sendPostUpRequest(action, params, null, cb);
    }

    /**
     * Multipart form with params as fields and each file under its key; without files it sends a
     * plain urlencoded form. Missing files are skipped.
     */
    public static void sendPostUpRequest(final String action, Map<String, String> params,
                                         Map<String, File> files, final ICallback cb) {
        // The common fields go in first. A caller param with the same key replaces that value but
        // keeps its position in the LinkedHashMap order.
        final Map<String, String> fields = commonParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are dropped here, so writeForm never has to encode a null.
                if (entry.getValue() != null) {
                    fields.put(entry.getKey(), entry.getValue());
                }
            }
        }
        final Map<String, File> upFiles = new LinkedHashMap<String, File>();
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                // isFile() drops paths that are missing or are directories. If no file remains,
                // post switches to the urlencoded form.
                if (entry.getValue() != null && entry.getValue().isFile()) {
                    upFiles.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // The URL and both maps are built on the calling thread; only the network call and the
        // reply parsing run on the pool.
        final String url = BaseApplication.getApplication().getString(R.string.server_url) + action;
        LogUtil.debug(TAG, "request " + url + " " + fields + " " + upFiles.keySet());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    // Any IOException, including the one post throws for a non-200 status, leaves
                    // response null, and deliver reports that as a network error.
                    response = post(url, fields, upFiles);
                } catch (IOException e) {
                    LogUtil.error(TAG, action + " failed: " + e);
                }
                deliver(action, response, cb);
            }
        });
    }

    /**
     * False when the connectivity service or the active network is missing, or when that network
     * is not connected.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The token is added only when a stored user has one, so a logged-out request carries no token
     * field. Latitude, longitude and version are added only when they are not null.
     */
    private static Map<String, String> commonParams() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        UserBean userBean = AppSetting.getInstance().getUserbean();
        if (userBean != null && userBean.getToken() != null) {
            map.put("token", userBean.getToken());
        }
        if (AppSetting.getInstance().getLatitude() != null) {
            map.put("latitude", AppSetting.getInstance().getLatitude());
        }
        if (AppSetting.getInstance().getLongitude() != null) {
            map.put("longitude", AppSetting.getInstance().getLongitude());
        }
        String version = BaseApplication.getApplication().getVersion();
        if (version != null) {
            map.put("version", version);
        }
        return map;
    }

    /**
     * Returns the body only for HTTP 200; any other status throws, so the caller treats it like a
     * dropped connection. Timeouts are 15 s to connect and 30 s per read.
     */
    private static String post(String url, Map<String, String> fields, Map<String, File> files)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // files is never null here, because sendPostUpRequest always passes its own map.
            if (files.isEmpty()) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                writeForm(conn.getOutputStream(), fields);
            } else {
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                writeMultipart(conn.getOutputStream(), fields, files);
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // The whole body is buffered and decoded as UTF-8 in one step, so a multi-byte
            // character split across two 4096-byte reads still decodes correctly.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            in.close();
            return bos.toString("UTF-8");
        } finally {
            // disconnect runs even when the status check throws.
            conn.disconnect();
        }
    }

    /**
     * Builds key=value pairs joined by "&", with each key and value URL-encoded in UTF-8; for
     * example, a value "a b" becomes "a+b". Closing the stream ends the request body.
     */
    private static void writeForm(OutputStream os, Map<String, String> fields) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        os.write(sb.toString().getBytes("UTF-8"));
        os.close();
    }

    private static void writeMultipart(OutputStream os, Map<String, String> fields, Map<String, File> files)
            throws IOException {
        DataOutputStream out = new DataOutputStream(os);
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            // Each text field becomes one part: the boundary line, a Content-Disposition header
            // with the field name, a blank line, the value and a CRLF.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            // Files follow the fields. Each gets its file name and a generic octet-stream type,
            // its bytes copied in 4096-byte chunks and a trailing CRLF.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The boundary with two trailing dashes ends the body; closing the DataOutputStream also
        // closes os.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    /**
     * Parses the envelope {state, message, data} off the main thread and posts the matching
     * callback; a null response means the request itself failed.
     */
    private static void deliver(String action, final String response, final ICallback cb) {
        LogUtil.debug(TAG, "response " + action + " " + response);
        // These defaults describe a failed request and are replaced only when a response arrived.
        int state = STATE_NET_ERROR;
        String message = "网络连接失败";
        if (response != null) {
            try {
                JSONObject json = JSON.parseObject(response);
                // A reply without a state key is handled the same way as unparsable text.
                if (json == null || !json.containsKey("state")) {
                    throw new IllegalStateException("no state");
                }
                // State 1 means success and -1 means an invalid token; any other value goes to
                // onFailed together with the server's message.
                state = json.getIntValue("state");
                message = json.getString("message");
            } catch (Exception e) {
                state = STATE_NET_ERROR;
                message = "数据解析失败";
            }
        }
        final int finalState = state;
        // An empty message on a non-success state is replaced by a generic failure text, so
        // onFailed always has something to show. On state 1 the message is not used.
        final String finalMessage = TextUtils.isEmpty(message) && state != 1 ? "请求失败" : message;
        // A new main-looper Handler is created per call, so the callbacks run on the main thread.
        // A null cb is checked there, and the result is then dropped silently.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                // onSuccess gets the whole raw reply, so callers parse the JSON again to reach
                // their data.
                if (finalState == 1) {
                    cb.onSuccess(response);
                } else if (finalState == STATE_TOKEN_INVALIDATE) {
                    cb.onTokenInvalidate();
                } else {
                    cb.onFailed(finalState, finalMessage);
                }
            }
        });
    }
}
