// Stand-in for the maker's server (stubs/server): a small HTTP server on 127.0.0.1 at a free port serving
// the files the app fetches (the version file and its pictures, the info-center message_config and its
// image, theme_config and the theme previews, the translator list, the bulk licence list) from the data
// folder beside it (stubs/server/data). In .txt files "{server}" stands for its own address. The translator
// and licence lists it serves grant nothing. start() points the app's settings (system properties
// applock.server, and applock.geocoder, which it answers with "not found") at it; main() runs it alone and
// prints its address.
package com.hi.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Each request path is resolved against the canonical data folder and answered with 200 only when
 * it names a regular file inside that folder; any other path, including one that climbs out with
 * "..", gets 404 with no body. The system picks the port, so url is only known once the
 * constructor has started the server.
 */
public final class LocalServer implements HttpHandler {
    private final File dataDir;
    private final HttpServer server;
    public final String url;

    private LocalServer(File dataDir) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static LocalServer start() throws IOException {
        return start(new File("stubs/server/data"));
    }

    public static LocalServer start(File dataDir) throws IOException {
        LocalServer s = new LocalServer(dataDir);
        System.setProperty("applock.server", s.url);
        System.setProperty("applock.geocoder", s.url);
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(dataDir, exchange.getRequestURI().getPath()).getCanonicalFile();
        byte[] body = null;
        if (file.isFile() && file.getPath().startsWith(dataDir.getPath() + File.separator)) {
            body = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".txt")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{server}", url).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(new File(args.length > 0 ? args[0] : "stubs/server/data")).url);
    }
}
