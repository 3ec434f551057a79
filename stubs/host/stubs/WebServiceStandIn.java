// Web service stand-in: replaces the PHP web service and its database that the app's WebService_*
// classes and TestDBMSActivity reach at https://<host>/PAP/APIs/... A JDK HTTPS server on
// 127.0.0.1:443 (the hosts reach it through stubs/hosts) with the build-made certificate
// target/stubs.p12; one in-memory store behind every host, seeded from stubs/seed. It also serves
// the pictures that the code loads from fixed Firebase Storage addresses, from stubs/storage.
package stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebServiceStandIn {

    /** One table: columns with their types ("int", "real", "date", "datetime", "text"), key columns, rows. */
    static class Table {
        final String name;
        final Map<String, String> types = new LinkedHashMap<>();
        final List<String> key = new ArrayList<>();
        final List<Map<String, Object>> rows = new ArrayList<>();

        Table(String name) {
            this.name = name;
        }
    }

    static final String SERVER = "stubs.WebServiceStandIn.server";
    static final long FINISHED = 5;
    static final List<String> USER_COLUMNS = List.of("UserID", "UserClientID", "UserEstafetaID", "ClienteID",
            "EstafetaID", "UserSendID", "UserReciveID");
    static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?.*");
    static final Map<String, Table> db = new LinkedHashMap<>();

    /** Starts the server unless it runs already (in this or another class loader: the port is then taken). */
    public static synchronized void start() {
        if (System.getProperties().get(SERVER) != null) {
            return;
        }
        try {
            String pass = System.getProperty("stubs.password");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stubs.p12"))) {
                ks.load(in, pass.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "web-service-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", ex -> {
                Map<String, String> p = params(ex.getRequestURI().getRawQuery());
                p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                String reply;
                synchronized (db) {
                    try {
                        reply = answer(ex.getRequestURI().getPath(), p);
                    } catch (Exception e) {
                        reply = "DBMS ERRO: " + e;
                    }
                }
                byte[] b = reply.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", reply.startsWith("{") ? "application/json" : "text/plain; charset=utf-8");
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            });
            // Firebase Storage's download addresses (https://firebasestorage.googleapis.com/v0/b/<bucket>/o/<name>):
            // the placeholder pictures in stubs/storage.
            server.createContext("/v0/b/", ex -> {
                // The object name is taken from the path alone, and any query such as alt=media or
                // a token is ignored, so the file's bytes come back either way. Firebase Storage
                // answers a request without alt=media with the object's metadata as JSON instead.
                Path file = Paths.get("stubs/storage", ex.getRequestURI().getPath().replaceFirst("^/v0/b/[^/]*/o/", ""));
                if (Files.isRegularFile(file)) {
                    byte[] b = Files.readAllBytes(file);
                    // Every file is sent as image/png, whatever it holds, while Firebase Storage
                    // sends the content type stored with the object.
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, b.length);
                    ex.getResponseBody().write(b);
                } else {
                    ex.sendResponseHeaders(404, -1);
                }
                ex.close();
            });
            synchronized (db) {
                load();
            }
            // The dispatcher thread takes the daemon flag of the thread that starts it.
            Thread t = new Thread(server::start);
            t.setDaemon(true);
            t.start();
            t.join();
            System.getProperties().put(SERVER, server);
        } catch (BindException e) {
            // Port taken: the server runs already.
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Reloads the seed rows into the running server, wherever it was started. */
    public static void reset() {
        try (InputStream in = new URL("https://localhost/__reset").openStream()) {
            in.readAllBytes();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets the handler of another path on the running server (for another stand-in on a mapped host). */
    public static void handle(String path, HttpHandler h) {
        start();
        HttpServer server = (HttpServer) System.getProperties().get(SERVER);
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException e) {
            // Not set yet.
        }
        server.createContext(path, h);
    }

    static void load() throws Exception {
        db.clear();
        Table t = null;
        for (String line : Files.readAllLines(Paths.get("stubs/seed"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\\|", -1);
            for (int i = 0; i < cells.length; i++) {
                cells[i] = cells[i].trim();
            }
            if (cells[0].startsWith("=")) {
                t = new Table(cells[0].substring(1).trim());
                for (int i = 1; i < cells.length; i++) {
                    String[] c = cells[i].replace("*", "").split(":");
                    t.types.put(c[0], c.length > 1 ? c[1] : "text");
                    if (cells[i].endsWith("*")) {
                        t.key.add(c[0]);
                    }
                }
                db.put(t.name, t);
            } else {
                Map<String, Object> r = new LinkedHashMap<>();
                int i = 0;
                for (String c : t.types.keySet()) {
                    r.put(c, value(t, c, cells[i++]));
                }
                t.rows.add(r);
            }
        }
    }

    static Map<String, String> params(String s) {
        Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }
        return p;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String answer(String path, Map<String, String> p) throws Exception {
        if (path.equals("/__reset")) {
            load();
            return "DBMS OK: dados iniciais carregados";
        }
        String script = path.startsWith("/PAP/APIs/") ? path.substring(10) : path;
        if (script.matches("db(EscolaLan|EscolaWan|Iberweb)\\.php")) {
            return report(script);
        }
        String[] parts = script.split("/");
        Table t = db.get(parts[0]);
        if (t == null || parts.length != 2 || !parts[1].startsWith(t.name) || !parts[1].endsWith(".php")) {
            return "DBMS ERRO: script desconhecido " + path;
        }
        switch (parts[1].substring(t.name.length(), parts[1].length() - 4)) {
            case "Add":
                return add(t, p);
            case "Update":
                return update(t, p);
            case "Delete":
            case "DeleteAll":
                return delete(t, p);
            case "Get":
                return json(get(t, p));
            case "GetAll":
                return json(getAll(t, p));
            default:
                return "DBMS ERRO: script desconhecido " + path;
        }
    }

    static List<Map<String, Object>> get(Table t, Map<String, String> p) {
        if (t.name.equals("User")) {
            List<Map<String, Object>> users = p.containsKey("Username")
                    ? select(t, r -> p.get("Username").equals(r.get("Username")) && p.get("Password").equals(r.get("Password")))
                    : select(t, r -> find(t, p, "") == r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : users) {
                out.add(derived(u));
            }
            return out;
        }
        if (t.name.equals("UserOrder") && "WITHOUTUSER".equals(p.get("ID"))) {
            return select(t, r -> true);
        }
        if (t.name.equals("UserConfig") && "CONFIG".equals(p.get("QUERY"))) {
            return select(t, r -> String.valueOf(r.get("UserID")).equals(p.get("ID")));
        }
        return select(t, r -> find(t, p, "") == r);
    }

    static List<Map<String, Object>> getAll(Table t, Map<String, String> p) {
        String q = p.get("QUERY");
        if (!t.name.equals("UserOrder") || q == null) {
            return select(t, r -> true);
        }
        String id = p.get("ID");
        Predicate<Map<String, Object>> free = r -> n(r, "UserEstafetaID") == 0 && n(r, "OrderStateID") != FINISHED;
        switch (q) {
            case "WITHOUTUSER":
                return select(t, free);
            case "CARRO":
                return select(t, free.and(r -> (double) r.get("Weight") == 1000));
            case "MOTA":
                return select(t, free.and(r -> (double) r.get("Weight") == 100));
            case "BICICLETA":
                return select(t, free.and(r -> (double) r.get("Weight") != 1000 && (double) r.get("Weight") != 100));
            case "EncomendaAceites":
                return select(t, r -> String.valueOf(r.get("UserEstafetaID")).equals(id) && n(r, "OrderStateID") != FINISHED);
            case "EncomendaAceitesC":
                return select(t, r -> String.valueOf(r.get("UserClientID")).equals(id) && n(r, "UserEstafetaID") != 0
                        && n(r, "OrderStateID") != FINISHED);
            case "EncomendaHistoricoCliente":
                return select(t, r -> String.valueOf(r.get("UserClientID")).equals(id) && n(r, "OrderStateID") == FINISHED);
            case "EncomendaHistoricoEstafeta":
                return select(t, r -> String.valueOf(r.get("UserEstafetaID")).equals(id) && n(r, "OrderStateID") == FINISHED);
            default:
                return new ArrayList<>();
        }
    }

    /** A user as UserGet gives it: Rating and RatingIDTOTAL from its ratings as courier, Entregues, UserTypeID. */
    static Map<String, Object> derived(Map<String, Object> u) {
        Map<String, Object> r = new LinkedHashMap<>(u);
        long id = n(u, "ID");
        long sum = 0;
        long count = 0;
        for (Map<String, Object> ur : db.get("UserRating").rows) {
            for (Map<String, Object> rating : db.get("Rating").rows) {
                if (n(ur, "EstafetaID") == id && n(rating, "ID") == n(ur, "RatingID")) {
                    sum += n(rating, "Value");
                    count++;
                }
            }
        }
        r.put("Rating", count == 0 ? null : sum);
        r.put("RatingIDTOTAL", count);
        r.put("Entregues", (long) select(db.get("UserOrder"), o -> n(o, "UserEstafetaID") == id && n(o, "OrderStateID") == FINISHED).size());
        List<Map<String, Object>> profiles = select(db.get("Profile"), pr -> n(pr, "UserID") == id);
        r.put("UserTypeID", profiles.isEmpty() ? null : profiles.get(0).get("UserTypeID"));
        return r;
    }

    static String add(Table t, Map<String, String> p) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String c : t.types.keySet()) {
            r.put(c, value(t, c, p.get(c)));
        }
        if (t.key.equals(List.of("ID"))) {
            long max = 0;
            for (Map<String, Object> o : t.rows) {
                max = Math.max(max, n(o, "ID"));
            }
            r.put("ID", max + 1);
        }
        if (find(t, r, "") != null) {
            return "DBMS ERRO: registo duplicado em " + t.name;
        }
        t.rows.add(r);
        return "DBMS OK: registo inserido em " + t.name;
    }

    /** Finds the row by ID, or for a two-column key by the *Temp fields, and writes the fields sent (the new key too). */
    static String update(Table t, Map<String, String> p) {
        Map<String, Object> r = find(t, p, t.key.size() > 1 ? "Temp" : "");
        if (r == null) {
            return "DBMS ERRO: registo inexistente em " + t.name;
        }
        Map<String, Object> n = new LinkedHashMap<>(r);
        for (String c : t.types.keySet()) {
            if (p.containsKey(c)) {
                n.put(c, value(t, c, p.get(c)));
            }
        }
        Map<String, Object> other = find(t, n, "");
        if (other != null && other != r) {
            return "DBMS ERRO: registo duplicado em " + t.name;
        }
        r.putAll(n);
        return "DBMS OK: registo atualizado em " + t.name;
    }

    /** Deletes the row by its key; a user goes with the rows that refer to it. */
    static String delete(Table t, Map<String, String> p) {
        Map<String, Object> r = find(t, p, "");
        if (r == null) {
            return "DBMS ERRO: registo inexistente em " + t.name;
        }
        t.rows.remove(r);
        if (t.name.equals("User")) {
            for (Table o : db.values()) {
                o.rows.removeIf(x -> USER_COLUMNS.stream().anyMatch(c -> x.containsKey(c) && n(x, c) == n(r, "ID")));
            }
        }
        return "DBMS OK: registo apagado em " + t.name;
    }

    static String report(String script) {
        StringBuilder sb = new StringBuilder();
        long rows = 0;
        for (Table t : db.values()) {
            sb.append(sb.length() == 0 ? "" : ", ").append(t.name).append(' ').append(t.rows.size());
            rows += t.rows.size();
        }
        return script.replace(".php", "") + ": ligacao OK, " + db.size() + " tabelas, " + rows + " registos (" + sb + ")";
    }

    /** The row whose key columns equal the given values (named with the suffix). */
    static Map<String, Object> find(Table t, Map<String, ?> k, String suffix) {
        for (Map<String, Object> r : t.rows) {
            boolean same = true;
            for (String c : t.key) {
                same &= String.valueOf(r.get(c)).equals(String.valueOf(k.get(c + suffix)));
            }
            if (same) {
                return r;
            }
        }
        return null;
    }

    static List<Map<String, Object>> select(Table t, Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : t.rows) {
            if (which.test(r)) {
                out.add(r);
            }
        }
        Comparator<Map<String, Object>> byKey = Comparator.comparingLong(r -> n(r, t.key.get(0)));
        if (t.key.size() > 1) {
            byKey = byKey.thenComparingLong(r -> n(r, t.key.get(1)));
        }
        out.sort(byKey);
        return out;
    }

    static long n(Map<String, Object> r, String c) {
        Object v = r.get(c);
        return v == null ? 0 : ((Number) v).longValue();
    }

    /** A value as stored for the column's type; "null" or nothing gives a null date. */
    static Object value(Table t, String c, String v) {
        String type = t.types.get(c);
        if (v == null) {
            return null;
        }
        switch (type) {
            case "int":
                return Long.parseLong(v.trim());
            case "real":
                return Double.parseDouble(v.trim());
            case "date":
            case "datetime":
                if (v.isBlank() || v.equals("null")) {
                    return null;
                }
                Matcher m = DATE.matcher(v.trim());
                if (!m.matches()) {
                    throw new IllegalArgumentException("data invalida em " + c + ": " + v);
                }
                LocalDateTime d = LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3)), m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                        m.group(5) == null ? 0 : Integer.parseInt(m.group(5)), m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
                return d.format(DateTimeFormatter.ofPattern(type.equals("date") ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss"));
            default:
                return v;
        }
    }

    /** {"result":[...]}: numbers as numbers, text escaped to ASCII. */
    static String json(List<Map<String, Object>> rows) {
        StringBuilder sb = new StringBuilder("{\"result\":[");
        for (Map<String, Object> r : rows) {
            sb.append(sb.charAt(sb.length() - 1) == '[' ? "{" : ",{");
            for (Map.Entry<String, Object> e : r.entrySet()) {
                sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : ",");
                text(sb, e.getKey()).append(':');
                if (e.getValue() == null || e.getValue() instanceof Number) {
                    sb.append(e.getValue());
                } else {
                    text(sb, (String) e.getValue());
                }
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    static StringBuilder text(StringBuilder sb, String s) {
        sb.append('"');
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20 || ch > 0x7e) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.append('"');
    }
}
