package uk.gov.pelvalin.hfa.vo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The screens' colours (ARGB). The defaults are used while the settings hold no scheme: a light
 * background, a dark blue header with white text, and blue controls with white text.
 */
@Root(name = "colourScheme")
public class ColourScheme {
    @Attribute(required = false)
    private int bg = 0xFFF2F2F2;
    @Attribute(required = false)
    private int headBg = 0xFF1F3A5F;
    @Attribute(required = false)
    private int headFg = 0xFFFFFFFF;
    @Attribute(required = false)
    private int controlBg = 0xFF2E6DB4;
    @Attribute(required = false)
    private int controlFg = 0xFFFFFFFF;

    public int getBg() {
        return bg;
    }

    public int getHeadBg() {
        return headBg;
    }

    public int getHeadFg() {
        return headFg;
    }

    public int getControlBg() {
        return controlBg;
    }

    public int getControlFg() {
        return controlFg;
    }
}
