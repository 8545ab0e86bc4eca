// Stands in for the app's backend server: mobilelistener.aspx (its "method" operations),
// vcrSheetPdf.aspx (a VCR's PDF), the proof files it hands back as URLs, and the store's details
// page with the app's current version. Runs on the JDK's own HTTP server.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Store.text;

public final class StandInServer {
    /** A file part of a multipart request. */
    record Upload(String fileName, byte[] data) {
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    /** Parameters of every mobilelistener.aspx request, in order: what the app sent. */
    public final List<Map<String, String>> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    /** The raw query string of each of those requests, in the same order ("" for none). */
    public final List<String> queries = java.util.Collections.synchronizedList(new ArrayList<>());

    private StandInServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port) with the data in seedPath. */
    public static StandInServer start(int port, String seedPath) throws IOException {
        Store store = new Store(seedPath);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newCachedThreadPool();
        StandInServer server = new StandInServer(http, pool, store);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The version the store's details page shows. */
    public void setStoreVersion(String version) {
        synchronized (store) {
            store.app.addProperty("Version", version);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: backend.StandInServer PORT SEED.json");
            System.exit(2);
        }
        StandInServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            Map<String, Upload> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) multipart(body, type, params, files);
            else if (body.length > 0) parseQuery(new String(body, StandardCharsets.UTF_8), params);
            synchronized (store) {
                if (path.equalsIgnoreCase("/mobilelistener.aspx")) {
                    requests.add(params);
                    queries.add(java.util.Objects.toString(ex.getRequestURI().getRawQuery(), ""));
                    String reply = GSON.toJson(Map.of("Data", new Methods(store, params, files, base).run()));
                    send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
                } else if (path.equalsIgnoreCase("/vcrSheetPdf.aspx")) {
                    JsonObject vcr = store.vcr(params.get("id"));
                    if (vcr == null) send(ex, 404, "text/plain", "VCR not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, "application/pdf", pdf(vcr));
                } else if (path.startsWith("/proofs/") && store.proof(path.substring(8)) != null) {
                    Store.Proof proof = store.proof(path.substring(8));
                    send(ex, 200, proof.contentType(), proof.bytes());
                } else if (path.equals("/store/apps/details") && text(store.app, "Package").equals(params.get("id"))) {
                    String html = "<html><body><div><div>Current Version</div><span class=\"htlgb\">" + text(store.app, "Version") + "</span></div></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** k=v&k=v (query or form body); the first value of a name wins, names match in any case. */
    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.putIfAbsent(k, v);
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static final Pattern NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** multipart/form-data: text parts become params, parts with a filename become uploads. */
    private static void multipart(byte[] body, String type, Map<String, String> params, Map<String, Upload> files) {
        String boundary = type.substring(type.toLowerCase().indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), gap = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start), headEnd = indexOf(body, gap, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher n = NAME.matcher(head), f = FILE.matcher(head);
            if (n.find()) {
                if (f.find()) files.put(n.group(1), new Upload(f.group(1), data));
                else params.putIfAbsent(n.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String pdfText(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') b.append('\\');
            b.append(c < 32 || c > 126 ? '?' : c);
        }
        return b.toString();
    }

    /** A one-page PDF of the VCR's sheet. */
    private byte[] pdf(JsonObject vcr) {
        JsonObject f = vcr.getAsJsonObject("Fields"), a = vcr.getAsJsonObject("Assessment"), office = store.office(text(f, "OfficeCode"));
        List<String> lines = new ArrayList<>();
        lines.add("Vigilance Check Report " + text(vcr, "VCRNO"));
        lines.add("Date: " + LocalDateTime.parse(text(vcr, "DateTime")).toString().replace('T', ' '));
        lines.add("Office: " + text(office, "SubDivisionName") + ", " + text(office, "Division") + ", " + text(office, "Circle"));
        lines.add("K No: " + text(f, "KNo") + "   Consumer: " + text(f, "IsConsumer").replace("1", "yes").replace("0", "no"));
        lines.add("Name: " + text(f, "ConsumerName") + "   Father/Husband: " + text(f, "CoName"));
        lines.add("Address: " + text(f, "Address"));
        lines.add("Offence made out: " + (text(f, "ISOffenseMadeOut").equals("1") ? "yes" : "no") + "   " + text(a, "Offense"));
        for (com.google.gson.JsonElement e : vcr.getAsJsonArray("Loads")) {
            JsonObject r = e.getAsJsonObject();
            lines.add("  " + text(r, "OffenseType") + " " + text(r, "TariffCode") + " " + text(r, "Appliance") + " x" + text(r, "Quantity") + " = " + text(r, "ConnectedLoad") + " " + text(r, "LoadUnit"));
        }
        lines.add("Compounding fee: " + text(a, "CompoundingFee") + "   Civil liability: " + text(a, "CivilLiability"));
        lines.add("Assessed load: " + text(f, "AssessedLoad") + " KW   Provisional assessment: " + text(f, "TotalProvisionalAssessment"));
        lines.add("Amount already paid: " + text(f, "AmountAlreadyPaid") + "   Amount payable: " + text(f, "AmountPayable"));
        lines.add("Proofs: " + store.proofsOf(vcr).size());
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 800 Td 16 TL\n");
        for (String l : lines) content.append('(').append(pdfText(l)).append(") Tj T*\n");
        content.append("ET\n");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream"};
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        pdf.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.size()));
            pdf.writeBytes(((i + 1) + " 0 obj\n" + objs[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        int start = pdf.size();
        pdf.writeBytes((xref + "trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        return pdf.toByteArray();
    }
}
