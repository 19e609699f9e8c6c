// Small working replacement of the app's server: JDK HTTP server for the API, the package zips (with Range) and the web pages.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Paths:
 * POST /api, form fields method, params (JSON), version, lang, imei, client: see Api.
 * GET /download/&lt;fileKey&gt;.zip?userNo=..: a package zip, whole (200) or from a "Range: bytes=a-b"
 * header (206); a paid package only for a user who bought it.
 * GET /pages/..: files of data/pages (about us, registration terms, theory lessons, push page).
 * The data folder is the system property stubserver.data, by default stubs/server/data.
 */
public class ReplacementServer {
    static final String API = "api";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Seed seed;
    private final Api api;
    private final File pages;

    private ReplacementServer(int port, File data) throws IOException {
        seed = Seed.load(data);
        api = new Api(seed);
        pages = new File(data, "pages").getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/" + API, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleApi(exchange);
            }
        });
        server.createContext("/download/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleDownload(exchange);
            }
        });
        server.createContext("/pages/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handlePage(exchange);
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Starts a server with fresh state from the data folder; port 0 takes a free port.
     */
    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port, new File(System.getProperty("stubserver.data", "stubs/server/data")));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8026);
        System.out.println("Replacement server at " + server.baseUrl());
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            String host = exchange.getRequestHeaders().getFirst("Host");
            JsonObject answer = api.call(form.get("method"), form.get("params"), form.get("lang"),
                    host == null ? baseUrl() : "http://" + host + "/");
            send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleDownload(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/download/".length());
        String userNo = parseForm(exchange.getRequestURI().getRawQuery()).get("userNo");
        Seed.Pkg pkg = null;
        for (Seed.Pkg each : seed.packages) {
            if ((each.fileKey + ".zip").equals(name)) {
                pkg = each;
            }
        }
        if (pkg == null) {
            send(exchange, 404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (userNo == null || !api.canDownload(pkg, userNo)) {
            send(exchange, 403, "text/plain", "not bought".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = pkg.zip.length();
        long start = 0;
        long end = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=");
        // "bytes=a-b" or "bytes=a-"; the app asks for bytes=<on disk>-<whole length>, past the end
        if (partial) {
            String[] parts = range.substring("bytes=".length()).split("-", -1);
            start = Long.parseLong(parts[0].trim());
            if (!parts[1].trim().isEmpty()) {
                end = Math.min(Long.parseLong(parts[1].trim()), length - 1);
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(partial ? 206 : 200, end - start + 1);
        try (RandomAccessFile file = new RandomAccessFile(pkg.zip, "r");
             OutputStream out = exchange.getResponseBody()) {
            file.seek(start);
            byte[] buf = new byte[10240];
            long left = end - start + 1;
            while (left > 0) {
                int read = file.read(buf, 0, (int) Math.min(buf.length, left));
                if (read < 0) {
                    break;
                }
                out.write(buf, 0, read);
                left -= read;
            }
        }
    }

    private void handlePage(HttpExchange exchange) throws IOException {
        File file = new File(pages, exchange.getRequestURI().getPath().substring("/pages/".length())).getCanonicalFile();
        if (!file.toPath().startsWith(pages.toPath()) || !file.isFile()) {
            send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.getName().endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (body == null || body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            form.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int read;
        while ((read = in.read(buf)) > 0) {
            bytes.write(buf, 0, read);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
