/*
 * Holds one picker's choices.
 */
package uk.gov.pelvalin.hfa.vo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The choices of one picker.
 */
@Root(name = "optionList")
public class OutsideReportOptionList {
    /**
     * Each option child element's text becomes one string, in document order; required=false lets
     * the XML have no option elements.
     */
    @ElementList(inline = true, entry = "option", required = false)
    private List<String> options = new ArrayList<String>();

    public List<String> getOptions() {
        return options;
    }
}
