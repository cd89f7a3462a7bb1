/*
 * Answers directions with a two-step road turning at the destination's latitude.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the directions service (maps.googleapis.com/maps/api/directions/json) that
 * SpeedometrActivity's RouteTask asks for a road: it answers from the two points it is given with
 * a road along the meridian of the origin and then along the parallel of the destination.
 */
public final class RoutingApi {

    private RoutingApi() {
    }

    public static void register() {
        Backend.route("/maps/api/directions/json", RoutingApi::directions);
    }

    static void directions(HttpExchange exchange) throws IOException {
        Map<String, String> form = Backend.form(exchange);
        double[] from = latLon(form.get("origin"));
        double[] to = latLon(form.get("destination"));
        // Only "lat,lon" is read here, so place names, which the real directions service accepts,
        // get INVALID_REQUEST.
        if (from == null || to == null) {
            Backend.send(exchange, 200, "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}");
            return;
        }
        double[] corner = { to[0], from[1] };
        Backend.send(exchange, 200, "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"steps\":["
                + step(from, corner, "Head along the meridian") + "," + step(corner, to, "Turn onto the parallel") + "]}]}]}");
    }

    static String step(double[] from, double[] to, String instructions) {
        return "{\"start_location\":" + point(from) + ",\"end_location\":" + point(to) + ",\"html_instructions\":\"" + instructions + "\"}";
    }

    static String point(double[] p) {
        return "{\"lat\":" + p[0] + ",\"lng\":" + p[1] + "}";
    }

    /** "lat,lon" as two numbers, or null. */
    static double[] latLon(String text) {
        try {
            String[] parts = text.split(",");
            return new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) };
        } catch (RuntimeException e) {
            return null;
        }
    }
}
