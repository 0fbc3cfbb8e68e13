/*
 * Small layout helpers: shared match-parent params and dip-to-pixel conversion.
 */
package uk.gov.pelvalin.lib.utils;

import android.content.Context;
import android.view.ViewGroup;

public class LayoutUtils {
    public static final ViewGroup.LayoutParams FPFP =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public static int dipToPixels(Context context, int dip) {
        // Scales by screen density and rounds, e.g. 8 dip at density 1.5 gives 12 px.
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
