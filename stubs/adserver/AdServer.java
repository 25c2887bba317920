// Stand-in for the app maker's ad server (the Ads_url and Exit_MoreApp_link strings point here),
// which cannot be had. A small HTTP server on 127.0.0.1 that answers from files in a data folder:
//   GET  /ads/config    -> dataDir/config.json as is
//   POST /moreapps      -> (form field app_id) the apps stored in dataDir/moreapps/<app_id>.json
//   GET  /icons/<name>  -> dataDir/icons/<name> as image/png
//   anything else       -> 404
// Only the JDK is used, so it also runs by hand:
//   java stubs/adserver/AdServer.java [port (8089)] [dataDir (stubs/adserver/data)]
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdServer {
    private static final String ICONS = "/icons/";

    private final HttpServer server;
    private final ExecutorService pool;
    private final Path dataDir;

    private AdServer(HttpServer server, ExecutorService pool, Path dataDir) {
        this.server = server;
        this.pool = pool;
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/adserver/data");
        start(port, dataDir);
        System.out.println("AdServer on http://127.0.0.1:" + port + "/ serving " + dataDir.toAbsolutePath());
    }

    /** Binds 127.0.0.1:port and starts answering. */
    public static AdServer start(int port, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "AdServer");
            t.setDaemon(true);
            return t;
        });
        AdServer adServer = new AdServer(server, pool, dataDir);
        server.createContext("/", adServer::handle);
        server.setExecutor(pool);
        server.start();
        return adServer;
    }

    /** Stops at once, without waiting for open exchanges. */
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(method) && "/ads/config".equals(path)) {
                send(ex, 200, "application/json; charset=utf-8", Files.readAllBytes(dataDir.resolve("config.json")));
            } else if ("POST".equals(method) && "/moreapps".equals(path)) {
                String appId = formField(readBody(ex), "app_id");
                String json = "{\"status\":\"1\",\"message\":\"ok\",\"APP_IMAGE\":\"http://127.0.0.1:" + server.getAddress().getPort()
                        + ICONS + "\",\"data\":" + appsOf(appId) + "}";
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && path.startsWith(ICONS)) {
                String name = path.substring(ICONS.length());
                Path file = dataDir.resolve("icons").resolve(name);
                if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")
                        || !Files.isRegularFile(file)) {
                    notFound(ex);
                } else {
                    send(ex, 200, "image/png", Files.readAllBytes(file));
                }
            } else {
                notFound(ex);
            }
        } finally {
            ex.close();
        }
    }

    /** The JSON array stored for the app id, or [] for an unknown id. */
    private String appsOf(String appId) throws IOException {
        if (appId == null || !appId.matches("[A-Za-z0-9_-]+")) {
            return "[]";
        }
        Path file = dataDir.resolve("moreapps").resolve(appId + ".json");
        if (!Files.isRegularFile(file)) {
            return "[]";
        }
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The first value of the field in an application/x-www-form-urlencoded body, or null. */
    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (URLDecoder.decode(key, StandardCharsets.UTF_8).equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
