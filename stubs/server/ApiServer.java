// Stands in for the app's API servers: answers on this machine what the run or the test gives it, by method and path, and keeps each request.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A plain HTTP server on the loopback address and a free port. Hand {@link #url()} to
 * HttpApiConfig.setEnvCustomHost with EnvType.ENV_SELF, so that every host class lands here. Each
 * request is answered by its method and path (the query aside) with what {@link #answer} or
 * {@link #answers} gave for them, in turn, the last one repeating; anything else gets 404.
 */
public class ApiServer {

    /**
     * One request as the app sent it. The path and query are raw, as they came on the wire.
     */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        /** Header names in any case; several values of one name are joined with ", ". */
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String header(String name) {
            return headers.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }
    }

    private static class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private final Map<String, Deque<Answer>> answers = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    public ApiServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return this;
    }

    /**
     * The custom host for HttpApiConfig.setEnvCustomHost, e.g. "http://127.0.0.1:40123/": it ends
     * with '/' like every host the app composes its URLs from.
     */
    public String url() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Adds an answer for METHOD and path ("/api/..."), after those already given for them.
     */
    public synchronized ApiServer answer(String method, String path, int status, String body) {
        answers.computeIfAbsent(key(method, path), k -> new ArrayDeque<>()).add(new Answer(status, body));
        return this;
    }

    public ApiServer answer(String method, String path, String body) {
        return answer(method, path, 200, body);
    }

    /**
     * Adds the answers of a JSON object such as
     * {"GET /api/x": {"status": 200, "body": {...}}, "POST /api/y": [{"status": 401}, {"body": {...}}]}:
     * each key is METHOD and path, each value an answer or a list of answers given in turn. The
     * status is 200 unless given; the body is sent as its JSON text.
     */
    public ApiServer answers(String json) {
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            String[] methodAndPath = entry.getKey().trim().split("\\s+", 2);
            JsonElement value = entry.getValue();
            for (JsonElement one : value.isJsonArray() ? value.getAsJsonArray() : List.of(value)) {
                JsonObject answer = one.getAsJsonObject();
                int status = answer.has("status") ? answer.get("status").getAsInt() : 200;
                String body = answer.has("body") ? answer.get("body").toString() : "";
                answer(methodAndPath[0], methodAndPath[1], status, body);
            }
        }
        return this;
    }

    /**
     * The requests received so far, oldest first.
     */
    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * Forgets the answers and the requests, for the next test on the same server.
     */
    public synchronized void clear() {
        answers.clear();
        requests.clear();
    }

    private static String key(String method, String path) {
        return method.toUpperCase() + " " + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                exchange.getRequestURI().getRawQuery(), body);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey(), String.join(", ", header.getValue()));
        }
        Answer answer;
        synchronized (this) {
            requests.add(request);
            Deque<Answer> given = answers.get(key(request.method, request.path));
            answer = given == null ? null : given.size() > 1 ? given.poll() : given.peek();
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
