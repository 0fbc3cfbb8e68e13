package uk.gov.pelvalin.hfa.vo;

/**
 * The screens' colours (ARGB): a light background, a dark blue header with white text, and blue
 * controls with white text.
 */
public class ColourScheme {
    private int bg = 0xFFF2F2F2;
    private int headBg = 0xFF1F3A5F;
    private int headFg = 0xFFFFFFFF;
    private int controlBg = 0xFF2E6DB4;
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
