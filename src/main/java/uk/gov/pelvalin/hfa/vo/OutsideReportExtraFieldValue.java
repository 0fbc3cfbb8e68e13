package uk.gov.pelvalin.hfa.vo;

/**
 * What the user gave for one extra field, sent with the report.
 */
public class OutsideReportExtraFieldValue {
    private String name;
    private String label;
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
