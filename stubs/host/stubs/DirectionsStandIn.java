// Directions stand-in: replaces the Mapbox Directions API (https://api.mapbox.com/directions/v5/...)
// that the served directions client (mapbox-sdk-services MapboxDirections) asks for a route. It
// runs on the web service stand-in's server (api.mapbox.com is mapped there by stubs/hosts) and
// answers with a route it computes from the points it is given: straight segments between them,
// each segment's length by the great-circle distance, its duration from the profile's speed.
package stubs;

import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DirectionsStandIn implements HttpHandler {

    static final String PATH = "/directions/v5/";
    static final double EARTH_RADIUS_METRES = 6371008.8;

    /** Adds the directions route to the running web service stand-in, once per server. */
    public static synchronized void register() {
        try {
            WebServiceStandIn.handle(PATH, new DirectionsStandIn());
        } catch (IllegalArgumentException e) {
            // The route is registered already (from this or another class loader).
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // The path is /directions/v5/<user>/<profile>/<lng,lat;lng,lat;...>.
        String[] parts = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8")
                .substring(PATH.length()).split("/");
        String query = exchange.getRequestURI().getRawQuery();
        int precision = query != null && query.contains("geometries=polyline6") ? 6 : 5;
        int status = 200;
        String reply;
        try {
            reply = route(parts[1], points(parts[2]), precision);
        } catch (RuntimeException e) {
            status = 422;
            reply = "{\"code\":\"InvalidInput\",\"message\":\"" + e.getMessage().replace("\"", "'") + "\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static List<Point> points(String coordinates) {
        List<Point> points = new ArrayList<>();
        for (String pair : coordinates.split(";")) {
            String[] lngLat = pair.split(",");
            double lng = Double.parseDouble(lngLat[0]);
            double lat = Double.parseDouble(lngLat[1]);
            if (lng < -180 || lng > 180 || lat < -90 || lat > 90) {
                throw new IllegalArgumentException("Coordinate is invalid: " + pair);
            }
            points.add(Point.fromLngLat(lng, lat));
        }
        if (points.size() < 2) {
            throw new IllegalArgumentException("At least two coordinates are needed");
        }
        return points;
    }

    static String route(String profile, List<Point> points, int precision) {
        double speed = profile.startsWith("walking") ? 1.4 : profile.startsWith("cycling") ? 4.2 : 13.9;
        StringBuilder legs = new StringBuilder();
        StringBuilder waypoints = new StringBuilder();
        double distance = 0;
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            waypoints.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT,
                    "{\"name\":\"\",\"location\":[%.6f,%.6f]}", p.longitude(), p.latitude()));
            if (i > 0) {
                double leg = greatCircle(points.get(i - 1), p);
                distance += leg;
                legs.append(i == 1 ? "" : ",").append(String.format(Locale.ROOT,
                        "{\"distance\":%.1f,\"duration\":%.1f,\"summary\":\"\",\"steps\":[]}", leg, leg / speed));
            }
        }
        return String.format(Locale.ROOT, "{\"code\":\"Ok\",\"routes\":[{\"distance\":%.1f,\"duration\":%.1f,"
                        + "\"geometry\":\"%s\",\"weight\":%.1f,\"weight_name\":\"routability\",\"legs\":[%s]}],"
                        + "\"waypoints\":[%s],\"uuid\":\"%s\"}",
                distance, distance / speed, PolylineUtils.encode(points, precision).replace("\\", "\\\\"),
                distance / speed, legs, waypoints, UUID.randomUUID());
    }

    /** Haversine distance in metres between two points. */
    static double greatCircle(Point a, Point b) {
        double lat1 = Math.toRadians(a.latitude());
        double lat2 = Math.toRadians(b.latitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude() - a.longitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h));
    }
}
