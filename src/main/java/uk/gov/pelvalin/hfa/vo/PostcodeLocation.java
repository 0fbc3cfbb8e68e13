package uk.gov.pelvalin.hfa.vo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Where a postcode lies, in WGS84 degrees.
 */
@Root(name = "postcodeLocation")
public class PostcodeLocation {
    @Attribute
    public double coordinateLatWGS84;
    @Attribute
    public double coordinateLongWGS84;
}
