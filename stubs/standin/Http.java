/*
 * The part the stand-in servers share: a server on 127.0.0.1 at a free port, and a JSON or text
 * reply.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

final class Http {

    static HttpServer serve(String path, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, handler);
        server.start();
        return server;
    }

    /** Points the setting at the server and returns its base URL. */
    static String point(HttpServer server, String setting) {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(setting, base);
        return base;
    }

    static void json(HttpExchange exchange, Object reply) throws IOException {
        text(exchange, 200, new Gson().toJson(reply), "application/json; charset=utf-8");
    }

    static void text(HttpExchange exchange, int status, String text, String contentType) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
