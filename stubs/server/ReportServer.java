// Stands in for the council's reports web service: report categories, reports around a point,
// postcode look-ups and new reports, over HTTP on loopback, answering in the XML the app reads.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Run from the project root: {@code java stubs/server/ReportServer.java [port]} (default 8787).
 * Its data files lie beside it: categories.xml (served as it is), postcodes.txt and the seed
 * reports.xml. Submitted reports, with their photos, are kept in memory while it runs.
 *
 * GET categories; GET reports?lat=&lon=[&exclude=category...] (reports within 2 km, nearest
 * first); GET postcode?code= (404 when unknown); POST reports (form fields category, lat, lon,
 * locationName, comment, firstName, lastName, phone, email, extraName/extraLabel/extraValue
 * triples and photo in base64). Errors answer a plain text message.
 */
public class ReportServer {
    static final double RADIUS_METRES = 2000;
    static final Path DATA = Paths.get("stubs", "server");

    /** A stored report; seed reports have no fields, extra values or photo. */
    public static class Report {
        public int id;
        public String type;
        public String locationName;
        public String comment;
        public double lat;
        public double lon;
        /** Every plain field as submitted (firstName, email, ...). */
        public Map<String, String> fields = new HashMap<>();
        /** Extra field name to value, in the order sent. */
        public Map<String, String> extraValues = new LinkedHashMap<>();
        public byte[] photo;
    }

    private final HttpServer server;
    private final byte[] categoriesXml;
    private final Map<String, Element> categories = new HashMap<>();
    private final Map<String, double[]> postcodes = new HashMap<>();
    private final List<Report> reports = new CopyOnWriteArrayList<>();
    private final AtomicInteger lastId = new AtomicInteger();

