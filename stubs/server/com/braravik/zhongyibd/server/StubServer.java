// Stand-in for the app's backend, which cannot be had here: a small HTTP server on the JDK's
// com.sun.net.httpserver. It answers the actions the app posts (form or multipart) with the envelope
// {state, message, data}, computed from the in-memory Store loaded from stubs/server/data.json.
package com.braravik.zhongyibd.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** The envelope state the app's NetUtil treats as an expired or unknown token. */
    public static final int STATE_TOKEN_INVALID = -1;

    /** Actions a doctor may call before logging in. */
    private static final List<String> PUBLIC_ACTIONS = Arrays.asList("sendcode", "doclogin", "version");

    /** Rows a list action answers per page. */
    static final int PAGE_SIZE = 10;

    public static final String DATA_FILE = "stubs/server/data.json";

    private static final String CONFIG_FILE = "src/main/res/values/config.xml";

    public interface Action {
        Reply handle(Request request);
    }

    /** What the app posted: its fields, its uploaded files as URLs served back, and the doctor of its token. */
    public static class Request {
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, String> fileUrls = new HashMap<>();
        public JSONObject doctor;
        /** The URL under which saved files are served, ending in "/files/". */
        public String filesUrl;

        /** The rows of the page the app asks for (from 1, PAGE_SIZE a page); past the end, none. */
        public <T> List<T> page(List<T> rows) {
            int page = get("page") == null ? 1 : Math.max(1, Integer.parseInt(get("page")));
            int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
        }

        /** A field, with missing, empty and "null" alike. */
        public String get(String name) {
            String value = fields.get(name);
            return value == null || value.isEmpty() || "null".equals(value) ? null : value;
        }
    }

    public static class Reply {
        final int state;
        final String message;
        final Object data;

        Reply(int state, String message, Object data) {
            this.state = state;
            this.message = message;
            this.data = data;
        }

        public static Reply ok(String message, Object data) {
            return new Reply(1, message, data);
        }

        public static Reply fail(String message) {
            return new Reply(0, message, null);
        }
    }

    private final Map<String, Action> actions = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final File uploadDir;
    private HttpServer http;
    public final Store store;

    public StubServer(Store store) throws IOException {
        this.store = store;
        this.uploadDir = Files.createTempDirectory("stubserver-files").toFile();
        LoginActions.register(this);
        HomeActions.register(this);
        OrderActions.register(this);
        CaseActions.register(this);
        ConsultActions.register(this);
        ProfileActions.register(this);
    }

    public void on(String action, Action handler) {
        actions.put(action, handler);
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves on the port of the app's server_url setting, or on the port given. */
    public static void main(String[] args) throws IOException {
        String config = new String(Files.readAllBytes(new File(CONFIG_FILE).toPath()), StandardCharsets.UTF_8);
        Matcher url = Pattern.compile("\"server_url\"[^>]*>http://[^:/]+:(\\d+)/").matcher(config);
        int port = args.length > 0 ? Integer.parseInt(args[0]) : url.find() ? Integer.parseInt(url.group(1)) : 80;
        new StubServer(Store.load(new File(DATA_FILE))).start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/");
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("files/")) {
                File file = new File(uploadDir, new File(path).getName());
                send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
                return;
            }
            Request request = parse(exchange);
            Reply reply;
            synchronized (store) {
                reply = dispatch(path, request);
            }
            JSONObject body = new JSONObject(true);
            body.put("state", reply.state);
            body.put("message", reply.message);
            body.put("data", reply.data);
            send(exchange, 200, JSON.toJSONString(body, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    Reply dispatch(String action, Request request) {
        Action handler = actions.get(action);
        if (handler == null) {
            return Reply.fail("未知的请求：" + action);
        }
        request.doctor = store.doctorByToken(request.get("token"));
        if (request.doctor == null && !PUBLIC_ACTIONS.contains(action.toLowerCase())) {
            return new Reply(STATE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        if (request.doctor != null) {
            store.locate(request.doctor, request.get("latitude"), request.get("longitude"));
        }
        return handler.handle(request);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", status == 200 && body.length > 0 && body[0] == '{'
                ? "application/json; charset=utf-8" : "application/octet-stream");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        request.filesUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            String query = exchange.getRequestURI().getRawQuery();
            parseForm(new String(body, StandardCharsets.UTF_8), request);
            parseForm(query, request);
        }
        return request;
    }

    private static void parseForm(String form, Request request) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            request.fields.put(name, value);
        }
    }

    /** Fields go to request.fields; each file is saved in the upload folder and given a URL that serves it. */
    private void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            if (fileName == null) {
                request.fields.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                String saved = UUID.randomUUID() + "-" + new File(fileName).getName().replaceAll("[^\\w.-]", "_");
                request.fileUrls.put(name, saveFile(request, saved, content));
            }
            start = next;
        }
    }

    /** Saves the content in the upload folder under the name; gives the URL that serves it. */
    public String saveFile(Request request, String name, byte[] content) {
        try {
            Files.write(new File(uploadDir, name).toPath(), content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return request.filesUrl + name;
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
