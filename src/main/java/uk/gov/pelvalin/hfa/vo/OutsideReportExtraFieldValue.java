package uk.gov.pelvalin.hfa.vo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * What the user gave for one extra field, sent with the report.
 */
@Root(name = "extraFieldValue")
public class OutsideReportExtraFieldValue {
    @Attribute
    private String name;
    @Attribute(required = false)
    private String label;
    @Attribute(required = false)
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
