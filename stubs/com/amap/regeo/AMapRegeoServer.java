/*
 * Stand-in for AMap's reverse-geocoding web service (GET /v3/geocode/regeo), for runs and tests.
 * It answers from a small place table of its own. The plug-in keeps its real HTTPS URL: point the
 * JVM's https.proxyHost / https.proxyPort at this server (see useAsHttpsProxy). It joins each CONNECT
 * tunnel to its own HTTPS server, whose key and certificate for restapi.amap.com are in the JVM's trust
 * store (javax.net.ssl.trustStore, set to amap-standin.p12 beside this file by the build's test runs).
 */
package com.amap.regeo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AMapRegeoServer implements HttpHandler {

    /** west, south, east, north (degrees) and the formatted address of each place. */
    private static final Object[][] PLACES = {
            {115.42, 39.44, 117.51, 41.06, "北京市东城区东华门街道"},
            {120.85, 30.67, 122.20, 31.88, "上海市黄浦区外滩街道"},
            {113.75, 22.44, 114.62, 22.86, "深圳市福田区华富街道"},
            {118.35, 29.19, 120.72, 30.57, "浙江省杭州市西湖区北山街道"},
    };

    private final HttpsServer server;
    private final ServerSocket proxy;

    public AMapRegeoServer(int port) throws IOException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/v3/geocode/regeo", this);
        proxy = new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));
    }

    /** The key of the trust store's entry for restapi.amap.com. */
    private static SSLContext sslContext() throws IOException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public AMapRegeoServer start() {
        server.start();
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    tunnel(proxy.accept());
                }
            } catch (IOException closed) {
                // stopped
            }
        });
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    /** Reads the CONNECT request up to its empty line, then joins the client to the HTTPS server. */
    private void tunnel(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        // The CONNECT request's target host is read and thrown away: the loop only counts
        // consecutive CR and LF bytes and stops at four, which is the blank line after the
        // headers.
        for (int c, endOfLines = 0; endOfLines < 4 && (c = in.read()) != -1; ) {
            endOfLines = (c == '\r' || c == '\n') ? endOfLines + 1 : 0;
        }
        // Every tunnel goes to this server's own HTTPS port, whatever host was asked for, which a
        // real proxy would not do; a request for any host other than restapi.amap.com then fails
        // its certificate check.
        Socket target = new Socket("127.0.0.1", server.getAddress().getPort());
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        pipe(client, target);
        pipe(target, client);
    }

    private static void pipe(Socket from, Socket to) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = from.getInputStream().read(buffer)) != -1; ) {
                    to.getOutputStream().write(buffer, 0, n);
                }
            } catch (IOException closed) {
                // the other side is gone
            }
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    /** Sends the JVM's HTTPS requests through this server. */
    public void useAsHttpsProxy() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(getPort()));
    }

    public void stop() throws IOException {
        proxy.close();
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
            // Any non-empty key is accepted; the real service also gives this same answer for keys
            // it has not issued.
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
        // Only the four boxes in PLACES are known, checked in order with the first match winning
        // (116.40,39.90 falls in the first box); any other valid point, which the real service
        // would name, gets an empty formatted_address.
        String address = "";
        for (Object[] place : PLACES) {
            if (lng >= (double) place[0] && lat >= (double) place[1] && lng <= (double) place[2] && lat <= (double) place[3]) {
                address = (String) place[4];
                break;
            }
        }
        // The answer carries only formatted_address; the real regeocode object also has
        // addressComponent.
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

    /**
     * Runs the server alone: java -Djavax.net.ssl.trustStore=stubs/com/amap/regeo/amap-standin.p12
     * -Djavax.net.ssl.trustStorePassword=standin com.amap.regeo.AMapRegeoServer [port]
     */
    public static void main(String[] args) throws IOException {
        AMapRegeoServer server = new AMapRegeoServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).start();
        System.out.println("AMap regeo stand-in on 127.0.0.1:" + server.getPort());
    }
}
