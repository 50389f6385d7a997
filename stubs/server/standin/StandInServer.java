/*
 * Stand-in for the servers the app talks to, none of which can be reached here:
 *  - the content server: http://www.server.example/ScienceApp/ (home page data, menus, lists),
 *    http://api.content.example/app/ (category screen), http://www.content-host.example/ScienceApp/
 *    and http://content-host.example/service/ (page reader), http://192.168.1.80:8081/ (LAN server
 *    of the older category screen), and the pictures, music and videos their data names;
 *  - the weather service: https://www.tianqiapi.com/api/;
 *  - the update server: https://www.update-server.example/file/movies/Update/yntvapp/ (version.xml
 *    and the apk it points to);
 *  - the portal pages: http://apps.portal.example/.
 * The JVM's proxy properties send every request here with its full URL (https through CONNECT).
 * Answers are computed from the request and from the data files in the data directory.
 * Usage: java standin.StandInServer <port> <dataDir> <keystore.p12>
 */
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Accepts proxied connections on localhost, one daemon thread each, and answers every request from
 * computed data instead of the real services. A CONNECT request is acknowledged, the same socket
 * is wrapped in server-side TLS with the keystore loaded in main, and serve runs again with the
 * CONNECT target as the fallback host. answer() then tries, in order, a file under the data
 * directory's files folder named by host and path, generated media chosen by file extension, the
 * weather JSON, and finally the JSON routes of API_HOSTS.
 */
public class StandInServer {
    /** Host of each JSON service and the path prefix its API lives under. */
    private static final Map<String, String> API_HOSTS = Map.of(
            "www.server.example", "/ScienceApp/",
            "api.content.example", "/app/",
            "www.content-host.example", "/ScienceApp/",
            "content-host.example", "/service/",
            "192.168.1.80", "/");
    private static final String WEATHER_HOST = "www.tianqiapi.com";

    private static Path data;
    private static SSLSocketFactory tls;

