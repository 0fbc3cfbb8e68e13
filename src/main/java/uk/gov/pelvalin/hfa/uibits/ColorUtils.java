package uk.gov.pelvalin.hfa.uibits;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

public class ColorUtils {

    /**
     * A vertical band of the colour for the view's background: fully transparent at the top and
     * bottom edges, reaching the full colour after fadeTop of the height and keeping it until
     * fadeBottom of the height is left, so text over a map stays readable in the middle.
     */
    public static Drawable createGradientDrawable(View view, final int colour, final double fadeTop, final double fadeBottom) {
        PaintDrawable d = new PaintDrawable();
        d.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                int clear = colour & 0x00FFFFFF;
                return new LinearGradient(0, 0, 0, height,
                        new int[] { clear, colour, colour, clear },
                        new float[] { 0f, (float) fadeTop, (float) (1 - fadeBottom), 1f },
                        Shader.TileMode.CLAMP);
            }
        });
        return d;
    }
}