    private ReportServer(int port) throws Exception {
        categoriesXml = Files.readAllBytes(DATA.resolve("categories.xml"));
        NodeList list = parse(DATA.resolve("categories.xml")).getElementsByTagName("category");
        for (int i = 0; i < list.getLength(); i++) {
            Element category = (Element) list.item(i);
            categories.put(category.getAttribute("name"), category);
        }
        for (String line : Files.readAllLines(DATA.resolve("postcodes.txt"))) {
            String[] parts = line.trim().split("\t");
            if (parts.length == 3 && !line.startsWith("#")) {
                postcodes.put(normalise(parts[0]),
                        new double[] {Double.parseDouble(parts[1]), Double.parseDouble(parts[2])});
            }
        }
        list = parse(DATA.resolve("reports.xml")).getElementsByTagName("report");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            Report report = new Report();
            report.id = Integer.parseInt(e.getAttribute("id"));
            report.type = e.getAttribute("type");
            report.locationName = e.getAttribute("locationName");
            report.lat = Double.parseDouble(e.getAttribute("lat"));
            report.lon = Double.parseDouble(e.getAttribute("lon"));
            NodeList comment = e.getElementsByTagName("comment");
            report.comment = comment.getLength() == 0 ? null : comment.item(0).getTextContent();
            reports.add(report);
            lastId.set(Math.max(lastId.get(), report.id));
        }

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (IllegalArgumentException e) {
                send(exchange, 400, "text/plain; charset=UTF-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", ("The server failed: " + e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public static ReportServer start(int port) throws Exception {
        return new ReportServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Seed and submitted reports, in the order they came. */
    public List<Report> getReports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, List<String>> query = parseForm(exchange.getRequestURI().getRawQuery());
        if (path.equals("/categories") && method.equals("GET")) {
            send(exchange, 200, "text/xml; charset=UTF-8", categoriesXml);
        } else if (path.equals("/reports") && method.equals("GET")) {
            double lat = number(query, "lat");
            double lon = number(query, "lon");
            List<String> excludes = query.getOrDefault("exclude", List.of());
            List<Report> near = new ArrayList<>();
            for (Report report : reports) {
                if (!excludes.contains(report.type) && distance(lat, lon, report.lat, report.lon) <= RADIUS_METRES) {
                    near.add(report);
                }
            }
            near.sort(Comparator.comparingDouble(r -> distance(lat, lon, r.lat, r.lon)));
            Document doc = newDocument();
            Element root = (Element) doc.appendChild(doc.createElement("reports"));
            for (Report report : near) {
                root.appendChild(toElement(doc, report));
            }
            send(exchange, 200, "text/xml; charset=UTF-8", write(doc));
        } else if (path.equals("/postcode") && method.equals("GET")) {
            String code = first(query, "code");
            double[] location = code == null ? null : postcodes.get(normalise(code));
            if (location == null) {
                send(exchange, 404, "text/plain", "Postcode not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Document doc = newDocument();
            Element e = (Element) doc.appendChild(doc.createElement("postcodeLocation"));
            e.setAttribute("coordinateLatWGS84", Double.toString(location[0]));
            e.setAttribute("coordinateLongWGS84", Double.toString(location[1]));
            send(exchange, 200, "text/xml; charset=UTF-8", write(doc));
        } else if (path.equals("/reports") && method.equals("POST")) {
            submit(exchange);
        } else {
            send(exchange, 404, "text/plain", ("No such service: " + method + " " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void submit(HttpExchange exchange) throws Exception {
        Map<String, List<String>> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        double lat = number(form, "lat");
        double lon = number(form, "lon");
        String error = null;
        Element category = categories.get(first(form, "category"));
        List<String> names = form.getOrDefault("extraName", List.of());
        List<String> values = form.getOrDefault("extraValue", List.of());
        if (category == null) {
            error = "Unknown report category: " + first(form, "category");
        } else if (first(form, "comment") == null || first(form, "comment").trim().isEmpty()) {
            error = "Please describe the problem.";
        } else if (names.size() != values.size()) {
            error = "Each extra field needs a value.";
        } else {
            NodeList fields = category.getElementsByTagName("extraField");
            for (int i = 0; i < fields.getLength() && error == null; i++) {
                Element field = (Element) fields.item(i);
                int index = names.indexOf(field.getAttribute("name"));
                if ("true".equals(field.getAttribute("mandatory")) && (index < 0 || values.get(index).trim().isEmpty())) {
                    error = field.getAttribute("label") + " is required.";
                }
            }
        }
        if (error != null) {
            send(exchange, 400, "text/plain; charset=UTF-8", error.getBytes(StandardCharsets.UTF_8));
            return;
        }

        Report report = new Report();
        report.id = lastId.incrementAndGet();
        report.type = first(form, "category");
        report.lat = lat;
        report.lon = lon;
        report.locationName = first(form, "locationName");
        report.comment = first(form, "comment");
        for (Map.Entry<String, List<String>> entry : form.entrySet()) {
            if (!entry.getKey().startsWith("extra") && !entry.getKey().equals("photo")) {
                report.fields.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        for (int i = 0; i < names.size(); i++) {
            report.extraValues.put(names.get(i), values.get(i));
        }
        if (first(form, "photo") != null) {
            report.photo = Base64.getDecoder().decode(first(form, "photo"));
        }
        reports.add(report);
        System.out.println("Stored report " + report.id + " (" + report.type + ")"
                + (report.photo == null ? "" : " with a photo of " + report.photo.length + " bytes"));

        Document doc = newDocument();
        doc.appendChild(toElement(doc, report));
        send(exchange, 201, "text/xml; charset=UTF-8", write(doc));
    }

    private static Element toElement(Document doc, Report report) {
        Element e = doc.createElement("report");
        e.setAttribute("id", Integer.toString(report.id));
        e.setAttribute("type", report.type);
        if (report.locationName != null) {
            e.setAttribute("locationName", report.locationName);
        }
        e.setAttribute("lat", Double.toString(report.lat));
        e.setAttribute("lon", Double.toString(report.lon));
        if (report.comment != null) {
            e.appendChild(doc.createElement("comment")).setTextContent(report.comment);
        }
        return e;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String normalise(String postcode) {
        return postcode.replaceAll("\\s", "").toUpperCase(Locale.UK);
    }

    private static Map<String, List<String>> parseForm(String encoded) {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                result.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }
        return result;
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null ? null : values.get(0);
    }

    private static double number(Map<String, List<String>> params, String name) {
        try {
            return Double.parseDouble(first(params, name));
        } catch (NullPointerException | NumberFormatException e) {
            throw new IllegalArgumentException("'" + name + "' must be a number");
        }
    }

    private static Document parse(Path file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile());
    }

    private static Document newDocument() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    private static byte[] write(Document doc) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(new DOMSource(doc), new StreamResult(out));
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        ReportServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("Report service on http://127.0.0.1:" + server.getPort() + "/ with data from "
                + DATA.toAbsolutePath());
    }
}