    /** One answer: status, content type and body. */
    record Answer(int status, String type, byte[] body) {
        static Answer json(Object value) {
            return new Answer(200, "application/json; charset=utf-8",
                    Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Answer notFound() {
            return new Answer(404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = Integer.parseInt(args[0]);
        data = Path.of(args[1]);
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[2])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        tls = context.getSocketFactory();

        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("stand-in server listening on " + port);
        System.out.flush();
        while (true) {
            Socket socket = server.accept();
            Thread thread = new Thread(() -> serve(socket, null));
            thread.setDaemon(true);
            thread.start();
        }
    }

    /** Serves the requests of one connection until it closes; tunnelHost is set inside a CONNECT tunnel. */
    private static void serve(Socket socket, String tunnelHost) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            while (true) {
                String line = readLine(in);
                if (line == null) {
                    return;
                }
                if (line.isEmpty()) {
                    continue;
                }
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                String header;
                while ((header = readLine(in)) != null && !header.isEmpty()) {
                    int colon = header.indexOf(':');
                    if (colon > 0) {
                        headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                                header.substring(colon + 1).trim());
                    }
                }
                // Request bodies are skipped unread, so posted data never changes an answer; only
                // host, path and query do.
                in.skipNBytes(Long.parseLong(headers.getOrDefault("content-length", "0")));
                String method = request[0];
                // raw UTF-8 in the request line was read as ISO-8859-1 bytes: read it again as UTF-8
                String target = request.length > 1
                        ? new String(request[1].getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : "/";
                if (method.equals("CONNECT")) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    SSLSocket ssl = (SSLSocket) tls.createSocket(socket, null, true);
                    ssl.setUseClientMode(false);
                    serve(ssl, target);
                    return;
                }
                String host = headers.getOrDefault("host", tunnelHost == null ? "" : tunnelHost);
                int scheme = target.indexOf("://");
                if (scheme > 0) {
                    int slash = target.indexOf('/', scheme + 3);
                    host = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
                    target = slash < 0 ? "/" : target.substring(slash);
                }
                Answer answer;
                try {
                    answer = answer(host, target);
                } catch (Exception e) {
                    e.printStackTrace();
                    answer = new Answer(500, "text/plain; charset=utf-8",
                            String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
                System.out.println(method + " " + host + target + " -> " + answer.status());
                boolean close = "close".equalsIgnoreCase(headers.get("connection"));
                String reason = answer.status() == 200 ? " OK" : answer.status() == 404 ? " Not Found" : " Server Error";
                String head = "HTTP/1.1 " + answer.status() + reason + "\r\n"
                        + "Content-Type: " + answer.type() + "\r\n"
                        + "Content-Length: " + answer.body().length + "\r\n"
                        + "Connection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                if (!method.equals("HEAD")) {
                    out.write(answer.body());
                }
                out.flush();
                if (close) {
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /** Computes the answer for a host (maybe with a port) and a path with its query. */
    static Answer answer(String hostAndPort, String target) throws IOException {
        String host = hostAndPort.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        int q = target.indexOf('?');
        String path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), StandardCharsets.UTF_8);
        Map<String, String> query = new HashMap<>();
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        Path files = data.resolve("files").normalize();
        Path file = files.resolve(host + path).normalize();
        if (file.startsWith(files) && Files.isRegularFile(file)) {
            String type = path.endsWith(".xml") ? "text/xml; charset=utf-8" : "text/html; charset=utf-8";
            return new Answer(200, type, Files.readAllBytes(file));
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return new Answer(200, "image/png", picture(path, "png", BufferedImage.TYPE_INT_ARGB));
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return new Answer(200, "image/jpeg", picture(path, "jpg", BufferedImage.TYPE_INT_RGB));
        }
        if (lower.endsWith(".mp3")) {
            // The body is a WAV file sent under the MP3 content type, so a player that checks the
            // bytes rather than the type sees WAV data.
            return new Answer(200, "audio/mpeg", silentWav());
        }
        if (lower.endsWith(".mp4")) {
            return new Answer(200, "video/mp4", videoBody());
        }
        if (lower.endsWith(".apk")) {
            return new Answer(200, "application/vnd.android.package-archive", unsignedApk(path));
        }
        if (host.equals(WEATHER_HOST) && (path.equals("/api/") || path.equals("/api"))) {
            return Answer.json(load("weather.json"));
        }
        String prefix = API_HOSTS.get(host);
        if (prefix == null || !path.startsWith(prefix)) {
            return Answer.notFound();
        }
        String[] route = path.substring(prefix.length()).split("/");
        if (route.length != 2) {
            return Answer.notFound();
        }
        return api(route[0], route[1], query);
    }

    /** The JSON API: kind/action, e.g. info/list, index/text, local/pid, read/node. */
    private static Answer api(String kind, String action, Map<String, String> query) throws IOException {
        if (kind.equals("index") || kind.equals("local") && action.equals("pid")) {
            Map<String, Object> home = map(map(load("home.json")).get(query.get("mac")));
            if (home == null) {
                return Answer.notFound();
            }
            switch (kind + "/" + action) {
                case "local/pid":
                    return data(home.get("local"));
                case "index/text":
                    List<Object> notices = new ArrayList<>();
                    for (Object notice : (List<?>) home.get("notices")) {
                        notices.add(Map.of("scrollText", notice));
                    }
                    return data(notices);
                case "index/carousel":
                    return data(home.get("banners"));
                case "index/logo":
                    return data(List.of(Map.of("pic", home.get("logo"))));
                case "index/background":
                    return data(List.of(Map.of("pic", home.get("background"))));
                default:
                    return Answer.notFound();
            }
        }
        boolean reader = kind.equals("read") || kind.equals("museum") || kind.equals("press");
        if (reader && query.containsKey("id") && (action.equals("list") || action.equals("node"))) {
            return readerAnswer(kind, action, query);
        }
        if (action.equals("category")) {
            List<?> menus = (List<?>) map(load("categories.json")).get(kind);
            if (menus == null) {
                return Answer.notFound();
            }
            String pid = query.get("pid");
            List<Object> result = new ArrayList<>();
            for (Object menu : menus) {
                // Ids are compared as text, so pid=3 matches a menu whose pid is the JSON number
                // 3: it parses to Long 3, and String.valueOf gives "3".
                if (pid == null || pid.equals(String.valueOf(map(menu).get("pid")))) {
                    result.add(menu);
                }
            }
            return data(result);
        }
        if (action.equals("list")) {
            List<?> items = (List<?>) map(load("items.json")).get(kind);
            if (items == null) {
                return Answer.notFound();
            }
            String category = query.get("category");
            List<Object> result = new ArrayList<>();
            for (Object item : items) {
                if (category == null || category.equals(String.valueOf(map(item).get("category")))) {
                    result.add(item);
                }
            }
            return data(result);
        }
        if (kind.equals("info") && action.equals("detail")) {
            for (Object item : (List<?>) map(load("items.json")).get("info")) {
                if (String.valueOf(map(item).get("id")).equals(query.get("id"))) {
                    Map<String, Object> detail = new LinkedHashMap<>();
                    detail.put("id", map(item).get("id"));
                    detail.put("title", map(item).get("title"));
                    detail.put("detail", map(item).get("detail"));
                    return data(detail);
                }
            }
            return Answer.notFound();
        }
        return Answer.notFound();
    }

    /**
     * The page reader of one item: list?id= gives its music and page count, node?id=&nodeId= one
     * page (nodeId counts from 1; a page that does not exist gives an empty list).
     */
    private static Answer readerAnswer(String kind, String action, Map<String, String> query) throws IOException {
        Map<String, Object> found = null;
        for (Object entry : (List<?>) map(load("flash.json")).get(kind)) {
            if (String.valueOf(map(entry).get("id")).equals(query.get("id"))) {
                found = map(entry);
            }
        }
        if (found == null) {
            // An unknown id gives an empty data list with status 200 rather than a 404, as does a
            // page number outside 1 to pageCount.
            return data(List.of());
        }
        List<?> pages = (List<?>) found.get("pages");
        if (action.equals("list")) {
            Map<String, Object> head = new LinkedHashMap<>();
            head.put("id", found.get("id"));
            head.put("backMusic", found.get("backMusic"));
            head.put("pageCount", (long) pages.size());
            return data(List.of(head));
        }
        String nodeId = query.getOrDefault("nodeId", "1");
        int node = nodeId.matches("\\d+") ? Integer.parseInt(nodeId) : 0;
        return data(node >= 1 && node <= pages.size() ? List.of(pages.get(node - 1)) : List.of());
    }

    private static Answer data(Object value) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("data", value);
        return Answer.json(body);
    }

    private static Object load(String name) throws IOException {
        return Json.parse(Files.readString(data.resolve(name), StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    /** A small picture of one colour, the colour taken from the path's hash. */
    private static byte[] picture(String path, String format, int imageType) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, imageType);
        // The colour depends only on the path, so the same URL always yields the same picture,
        // while different paths usually differ.
        Color color = new Color(path.hashCode() & 0xFFFFFF);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** Half a second of silence: 8 kHz, 8 bit, mono WAV. */
    private static byte[] silentWav() {
        int samples = 4000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 36 + samples);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 16);
        out.write(1);  // PCM
        out.write(0);
        out.write(1);  // mono
        out.write(0);
        writeInt(out, 8000);
        writeInt(out, 8000);
        out.write(1);  // block align
        out.write(0);
        out.write(8);  // bits per sample
        out.write(0);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write(0x80);
        }
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            out.write(value >>> (8 * i) & 0xFF);
        }
    }

    /** An MP4 file type box and a free box: enough to look like a video, nothing to play. */
    private static byte[] videoBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {0, 0, 0, 24});
        out.writeBytes("ftypisom".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(new byte[] {0, 0, 2, 0});
        out.writeBytes("isommp41".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(new byte[] {0, 0, 4, 0});
        out.writeBytes("free".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(new byte[1024 - 8]);
        return out.toByteArray();
    }

    /** A small unsigned zip named like an apk: the app's install step must refuse it. */
    private static byte[] unsignedApk(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.taldevo.yntvapp\" versionCode=\"2\"/>\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/readme.txt"));
            zip.write(("Unsigned stand-in package for " + path + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
