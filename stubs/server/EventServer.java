package server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the event back end, which can't be had: a small HTTP server on localhost that keeps
 * events, people, accounts and documents in memory (seeded from stubs/server/seed.json) and
 * computes each answer from the request.
 *
 * In a test:
 *     EventServer server = EventServer.start(0);          // any free port
 *     ApiUrls.setBaseUrl(server.url());                    // the app's server setting
 *     ...
 *     server.stop();
 * From the command line (after mvn -o -q test-compile):
 *     mvn -o -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt
 *     java -cp target/classes:$(cat target/cp.txt) server.EventServer 8723
 * and point the app at it with the system property prirero.server.url=http://localhost:8723/
 * (or the "server" preferences, key base_url).
 *
 * Routes: every class of this package whose name ends in "Routes" and that implements RouteSet is
 * registered at start, so each feature area adds its endpoints in its own file (see CoreRoutes).
 */
public final class EventServer {

    /** One endpoint's work: the answer computed from the request and the server's state. */
    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    /** A feature area's endpoints; a class named *Routes in this package is found at start. */
    public interface RouteSet {
        void register(EventServer server);
    }

    /** What a route sees of a request: method, path parameters, query, JSON body and headers. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> pathParams;
        public final Map<String, String> query;
        public final Map<String, Object> body;
        public final Map<String, String> headers;

        Call(String method, String path, Map<String, String> pathParams, Map<String, String> query,
             Map<String, Object> body, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.pathParams = pathParams;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        public String param(String name) {
            return pathParams.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** A status and a body that is sent as JSON. */
    public static final class Reply {
        public final int status;
        public final Object body;
        /** Response headers besides the content type (e.g. ETag). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public static Reply ok(Object body) {
            return new Reply(200, body);
        }

        /** The back end's error body: a message and its own error code. */
        public static Reply error(int status, String message, int errorCode) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("error", message);
            body.put("error_code", errorCode);
            return new Reply(status, body);
        }
    }

    private static final class Entry {
        final String method;
        final String[] parts;
        final Route route;

        Entry(String method, String pattern, Route route) {
            this.method = method;
            this.parts = pattern.replaceAll("^/+", "").split("/");
            this.route = route;
        }

        /** Matches {name} segments, and a last {name...} segment that takes the rest of the path. */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method)) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (part.startsWith("{") && part.endsWith("...}")) {
                    if (i >= path.length) return null;
                    params.put(part.substring(1, part.length() - 4), String.join("/", Arrays.copyOfRange(path, i, path.length)));
                    return params;
                }
                if (i >= path.length) return null;
                if (part.startsWith("{") && part.endsWith("}")) params.put(part.substring(1, part.length() - 1), path[i]);
                else if (!part.equals(path[i])) return null;
            }
            return parts.length == path.length ? params : null;
        }
    }

    public final ObjectMapper mapper = new ObjectMapper();
    public final ServerState state;
    private final List<Entry> routes = Collections.synchronizedList(new ArrayList<Entry>());
    private final HttpServer http;

    private EventServer(HttpServer http, ServerState state) {
        this.http = http;
        this.state = state;
    }

    /** Starts on localhost at this port (0: any free one), seeded from the default data file. */
    public static EventServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("prirero.server.seed", "stubs/server/seed.json")));
    }

    public static EventServer start(int port, File seed) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        EventServer server = new EventServer(http, ServerState.load(new ObjectMapper(), seed));
        server.registerRouteSets();
        http.createContext("/", server::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    /** The URL the server gives as an event's node. */
    public String nodeUrl() {
        return url() + "node";
    }

    public void stop() {
        http.stop(0);
    }

    public void addRoute(String method, String pattern, Route route) {
        routes.add(new Entry(method, pattern, route));
    }

    private void registerRouteSets() throws IOException {
        URL dir = EventServer.class.getResource("");
        File[] files = dir == null || !"file".equals(dir.getProtocol()) ? null : new File(URLDecoder.decode(dir.getPath(), "UTF-8")).listFiles();
        List<String> names = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith("Routes.class")) names.add(file.getName().replace(".class", ""));
            }
        } else {
            names.add("CoreRoutes");
        }
        Collections.sort(names);
        for (String name : names) {
            try {
                Class<?> type = Class.forName("server." + name);
                if (RouteSet.class.isAssignableFrom(type)) {
                    ((RouteSet) type.getDeclaredConstructor().newInstance()).register(this);
                }
            } catch (ReflectiveOperationException e) {
                throw new IOException("Can't register " + name, e);
            }
        }
    }

    /**
     * A multipart upload (an app script that carries files): the JSON of its "params" part is the
     * body, and each file part joins it under its part name as {name, content_type, bytes}.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> multipart(byte[] bytes, String boundary) throws IOException {
        // Latin-1 keeps one char per byte, so a part's bytes come back as they were sent.
        String raw = new String(bytes, StandardCharsets.ISO_8859_1);
        Map<String, Object> body = new LinkedHashMap<>();
        List<Object[]> files = new ArrayList<>();
        for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher type = java.util.regex.Pattern.compile("(?i)content-type: *([^\r\n]*)").matcher(head);
            if (!name.find()) continue;
            if (file.find()) {
                Map<String, Object> upload = new LinkedHashMap<>();
                upload.put("name", file.group(1));
                upload.put("content_type", type.find() ? type.group(1).trim() : "application/octet-stream");
                upload.put("bytes", content);
                files.add(new Object[] {name.group(1), upload});
            } else if ("params".equals(name.group(1))) {
                body.putAll(mapper.readValue(content, Map.class));
            }
        }
        for (Object[] file : files) body.put((String) file[0], file[1]);
        return body;
    }

    @SuppressWarnings("unchecked")
    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String[] segments = path.replaceAll("^/+", "").split("/");
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
            Map<String, Object> body = Collections.emptyMap();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] bytes = in.readAllBytes();
                String contentType = headers.getOrDefault("content-type", "");
                if (bytes.length > 0 && contentType.startsWith("image/")) {
                    // A picture (a document's attachment) is kept as its bytes.
                    body = Collections.singletonMap("bytes", bytes);
                } else if (bytes.length > 0 && contentType.startsWith("multipart/form-data")) {
                    body = multipart(bytes, contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()));
                } else if (bytes.length > 0) {
                    Object parsed = mapper.readValue(bytes, Object.class);
                    if (parsed instanceof Map) body = (Map<String, Object>) parsed;
                    else body = Collections.singletonMap("items", parsed);
                }
            }
            reply = Reply.error(404, "No route for " + exchange.getRequestMethod() + " " + path, 404);
            List<Entry> snapshot;
            synchronized (routes) {
                snapshot = new ArrayList<>(routes);
            }
            for (Entry entry : snapshot) {
                Map<String, String> params = entry.match(exchange.getRequestMethod(), segments);
                if (params != null) {
                    Call call = new Call(exchange.getRequestMethod(), path, params, query, body, headers);
                    synchronized (state) {
                        reply = entry.route.handle(call);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e), 500);
        }
        // A file (bytes) goes out as it is; every other answer as JSON.
        boolean file = reply.body instanceof byte[];
        byte[] out = reply.status == 304 ? new byte[0] : file ? (byte[]) reply.body : mapper.writeValueAsBytes(reply.body);
        exchange.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) throws IOException {
        EventServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8723);
        System.out.println("Event server stand-in at " + server.url());
    }
}
