/*
 * Stand-in for AMap's reverse-geocoding web service (GET /v3/geocode/regeo), for runs and tests.
 * It answers from a small place table of its own. The plug-in keeps its real URL: point the JVM's
 * http.proxyHost / http.proxyPort at this server (see useAsHttpProxy) and the request lands here.
 */
package com.amap.regeo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AMapRegeoServer implements HttpHandler {

    /** west, south, east, north (degrees) and the formatted address of each place. */
    private static final Object[][] PLACES = {
            {115.42, 39.44, 117.51, 41.06, "北京市东城区东华门街道"},
            {120.85, 30.67, 122.20, 31.88, "上海市黄浦区外滩街道"},
            {113.75, 22.44, 114.62, 22.86, "深圳市福田区华富街道"},
            {118.35, 29.19, 120.72, 30.57, "浙江省杭州市西湖区北山街道"},
    };

    private final HttpServer server;

    public AMapRegeoServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v3/geocode/regeo", this);
    }

    public AMapRegeoServer start() {
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Sends the JVM's plain HTTP requests through this server. */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = answer(query.get("key"), query.get("location"));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static String answer(String key, String location) {
        if (key == null || key.isEmpty()) {
            return error("INVALID_USER_KEY", "10001");
        }
        String[] lngLat = location == null ? new String[0] : location.split(",");
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(lngLat[0]);
            lat = Double.parseDouble(lngLat[1]);
        } catch (RuntimeException e) {
            return error("INVALID_PARAMS", "20000");
        }
        if (lngLat.length != 2 || lng < -180 || lng > 180 || lat < -90 || lat > 90) {
            return error("INVALID_PARAMS", "20000");
        }
        String address = "";
        for (Object[] place : PLACES) {
            if (lng >= (double) place[0] && lat >= (double) place[1] && lng <= (double) place[2] && lat <= (double) place[3]) {
                address = (String) place[4];
                break;
            }
        }
        return "{\"status\":\"1\",\"info\":\"OK\",\"infocode\":\"10000\",\"regeocode\":{\"formatted_address\":\""
                + address + "\"}}";
    }

    private static String error(String info, String infocode) {
        return "{\"status\":\"0\",\"info\":\"" + info + "\",\"infocode\":\"" + infocode + "\"}";
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    /** Runs the server alone: java com.amap.regeo.AMapRegeoServer [port] */
    public static void main(String[] args) throws IOException {
        AMapRegeoServer server = new AMapRegeoServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).start();
        System.out.println("AMap regeo stand-in on 127.0.0.1:" + server.getPort());
    }
}
