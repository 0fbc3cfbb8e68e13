package uk.gov.pelvalin.hfa.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ReportServer;
import uk.gov.pelvalin.hfa.vo.OutsideReport;
import uk.gov.pelvalin.hfa.vo.OutsideReportCategory;
import uk.gov.pelvalin.hfa.vo.OutsideReportExtraFieldValue;
import uk.gov.pelvalin.hfa.vo.PostcodeLocation;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
    private ReportServer server;

    @Before
    public void startServer() throws Exception {
        server = ReportServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("serviceUrl", "http://127.0.0.1:" + server.getPort() + "/").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void categoriesLoadWithTheirExtraFields() throws Exception {
        List<OutsideReportCategory> categories = WebService.outsideReportTypes().call();
        assertEquals(3, categories.size());
        OutsideReportCategory flytipping = categories.get(1);
        assertEquals("Fly-tipping", flytipping.getName());
        assertEquals("flytipping", flytipping.getImagePrefix());
        assertEquals("UIPicker", flytipping.getExtraFields().get(0).getType());
        assertEquals(Arrays.asList("bags", "items of furniture", "car loads", "van loads"),
                flytipping.getExtraFields().get(0).getOptions().get(1).getOptions());
    }

    @Test
    public void reportsNearAPointLeaveOutExcludedCategoriesAndFarOnes() throws Exception {
        List<OutsideReport> reports = WebService.outsideReports(-0.1278, 51.5074,
                new HashSet<String>(Collections.singleton("Graffiti"))).call();
        assertEquals(new TreeSet<Integer>(Arrays.asList(2, 3, 5, 6)), ids(reports));
    }

    @Test
    public void unknownPostcodeIsNullAndKnownOneHasItsPlace() throws Exception {
        assertNull(WebService.geocodeLocation("ZZ9 9ZZ").call());
        PostcodeLocation location = WebService.geocodeLocation("SW1A 1AA").call();
        assertEquals(51.50101, location.coordinateLatWGS84, 1e-9);
        assertEquals(-0.14156, location.coordinateLongWGS84, 1e-9);
    }

    @Test
    public void submittedReportIsStoredAndThenListedAtItsPoint() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, '&', '='};
        Files.write(photo.toPath(), bytes);
        List<OutsideReportExtraFieldValue> extra = new ArrayList<OutsideReportExtraFieldValue>();
        extra.add(value("amount", "2, bags"));
        extra.add(value("hazardous", "true"));

        WebService.submitOutsideReport("Fly-tipping", photo.getPath(), -0.1421, 51.5011, "The Mall",
                "Sofa & fridge left by the gate", "Ann", "Lee", "0123", "ann@example.org", extra).call();

        ReportServer.Report stored = server.getReports().get(server.getReports().size() - 1);
        assertEquals("Ann", stored.fields.get("firstName"));
        assertEquals("ann@example.org", stored.fields.get("email"));
        assertEquals("2, bags", stored.extraValues.get("amount"));
        assertEquals("true", stored.extraValues.get("hazardous"));
        assertArrayEquals(bytes, stored.photo);

        List<OutsideReport> near = WebService.outsideReports(-0.1416, 51.5010, new HashSet<String>()).call();
        OutsideReport listed = near.get(0);
        assertEquals(stored.id, listed.getReportId());
        assertEquals("Fly-tipping", listed.getType());
        assertEquals("The Mall", listed.getLocationName());
        assertEquals("Sofa & fridge left by the gate", listed.getComment());
    }

    @Test
    public void serverErrorGivesItsReadableMessage() throws Exception {
        try {
            WebService.submitOutsideReport("Street light fault", null, -0.1278, 51.5074, null, "Light out",
                    null, null, null, null, new ArrayList<OutsideReportExtraFieldValue>()).call();
            fail();
        } catch (IOException e) {
            assertEquals("Lamp column number is required.", e.getMessage());
        }
    }

    private static OutsideReportExtraFieldValue value(String name, String value) {
        OutsideReportExtraFieldValue v = new OutsideReportExtraFieldValue();
        v.setName(name);
        v.setLabel(name);
        v.setValue(value);
        return v;
    }

    private static Set<Integer> ids(List<OutsideReport> reports) {
        Set<Integer> ids = new TreeSet<Integer>();
        for (OutsideReport report : reports) {
            ids.add(report.getReportId());
        }
        return ids;
    }
}
