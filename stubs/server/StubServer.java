/*
 * Stand-in for the app's back end, on this machine: the update check, the file downloads and the
 * usage records. Run it with: java stubs/server/StubServer.java PORT FOLDER
 * FOLDER/update.properties holds appVersion, apkFile, isForce, updateContent, wgtVersion, wgtFile
 * and isRestart.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class StubServer {

    private static Path folder;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        folder = Paths.get(args[1]).toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("stub server on 127.0.0.1:" + port + ", files from " + folder);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                Path file = folder.resolve(path.substring("/files/".length())).normalize();
                if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
                }
                return;
            }
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.out.println(exchange.getRequestMethod() + " " + path + " " + form);
            String answer = path.endsWith("/bbtClientInter/api/user/getappversion")
                    ? updateAnswer(form, "http://" + exchange.getRequestHeaders().getFirst("Host"))
                    : "{\"code\":200}";
            send(exchange, 200, "application/json;charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Type "1" when the app is older, else type "2" when the wgt is older, else code 202. */
    private static String updateAnswer(Map<String, String> form, String self) throws Exception {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(folder.resolve("update.properties").toFile())) {
            settings.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        Map<String, String> result = new LinkedHashMap<>();
        if (compareVersions(form.get("Version"), settings.getProperty("appVersion")) < 0) {
            String apk = settings.getProperty("apkFile");
            result.put("updateType", "1");
            result.put("isUpload", settings.getProperty("isForce", "0"));
            result.put("downloadAddress", self + "/files/" + apk);
            result.put("systemDownload2", self + "/files/" + apk);
            result.put("updateContent", settings.getProperty("updateContent", ""));
            result.put("apk_sha", sha1(folder.resolve(apk)));
        } else if (compareVersions(form.get("wgtversion"), settings.getProperty("wgtVersion")) < 0) {
            String wgt = settings.getProperty("wgtFile");
            result.put("updateType", "2");
            result.put("wgtVersion", settings.getProperty("wgtVersion"));
            result.put("wgtDownload", self + "/files/" + wgt);
            result.put("wgtSha", sha1(folder.resolve(wgt)));
            result.put("isRestart", settings.getProperty("isRestart", "0"));
        } else {
            return "{\"code\":202}";
        }
        StringBuilder json = new StringBuilder("{\"code\":200,\"result\":{");
        for (Map.Entry<String, String> field : result.entrySet()) {
            if (json.charAt(json.length() - 1) != '{') {
                json.append(',');
            }
            json.append('"').append(field.getKey()).append("\":\"")
                    .append(field.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append("}}").toString();
    }

    /** Compares dotted numbers part by part; a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /** 40 lowercase hex digits, as the app's SHA-1 check writes it. */
    private static String sha1(Path file) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file));
        return String.format("%040x", new java.math.BigInteger(1, digest));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
