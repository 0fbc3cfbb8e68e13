package uk.gov.pelvalin.lib.utils;

import java.io.StringWriter;

import org.simpleframework.xml.core.Persister;

/**
 * Writes annotated objects to XML and reads them back. Failures are programming or server faults,
 * so they come out unchecked.
 */
public class SimpleXmlUtils {
    public static String toXML(Object object) {
        StringWriter writer = new StringWriter();
        try {
            new Persister().write(object, writer);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return writer.toString();
    }

    public static <T> T fromXML(Class<T> type, String xml) {
        try {
            return new Persister().read(type, xml);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
