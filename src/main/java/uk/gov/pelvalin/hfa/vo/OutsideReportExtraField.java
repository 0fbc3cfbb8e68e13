package uk.gov.pelvalin.hfa.vo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A field a category asks for beyond the comment. The type is UITextField, UIPicker (one
 * option list per picker) or UICustomSwitch.
 */
@Root(name = "extraField")
public class OutsideReportExtraField {
    @Attribute
    private String name;
    @Attribute
    private String label;
    @Attribute
    private String type;
    @Attribute(required = false)
    private boolean mandatory;
    @ElementList(inline = true, required = false)
    private List<OutsideReportOptionList> options = new ArrayList<OutsideReportOptionList>();

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public List<OutsideReportOptionList> getOptions() {
        return options;
    }
}
