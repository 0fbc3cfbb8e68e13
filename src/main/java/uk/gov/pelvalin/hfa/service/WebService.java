/*
 * Builds the calls to the reports web service as Callables that do nothing until a loader calls
 * them. Each call opens a connection with open, which prefixes the configured service URL, and
 * passes it to answer, which returns the body of a 2xx reply or throws. XML bodies are parsed with
 * SimpleXmlUtils into the Categories or Reports wrapper or into a PostcodeLocation.
 * submitOutsideReport instead sends a URL-encoded form that addField builds.
 */
package uk.gov.pelvalin.hfa.service;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import uk.gov.pelvalin.hfa.App;
import uk.gov.pelvalin.hfa.vo.OutsideReport;
import uk.gov.pelvalin.hfa.vo.OutsideReportCategory;
import uk.gov.pelvalin.hfa.vo.OutsideReportExtraFieldValue;
import uk.gov.pelvalin.hfa.vo.PostcodeLocation;
import uk.gov.pelvalin.lib.utils.SimpleXmlUtils;

/**
 * The council's reports web service. Each method returns the call a loader runs off the main
 * thread. Answers are XML; a failed request throws an IOException carrying the server's message.
 */
public class WebService {

    /**
     * Root of the categories answer; each category element sits directly under it.
     */
    @Root(name = "categories")
    private static class Categories {
        /**
         * With required=false and a list already initialised, an answer that has no category
         * elements gives an empty list rather than an error.
         */
        @ElementList(inline = true, required = false)
        private List<OutsideReportCategory> categories = new ArrayList<OutsideReportCategory>();
    }

    @Root(name = "reports")
    private static class Reports {
        @ElementList(inline = true, required = false)
        private List<OutsideReport> reports = new ArrayList<OutsideReport>();
    }

    public static Callable<List<OutsideReportCategory>> outsideReportTypes() {
        return new Callable<List<OutsideReportCategory>>() {
            @Override
            public List<OutsideReportCategory> call() throws Exception {
                return SimpleXmlUtils.fromXML(Categories.class, answer(open("categories"))).categories;
            }
        };
    }

    /**
     * The parameters take lon first, while the query puts lat first.
     */
    public static Callable<List<OutsideReport>> outsideReports(final double lon, final double lat, final Set<String> excludes) {
        return new Callable<List<OutsideReport>>() {
            @Override
            public List<OutsideReport> call() throws Exception {
                // For lat 51.5, lon -0.1 and the exclude "Graffiti & tags", this gives
                // reports?lat=51.5&lon=-0.1&exclude=Graffiti+%26+tags. Each excluded name becomes
                // its own exclude parameter, and an empty set adds none.
                StringBuilder query = new StringBuilder("reports?lat=" + lat + "&lon=" + lon);
                for (String exclude : excludes) {
                    query.append("&exclude=").append(encode(exclude));
                }
                return SimpleXmlUtils.fromXML(Reports.class, answer(open(query.toString()))).reports;
            }
        };
    }

    /**
     * Answers null for a postcode the service does not know (404), so callers can tell it from a
     * failure.
     */
    public static Callable<PostcodeLocation> geocodeLocation(final String postcode) {
        return new Callable<PostcodeLocation>() {
            @Override
            public PostcodeLocation call() throws Exception {
                HttpURLConnection connection = open("postcode?code=" + encode(postcode));
                // getResponseCode sends the request. A 404 is answered as null here, while any
                // other non-2xx status goes on to answer, which throws.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    connection.disconnect();
                    return null;
                }
                return SimpleXmlUtils.fromXML(PostcodeLocation.class, answer(connection));
            }
        };
    }

    /**
     * Posts the report as form fields; null values are left out. Each extra field value goes as
     * an extraName/extraLabel/extraValue triple, and the photo file's bytes as base64.
     */
    public static Callable<Void> submitOutsideReport(final String category, final String imagePath, final double lon,
            final double lat, final String locationName, final String comment, final String firstName,
            final String lastName, final String phone, final String email,
            final List<OutsideReportExtraFieldValue> extra) {
        return new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                StringBuilder form = new StringBuilder();
                addField(form, "category", category);
                addField(form, "lat", Double.toString(lat));
                addField(form, "lon", Double.toString(lon));
                addField(form, "locationName", locationName);
                addField(form, "comment", comment);
                addField(form, "firstName", firstName);
                addField(form, "lastName", lastName);
                addField(form, "phone", phone);
                addField(form, "email", email);
                for (OutsideReportExtraFieldValue value : extra) {
                    addField(form, "extraName", value.getName());
                    // A null label or value becomes an empty string, so unlike other null fields
                    // it is still sent and each triple stays complete.
                    addField(form, "extraLabel", value.getLabel() == null ? "" : value.getLabel());
                    addField(form, "extraValue", value.getValue() == null ? "" : value.getValue());
                }
                if (imagePath != null) {
                    // The whole photo is read into memory and encoded as base64 without line
                    // breaks; addField then URL-encodes that text again.
                    byte[] photo = readAll(new FileInputStream(imagePath));
                    addField(form, "photo", Base64.encodeToString(photo, Base64.NO_WRAP));
                }

                HttpURLConnection connection = open("reports");
                // setDoOutput makes the connection send a POST, with the form as its body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(form.toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                // Called only for its status check: a non-2xx reply throws, and the body of a 2xx
                // reply is ignored.
                answer(connection);
                return null;
            }
        };
    }

    private static void addField(StringBuilder form, String name, String value) throws IOException {
        if (value != null) {
            // The separator goes only between fields, so a skipped null field leaves no stray '&'.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(name).append('=').append(encode(value));
        }
    }

    private static String encode(String s) throws IOException {
        // Spaces become '+' and reserved characters become percent escapes, so "a&b c" gives
        // "a%26b+c".
        return URLEncoder.encode(s, "UTF-8");
    }

    private static HttpURLConnection open(String path) throws IOException {
        // No separator is added, so the service URL must already end where "categories" or
        // "reports?..." can follow.
        return (HttpURLConnection) new URL(App.getSettings().getServiceUrl() + path).openConnection();
    }

    /**
     * The body of a 2xx answer; any other status becomes an IOException with the server's message
     * (a plain text body), or the status line when there is none.
     */
    private static String answer(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            // Integer division picks out 200 to 299: 204/100 is 2, while 301/100 is 3.
            if (code / 100 == 2) {
                return new String(readAll(connection.getInputStream()), "UTF-8");
            }
            InputStream error = connection.getErrorStream();
            String message = error == null ? "" : new String(readAll(error), "UTF-8").trim();
            // A 404 whose body is "Unknown postcode" throws with that text; one with an empty body
            // throws with the status, such as "404 Not Found".
            throw new IOException(message.length() > 0 ? message : code + " " + connection.getResponseMessage());
        } finally {
            // The finally block disconnects on the error path too, after the exception has been
            // built.
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The stream is closed in every case, so callers hand over ownership of it.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
