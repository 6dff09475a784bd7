/*
 * Stand-in for the download hosts that push messages and launch ads name (app packages, icons, ad
 * images), which can't be reached from here: a small HTTP server on 127.0.0.1 that serves the files
 * put into it, with their length and type, and 404 for any other path.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileServer {

    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final Map<String, String> TYPES = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Starts the server once; returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = Http.serve("/", FileServer::handle);
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves body under path (starting with "/"); returns its URL. */
    public static String put(String path, String contentType, byte[] body) throws IOException {
        FILES.put(path, body);
        TYPES.put(path, contentType);
        return start() + path;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = FILES.get(path);
        if (body == null) {
            Http.empty(exchange, 404);
        } else {
            Http.bytes(exchange, 200, body, TYPES.get(path));
        }
    }
}
