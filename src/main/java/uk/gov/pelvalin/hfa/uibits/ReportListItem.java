/*
 * A horizontal row with 8 dip padding on every side, holding a 32 dip square icon on the left and
 * a vertical column of two text lines. Callers fill the row through the three getters, which
 * return the views themselves.
 */
package uk.gov.pelvalin.hfa.uibits;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.gov.pelvalin.lib.utils.LayoutUtils;

/**
 * A list row: an icon beside two lines of text.
 */
public class ReportListItem extends LinearLayout {
    private final ImageView imageView;
    private final TextView text1;
    private final TextView text2;

    public ReportListItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = LayoutUtils.dipToPixels(context, 8);
        setPadding(padding, padding, padding, padding);

        imageView = new ImageView(context);
        int iconSize = LayoutUtils.dipToPixels(context, 32);
        addView(imageView, new LayoutParams(iconSize, iconSize));

        LinearLayout lines = new LinearLayout(context);
        lines.setOrientation(VERTICAL);
        // Left padding only, so the text sits 8 dip clear of the icon.
        lines.setPadding(padding, 0, 0, 0);
        text1 = new TextView(context);
        // Only the first line gets the medium appearance; the second keeps the default style.
        text1.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        text2 = new TextView(context);
        lines.addView(text1);
        lines.addView(text2);
        addView(lines);
    }

    public TextView getText1() {
        return text1;
    }

    public TextView getText2() {
        return text2;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
