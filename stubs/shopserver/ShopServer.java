// Stand-in for the shop's web servers (api, service and static hosts): JDK HttpServer on
// 127.0.0.1:80 and HttpsServer on 127.0.0.1:443, answering every host alike.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The shop server. start() once per JVM; reset() puts the data back as the data file has it.
 * Files: stubs/shop-data.tsv, stubs/version.xml and the package it names; keystore: the one
 * javax.net.ssl.trustStore names (password changeit).
 */
public final class ShopServer {
    /** 1x1 PNG for every goods picture. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final String STARTED = "shopserver.started";

    private static Shop shop;
    /** Text served as version.xml instead of the file, for tests of the update; reset() drops it. */
    public static volatile String version;

    private ShopServer() {
    }

    /** Starts both servers, once per JVM. */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) return;
        shop = new Shop(stubs().resolve("shop-data.tsv"));
        try {
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "shop-server");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            http.createContext("/", ShopServer::handle);
            http.setExecutor(pool);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
            https.createContext("/", ShopServer::handle);
            https.setExecutor(pool);
            http.start();
            https.start();
        } catch (Exception e) {
            throw new IllegalStateException("shop server could not start", e);
        }
        System.setProperty(STARTED, "true");
    }

    /** Back to the data file's users, addresses and orders; carts and favourites empty. */
    public static synchronized void reset() {
        shop = new Shop(stubs().resolve("shop-data.tsv"));
        version = null;
    }

    private static Path stubs() {
        return Paths.get("stubs");
    }

    private static SSLContext ssl() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(Paths.get(file))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", PNG);
            } else if (path.startsWith("/downloads/")) {
                download(ex, path.substring("/downloads/".length()));
            } else {
                Object answer;
                synchronized (ShopServer.class) {
                    answer = shop.answer(path, params(ex));
                }
                if (answer == null) answer = Shop.fail("not found");
                send(ex, 200, "application/json; charset=UTF-8", json(answer, new StringBuilder()).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** version.xml, and the package file its url names. */
    private static void download(HttpExchange ex, String name) throws IOException {
        String served = version;
        byte[] xml = served != null ? served.getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(stubs().resolve("version.xml"));
        Matcher url = Pattern.compile("<url>[^<]*/([^/<]+)</url>").matcher(new String(xml, StandardCharsets.UTF_8));
        if ("version.xml".equals(name)) {
            send(ex, 200, "text/xml; charset=UTF-8", xml);
        } else if (url.find() && url.group(1).equals(name) && Files.exists(stubs().resolve(name))) {
            send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(stubs().resolve(name)));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query and urlencoded form fields together. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        parse(new String(body, StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static StringBuilder json(Object v, StringBuilder sb) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else if (v instanceof BigDecimal) {
            sb.append(((BigDecimal) v).toPlainString());
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
                json(String.valueOf(e.getKey()), sb).append(':');
                json(e.getValue(), sb);
            }
            sb.append('}');
        } else {
            sb.append('[');
            for (Object o : (List<?>) v) {
                if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
                json(o, sb);
            }
            sb.append(']');
        }
        return sb;
    }
}
