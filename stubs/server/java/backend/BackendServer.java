// Stand-in for the app's backend server (not available): a small HTTP server on the JDK's
// com.sun.net.httpserver with in-memory state (BackendState) and the configs of
// server-config.json beside it. It answers every path that app.channel.data.ApiClient calls.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Start with {@link #start(int)} (port 0 = a free port) and point the app's setting
 * "shixiang.baseUrl" at {@link #getBaseUrl()}; {@link #stop()} ends it. Every answer is HTTP 200
 * with a JSON body {code, status, message, data}; code 200 is success. An unknown path is 404.
 */
public class BackendServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final BackendState state;
    private final Map<String, Function<BackendState.Req, Object>> routes = new HashMap<>();
    private final Gson gson = new Gson();

    private BackendServer(HttpServer http, BackendState state) {
        this.http = http;
        this.state = state;
        this.executor = Executors.newFixedThreadPool(4);
        // Paths that ApiClient calls.
        routes.put("api/device/sim", state::simStatus);
        routes.put("api/voice/status", state::voiceStatus);
        routes.put("api/sts", state::sts);
        routes.put("api/app/config", state::appConfig);
        routes.put("api/advert/config", state::advertConfig);
        routes.put("api/advert/list", state::adverts);
        routes.put("api/wallet", state::wallet);
        routes.put("api/user/me", state::me);
        routes.put("api/invite/status", state::inviteStatus);
        routes.put("api/login/other", state::otherLogin);
        routes.put("api/sms/code", state::smsCode);
        routes.put("api/login/phone", state::phoneLogin);
        routes.put("api/user/bind-phone", state::bindPhone);
        routes.put("api/user/bind", state::bindWechat);
        routes.put("api/task/center", state::taskCenter);
        routes.put("api/reward/claim", state::claimReward);
        routes.put("api/home/config", state::homeConfig);
        routes.put("api/home/lucky", state::lucky);
        routes.put("api/video/points", state::videoPoints);
        routes.put("api/video/list", state::videoList);
        routes.put("api/video/liked", state::likedVideos);
        routes.put("api/video/mine", state::myVideos);
        routes.put("api/notice/read", state::readNotice);
        routes.put("api/notice/list", state::notices);
        routes.put("api/user/follow", state::follow);
        routes.put("api/comment/list", state::comments);
        routes.put("api/comment/post", state::postComment);
        // Paths no app screen calls: a user's other client publishing and liking videos, and the
        // voice-ad network's server-to-server reward notice.
        routes.put("api/video/publish", state::publishVideo);
        routes.put("api/video/like", state::likeVideo);
        routes.put("api/voice/reward", state::voiceReward);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public static BackendServer start(int port) throws IOException {
        BackendState state;
        try (InputStream in = BackendServer.class.getResourceAsStream("/server-config.json")) {
            state = new BackendState(new String(readAll(in), StandardCharsets.UTF_8));
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer server = new BackendServer(http, state);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public BackendState getState() {
        return state;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
        System.out.println("backend stand-in at " + server.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Function<BackendState.Req, Object> route = routes.get(path);
            if (route == null) {
                send(exchange, 404, BackendState.fail(404, "not found: " + path));
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            BackendState.Req req = new BackendState.Req(params,
                    exchange.getRequestHeaders().getFirst("Authorization"),
                    exchange.getRequestHeaders().getFirst("sim-state"));
            Object answer;
            synchronized (state) {
                answer = route.apply(req);
            }
            send(exchange, 200, answer);
        } catch (RuntimeException e) {
            send(exchange, 500, BackendState.fail(500, String.valueOf(e)));
        }
    }

    private void send(HttpExchange exchange, int httpCode, Object answer) throws IOException {
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpCode, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String encoded) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
