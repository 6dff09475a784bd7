/*
 * Stand-in for the launch-ad server, which can't be reached from here: a small HTTP server on
 * 127.0.0.1 that answers /launch/guide with the campaigns added to it for the guide type asked
 * for, each running from an hour ago for a day, all day long. start() points the app at it through
 * the setting "launch.ad.host". The images are served by FileServer.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LaunchAdServer {

    public static final String HOST_SETTING = "launch.ad.host";

    private static final List<Map<String, Object>> ADS = new ArrayList<>();
    private static HttpServer server;

    /** Starts the server once and points the app's ad requests at it; returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = Http.serve("/launch/guide", LaunchAdServer::handle);
        }
        return Http.point(server, HOST_SETTING);
    }

    /** Adds a campaign of guideType (1 full screen, 2 dialog) showing img for showTime seconds. */
    public static synchronized void add(int guideType, String img, int showTime, int action, String actionContent) {
        long now = System.currentTimeMillis() / 1000L;
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long dayStart = midnight.getTimeInMillis() / 1000L;
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("id", ADS.size() + 1);
        ad.put("title", "ad " + (ADS.size() + 1));
        ad.put("show_time", showTime);
        ad.put("begin_time", String.valueOf(now - 3600));
        ad.put("end_time", String.valueOf(now + 86400));
        ad.put("action", action);
        ad.put("actioncontent", actionContent);
        ad.put("img", img);
        ad.put("guide_type", guideType);
        ad.put("hour_begin_time", String.valueOf(dayStart));
        ad.put("hour_end_time", String.valueOf(dayStart + 86399));
        ADS.add(ad);
    }

    public static synchronized void clear() {
        ADS.clear();
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> ad : ADS) {
            if (query.contains("guide_type=" + ad.get("guide_type"))) {
                found.add(ad);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", found);
        Http.json(exchange, reply);
    }
}
