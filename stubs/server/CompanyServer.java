// Stand-in for the company's server (listens on 127.0.0.1 only): files for download, the update
// information, event tracking, the B2G navigation save and a plain start page under /fcapp.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CompanyServer {
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File folder;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<String> navigations = new CopyOnWriteArrayList<>();
    private final List<String> cookies = new CopyOnWriteArrayList<>();
    private volatile String versionName = "";
    private volatile int versionCode = 0;
    private volatile String apkUrl = "";

    private CompanyServer(int port, File folder) throws IOException {
        this.folder = folder;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(executor);
        http.createContext("/fcapp/index.html", handler(ex -> send(ex, 200, "text/html; charset=UTF-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>fcapp</title></head><body>fcapp</body></html>")));
        http.createContext("/fcapp/appVersion", handler(ex -> send(ex, 200, "application/json; charset=UTF-8",
                "{\"versionName\":\"" + versionName + "\",\"versionCode\":" + versionCode + ",\"apkUrl\":\"" + apkUrl + "\"}")));
        http.createContext("/fcapp/eventTracking", handler(ex -> {
            String body = read(ex);
            String query = ex.getRequestURI().getRawQuery();
            events.add(URLDecoder.decode(body.isEmpty() && query != null ? query : body, "UTF-8"));
            send(ex, 200, "application/json; charset=UTF-8", "{\"success\":true}");
        }));
        http.createContext("/fcapp/b2g", handler(ex -> {
            // the query (method=…) and the page's session headers, then the XML body
            StringBuilder call = new StringBuilder(String.valueOf(ex.getRequestURI().getRawQuery()));
            for (String name : new String[]{"Fcsessckid", "fcversion", "gray", "zgs", "Cookie"}) {
                if (ex.getRequestHeaders().containsKey(name)) {
                    call.append('&').append(name).append('=').append(ex.getRequestHeaders().getFirst(name));
                }
            }
            navigations.add(call + " " + read(ex));
            send(ex, 200, "text/xml; charset=UTF-8",
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><Status>0</Status><Message>accepted</Message></Response>");
        }));
        http.createContext("/", handler(this::file));
        http.start();
    }

    /** Starts on 127.0.0.1:port; files come from put(...) only. */
    public static CompanyServer start(int port) {
        return start(port, null);
    }

    /** Starts on 127.0.0.1:port; files come from put(...) and then from folder. */
    public static CompanyServer start(int port, File folder) {
        try {
            return new CompanyServer(port, folder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Serves bytes at path, e.g. put("/files/a.pdf", data). */
    public void put(String path, byte[] bytes) {
        files.put(path.startsWith("/") ? path : "/" + path, bytes);
    }

    /** The newest version the update check reports. */
    public void setUpdate(String versionName, int versionCode, String apkUrl) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.apkUrl = apkUrl;
    }

    /** Each reported event as its decoded form text, e.g. "type=1&EMPNO=E01&...". */
    public List<String> events() {
        return new ArrayList<>(events);
    }

    /** Each B2G navigation save: "method=…&Fcsessckid=…&Cookie=… <XML body>". */
    public List<String> navigations() {
        return new ArrayList<>(navigations);
    }

    /** The Cookie header of each file request ("" when none was sent). */
    public List<String> cookies() {
        return new ArrayList<>(cookies);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private interface Handler {
        void handle(HttpExchange ex) throws IOException;
    }

    private static HttpHandler handler(Handler h) {
        return ex -> {
            try {
                h.handle(ex);
            } finally {
                ex.close();
            }
        };
    }

    /** A registered or folder file; a "Range: bytes=N-" request gets the rest (206) so downloads can resume. */
    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        cookies.add(cookie == null ? "" : cookie);
        byte[] data = files.get(path);
        if (data == null && folder != null) {
            File f = new File(folder, path);
            if (f.isFile() && f.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                data = Files.readAllBytes(f.toPath());
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), data.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data, from, data.length - from);
        }
    }

    private static String read(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** java server.CompanyServer [port] [folder] */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        CompanyServer server = start(port, args.length > 1 ? new File(args[1]) : null);
        System.out.println("CompanyServer on http://127.0.0.1:" + server.port() + "/fcapp/index.html");
    }
}
