package uk.gov.pelvalin.hfa.vo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A kind of report the council takes. The image prefix picks the category's icons.
 */
@Root(name = "category")
public class OutsideReportCategory {
    @Attribute
    private String name;
    @Attribute
    private String imagePrefix;
    // A category without extra fields has none in its XML; the form still iterates the list.
    @ElementList(inline = true, required = false)
    private List<OutsideReportExtraField> extraFields = new ArrayList<OutsideReportExtraField>();

    public String getName() {
        return name;
    }

    public String getImagePrefix() {
        return imagePrefix;
    }

    public List<OutsideReportExtraField> getExtraFields() {
        return extraFields;
    }
}
