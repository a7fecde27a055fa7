package jp.talveren.standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's server, which is not part of this project and is not rebuilt. A loopback
 * HTTP server (the JDK's com.sun.net.httpserver, on 127.0.0.1) that speaks the client's protocol:
 * the authenticate and call gateways under /drand/, the two-string body ["inner JSON","md5"] (the
 * md5 is not checked), one answer envelope with the player metadata and one result per command.
 * One player's state lives in memory (PlayerState) and each command is answered from the request
 * and that state (Commands). It also serves the CDN path /cdn/ from a directory, and records what
 * reaches the logger and the postback endpoints. The client reaches it through alt_server
 * (http://127.0.0.1:PORT/drand/); the login answer gives the CDN address.
 */
public class GameServer {

    static final ObjectMapper MAPPER = new ObjectMapper();
    /** The game data database that the build makes from src/main/sql and ships as an asset. */
    public static final String DEFAULT_DATABASE = "target/assets/sqlite/dr_20131015_9/GameDataProvider.db";
    /** The files served under /cdn/: the client's asset tree. */
    public static final String DEFAULT_CDN_ROOT = "target/assets";

    private final HttpServer mServer;
    private final File mCdnRoot;
    private final PlayerState mState;
    private final Commands mCommands;
    /** "service:method" of every command received, in order. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    /** The form fields of each logger post, and the path with query of each postback. */
    public final List<Map<String, String>> logs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** The status every answer carries; a test may set another one (GAME_DOWN, BANNED, ...). */
    public volatile String answerStatus = "OK";
    public final List<String> postbacks = Collections.synchronizedList(new ArrayList<String>());

    private GameServer(int port, File database, File cdnRoot) throws IOException {
        mCdnRoot = cdnRoot;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        GameData data = new GameData(database);
        mState = new PlayerState(data);
        mCommands = new Commands(mState, data, "http://127.0.0.1:" + mServer.getAddress().getPort() + "/cdn");
        mServer.createContext("/drand/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleGame(exchange);
            }
        });
        mServer.createContext("/cdn/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleCdn(exchange);
            }
        });
        mServer.start();
    }

    /**
     * Starts the server on 127.0.0.1 with the database and CDN tree of the build.
     *
     * @param port the port, or 0 for any free one
     */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port, new File(DEFAULT_DATABASE), new File(DEFAULT_CDN_ROOT));
    }

    /** The player's state, for tests that check what reached the server. */
    public PlayerState state() {
        return mState;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handleGame(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = read(exchange.getRequestBody());
        try {
            if (path.endsWith("/index.php/json_gateway")) {
                JsonNode envelope = MAPPER.readTree(new String(body, "UTF-8"));
                JsonNode inner = MAPPER.readTree(envelope.get(0).asText());
                boolean authenticate = query != null && query.contains("authenticate");
                ObjectNode answer = answer(authenticate ? inner.get(2) : inner.get(1));
                send(exchange, 200, "application/json", MAPPER.writeValueAsBytes(answer));
            } else if (path.endsWith("/index.php/logger/log_simple_message")) {
                Map<String, String> form = form(query);
                form.putAll(form(new String(body, "UTF-8")));
                logs.add(form);
                send(exchange, 200, "text/plain", "OK".getBytes("UTF-8"));
            } else if (path.contains("/index.php/postbacks/")) {
                postbacks.add(path + (query == null ? "" : "?" + query));
                send(exchange, 200, "text/plain", "OK".getBytes("UTF-8"));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    /**
     * The answer envelope: one result per command, each echoing the command's sequence number,
     * method, service and explicit type, then the metadata with the player and its hash. A command
     * numbered at or below the last one applied is a repeat: it is not run again and gets no result.
     * The start-up load always runs and answers with the last number applied, so the client numbers
     * on from there. The player's server sequence number is set one past the last one applied.
     */
    private ObjectNode answer(JsonNode requestCommands) {
        synchronized (mState) {
            mState.beginRequest();
            ArrayNode responses = MAPPER.createArrayNode();
            int lastSequence = mState.player.path("server_sequence_num").asInt() - 1;
            for (JsonNode command : requestCommands) {
                String service = command.path("service").asText();
                String method = command.path("method").asText();
                JsonNode params = command.path("params").path(0);
                int sequence = command.path("sequence_num").asInt();
                boolean load = service.equals("start.game") && method.equals("load");
                if (!load && sequence <= lastSequence) {
                    // Already applied: the client sends a command again until it has processed its answer.
                    continue;
                }
                lastSequence = Math.max(lastSequence, sequence);
                ObjectNode result = responses.addObject();
                result.put("status", "OK");
                result.put("_explicitType", command.path("_explicitType").asText());
                result.put("method", method);
                result.put("service", service);
                result.put("sequence_num", load ? lastSequence : sequence);
                result.set("return_value", mCommands.run(service, method, params.isObject() ? params : MAPPER.createObjectNode()));
                // Recorded once applied, so whoever sees it reads the state that it left.
                commands.add(service + ":" + method);
            }
            mState.player.put("server_sequence_num", lastSequence + 1);
            ObjectNode answer = MAPPER.createObjectNode();
            answer.put("status", answerStatus);
            answer.put("message", "");
            answer.put("auth_status", "");
            answer.set("metadata", mState.metadata());
            answer.set("responses", responses);
            return answer;
        }
    }

    private void handleCdn(HttpExchange exchange) throws IOException {
        String relative = exchange.getRequestURI().getPath().substring("/cdn/".length()).replaceAll("^/+", "");
        File file = new File(mCdnRoot, relative);
        if (relative.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                form.put(URLDecoder.decode(key, "UTF-8"), equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
