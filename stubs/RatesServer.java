// A stand-in for the app's rates web service, which can't be had here. It answers the calls
// of utils/API.java under /web-services/mero-currency-exchange/v2/ from the JSON data files in
// stubs/data/ (read on every request, so edits show without a restart).
// Start from the repo root: java stubs/RatesServer.java [port]   (default 8089, on 127.0.0.1)
// Tokens from save-fcm-token.php go to stubs/data/fcm_tokens.txt (-Dfcm.tokens=FILE to change).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public class RatesServer {
    static final String PREFIX = "/web-services/mero-currency-exchange/v2/";
    static final Path DATA = Path.of("stubs", "data");
    static final Path TOKENS = Path.of(System.getProperty("fcm.tokens", DATA.resolve("fcm_tokens.txt").toString()));

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", RatesServer::handle);
        server.start();
        System.out.println("Rates stand-in on http://127.0.0.1:" + port + PREFIX + " (data: " + DATA.toAbsolutePath() + ")");
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (!ex.getRequestMethod().equals("GET")) {
                send(ex, 405, fail("Only GET is answered"));
            } else if (!path.startsWith(PREFIX)) {
                send(ex, 404, fail("Not found"));
            } else switch (path.substring(PREFIX.length())) {
                case "nrb_today.php" -> rates(ex, q);
                case "fuel-price.php" -> file(ex, DATA.resolve("fuel.json"));
                case "gold-silver.php" -> file(ex, DATA.resolve("gold-silver.json"));
                case "share-price.php" -> file(ex, DATA.resolve("share-price.json"));
                case "browse_multai_apps.php" -> file(ex, DATA.resolve("apps.json"));
                case "save-fcm-token.php" -> saveToken(ex, q);
                default -> send(ex, 404, fail("Not found"));
            }
        } catch (RuntimeException | IOException e) {
            send(ex, 500, fail("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    // Rates of the day asked for by YY, MM and DD, or of the newest day there is a file for.
    static void rates(HttpExchange ex, Map<String, String> q) throws IOException {
        String day;
        if (q.containsKey("YY") || q.containsKey("MM") || q.containsKey("DD")) {
            day = q.getOrDefault("YY", "") + "-" + q.getOrDefault("MM", "") + "-" + q.getOrDefault("DD", "");
            if (!day.matches("\\d{4}-\\d{2}-\\d{2}")) {
                send(ex, 200, fail("Give the date as YY=yyyy, MM=mm and DD=dd, not " + day));
                return;
            }
        } else {
            try (Stream<Path> files = Files.list(DATA.resolve("rates"))) {
                day = files.map(p -> p.getFileName().toString())
                        .filter(n -> n.matches("\\d{4}-\\d{2}-\\d{2}\\.json"))
                        .map(n -> n.substring(0, 10)).max(String::compareTo).orElse(null);
            }
            if (day == null) {
                send(ex, 200, fail("No rates yet"));
                return;
            }
        }
        Path file = DATA.resolve("rates").resolve(day + ".json");
        if (Files.exists(file)) file(ex, file);
        else send(ex, 200, fail("No rates for " + day));
    }

    static void saveToken(HttpExchange ex, Map<String, String> q) throws IOException {
        String token = q.getOrDefault("fcm_token", "").trim();
        if (token.isEmpty()) {
            send(ex, 200, fail("fcm_token is missing"));
            return;
        }
        String line = String.join("\t", token, q.getOrDefault("version_code", ""), q.getOrDefault("local_time", ""))
                .replaceAll("[\\r\\n]", " ") + "\n";
        synchronized (RatesServer.class) {
            Files.writeString(TOKENS, line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        send(ex, 200, "{\"status\":true,\"message\":\"Token saved\"}");
    }

    // Answers with the file's JSON object, with "status":true put in front of its members.
    static void file(HttpExchange ex, Path file) throws IOException {
        if (!Files.exists(file)) {
            send(ex, 200, fail("No data file " + file.getFileName()));
            return;
        }
        String body = Files.readString(file, StandardCharsets.UTF_8).trim();
        String host = ex.getRequestHeaders().getFirst("Host");
        body = body.replace("{server}", "http://" + (host != null && host.matches("[\\w.:\\[\\]-]+") ? host : "127.0.0.1"));
        if (!body.startsWith("{")) throw new IllegalStateException(file + " holds no JSON object");
        String rest = body.substring(1).trim();
        send(ex, 200, "{\"status\":true" + (rest.startsWith("}") ? "" : ",") + rest);
    }

    static String fail(String message) {
        return "{\"status\":false,\"message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"").replaceAll("\\p{Cntrl}", " ") + "\"}";
    }

    static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }
}
