/*
 * Holds one report as Simple XML reads it from a report element's attributes and its optional
 * comment child; the getters only expose the parsed values.
 */
package uk.gov.pelvalin.hfa.vo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A problem reported to the council, as the reports web service lists it.
 */
@Root(name = "report")
public class OutsideReport {
    /**
     * Read from the id attribute, not from one named reportId.
     */
    @Attribute(name = "id")
    private int reportId;
    @Attribute
    private String type;
    /**
     * Optional, as is comment below: either stays null when the XML leaves it out.
     */
    @Attribute(required = false)
    private String locationName;
    @Attribute
    private double lat;
    @Attribute
    private double lon;
    @Element(required = false)
    private String comment;

    public int getReportId() {
        return reportId;
    }

    public String getType() {
        return type;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getComment() {
        return comment;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
