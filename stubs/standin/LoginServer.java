/*
 * Stand-in for the sign-in service's server, which can't be reached from here: on 127.0.0.1 it
 * accepts a logout (POST /auth/logout with the access token) and signs nobody in. start() points
 * LoginHttpApi at it through the setting "talvavan.login.host".
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginServer {

    /** The access tokens given up, in order. */
    public static final List<String> LOGGED_OUT = new CopyOnWriteArrayList<>();

    private static HttpServer server;

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = Http.serve("/auth/logout", exchange -> {
                String token = Http.params(exchange).get("access_token");
                if (token != null) {
                    LOGGED_OUT.add(token);
                }
                Http.empty(exchange, 204);
            });
        }
        return Http.point(server, "talvavan.login.host");
    }
}
