/*
 * Stand-in for the city backend: the servers under the app's host names (.example and the few
 * others in stubs/server/hosts), which cannot be had here. It listens on 127.0.0.1 on every port
 * the app's URLs use; each port answers both HTTP and HTTPS (the first byte of a connection tells
 * them apart), so "http://...:6023" and "https://...:6023" both work. Routing goes by path only:
 * the app names the same endpoint under several host names.
 *
 * State is in memory, seeded from stubs/server/seed.json; the endpoints (Sso, Home, ...) compute
 * every answer from the request and that state. Requests signed by GartaliaHttpUtils are checked
 * here before an endpoint runs: the think2* headers (newPost, post(activity, ...)) and the t/c/s
 * form fields (postSign).
 *
 * Start: BackendServer.start(), once per JVM (tests that need it, and the start command). The app
 * reaches it through -Djdk.net.hosts.file=stubs/server/hosts and a trust store holding the
 * certificate that the build makes under target/server (pom.xml, <server.args>).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackendServer {

    /** 应用地址里出现的端口 */
    static final int[] PORTS = {80, 443, 89, 2280, 5024, 6023, 6100, 9530};

    /** 签名时间与服务器时间最多相差的秒数 */
    static final long SIGN_WINDOW = 300;

    /** 一个路径一个接口 */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** 接口拒绝请求时抛出，返回 {"code": code, "data": message} */
    public static class Refused extends Exception {
        final String code;

        public Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Map<String, Endpoint> ROUTES = new HashMap<>();

    /** 内存中的数据，来自 seed.json */
    static JSONObject store;

    static File dir;

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "backend");
        thread.setDaemon(true);
        return thread;
    });

    public static void route(String path, Endpoint endpoint) {
        ROUTES.put(path, endpoint);
    }

    /**
     * Starts the server once per JVM; later calls (from any class loader) return at once.
     */
    public static synchronized void start() {
        if (System.getProperty("backend.started") != null) {
            return;
        }
        try {
            String hosts = System.getProperty("jdk.net.hosts.file");
            dir = hosts != null ? new File(hosts).getParentFile() : new File("stubs/server");
            store = new JSONObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
            Sso.routes();
            Home.routes();
            News.routes();
            Account.routes();
            CityService.routes();
            UserCenter.routes();
            Legacy.routes();
            Uploads.routes();
            EduUnread.routes();
            Tv.routes();
            Edu.routes();
            Bank.routes();
            Pay.routes();
            Traffic.routes();

            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 0), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", BackendServer::exchange);
                server.setExecutor(POOL);
                server.start();
            }
            for (int port : PORTS) {
                ServerSocket socket = new ServerSocket(port, 50, loopback);
                POOL.execute(() -> accept(socket, http.getAddress().getPort(), https.getAddress().getPort()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend server did not start", e);
        }
        System.setProperty("backend.started", "true");
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/server/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /**
     * Hands each connection on a public port to the HTTPS server when it opens with a TLS
     * handshake record (0x16), else to the HTTP server.
     */
    private static void accept(ServerSocket server, int httpPort, int httpsPort) {
        while (true) {
            try {
                Socket client = server.accept();
                POOL.execute(() -> {
                    try (Socket c = client; InputStream in = c.getInputStream()) {
                        int first = in.read();
                        if (first < 0) {
                            return;
                        }
                        try (Socket inner = new Socket("127.0.0.1", first == 0x16 ? httpsPort : httpPort)) {
                            inner.getOutputStream().write(first);
                            if (first != 0x16) {
                                // the request line as the app sends it: JSON in the query ({"..."})
                                // is taken as sent, as the old servers did; HttpServer wants it escaped
                                StringBuilder line = new StringBuilder();
                                for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
                                    line.append((char) b);
                                }
                                inner.getOutputStream().write((line.toString().replace("{", "%7B").replace("}", "%7D")
                                        .replace("\"", "%22").replace("|", "%7C") + "\n").getBytes(StandardCharsets.ISO_8859_1));
                            }
                            POOL.execute(() -> pump(inner, c));
                            pump(c, inner);
                        }
                    } catch (IOException ignored) {
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void pump(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] body;
        try {
            Request request = new Request(exchange);
            Endpoint endpoint = ROUTES.get(request.path);
            Object result;
            if (endpoint != null) {
                synchronized (BackendServer.class) {
                    try {
                        Signs.check(request);
                        result = endpoint.handle(request);
                    } catch (Refused refused) {
                        result = answer(refused.code, refused.getMessage());
                    }
                }
                body = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
            } else {
                // 其余 GET 请求取 static/ 下同路径的文件（图片等）
                File file = new File(new File(dir, "static"), request.path);
                if ("GET".equals(exchange.getRequestMethod()) && file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                    type = Files.probeContentType(file.toPath());
                } else if (Account.UPLOADS.containsKey(request.path)) {
                    body = Account.UPLOADS.get(request.path);
                    type = "image/png";
                } else {
                    status = 404;
                    body = answer("404", "接口不存在").toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = answer("500", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // -------------------------------------------------- helpers for the endpoints

    /** {"code":"0","data":data} */
    public static JSONObject ok(Object data) {
        return answer("0", data);
    }

    public static JSONObject answer(String code, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("data", data == null ? JSONObject.NULL : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** 种子数据里的一个列表 */
    public static JSONArray list(String name) {
        return store.optJSONArray(name);
    }

    /** 列表里 key 等于 value 的第一项，没有时为 null */
    public static JSONObject find(String list, String key, Object value) {
        JSONArray items = list(list);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (String.valueOf(value).equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    /** 当前时间戳（秒） */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** MD5，32 位小写，与 EncryptUtils.getMD5 相同 */
    public static String md5(String text) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One request: its path, headers and parameters (query string, then a form or a flat JSON
     * object body), sorted by name.
     */
    public static class Request {
        public final String path;
        public final HttpExchange exchange;
        public final Map<String, String> params = new TreeMap<>();
        /** multipart/form-data: the files by part name (their fields go into params) */
        public final Map<String, byte[]> files = new TreeMap<>();

        Request(HttpExchange exchange) throws Exception {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] bytes = new byte[8192];
                int count;
                while ((count = in.read(bytes)) > 0) {
                    buffer.write(bytes, 0, count);
                }
            }
            String body = buffer.toString("UTF-8").trim();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(buffer.toByteArray(), type.substring(type.indexOf("boundary=") + 9));
            } else if (body.startsWith("{")) {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.optString(key));
                }
            } else {
                parseForm(body);
            }
        }

        private void parseMultipart(byte[] body, String boundary) throws Exception {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=)?").matcher(part);
                if (end < 0 || !name.find() || name.start() > end) {
                    continue;
                }
                byte[] content = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (name.group(2) != null) {
                    files.put(name.group(1), content);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        }

        private void parseForm(String form) throws Exception {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** 必填参数，缺少时拒绝 */
        public String require(String name) throws Refused {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Refused("10001", "缺少参数" + name);
            }
            return value;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }
}
