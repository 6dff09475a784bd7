/*
 * Stand-in for the sign-in service's server, which can't be reached from here: on 127.0.0.1 it
 * accepts a logout (POST /auth/logout with the access token) and signs nobody in. start() points
 * LoginHttpApi at it through the setting "talvavan.login.host".
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginServer {

    /** The access tokens given up, in order. */
    public static final List<String> LOGGED_OUT = new CopyOnWriteArrayList<>();

    private static HttpServer server;

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/auth/logout", exchange -> {
                try (InputStream in = exchange.getRequestBody()) {
                    String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    for (String pair : form.split("&")) {
                        if (pair.startsWith("access_token=")) {
                            LOGGED_OUT.add(URLDecoder.decode(pair.substring("access_token=".length()), StandardCharsets.UTF_8));
                        }
                    }
                }
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            });
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("talvavan.login.host", base);
        return base;
    }
}
