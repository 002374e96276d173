package com.priledor.ui;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Colour filters for card art: grey for inactive card banners, red for the snooze and dismiss
 * icons of a card that can't be snoozed or dismissed. Each call mutates the drawable first, so
 * other drawables loaded from the same resource keep their colours.
 */
public class ColorStyle {

    public static Drawable convertToGrayscale(Drawable drawable) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return filter(drawable, new ColorMatrixColorFilter(matrix));
    }

    /** Shades of red by brightness: black becomes dark red, white a light red. */
    public static Drawable convertToRedScale(Drawable drawable) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        matrix.postConcat(new ColorMatrix(new float[]{
                0.5f, 0, 0, 0, 128,
                0, 0.25f, 0, 0, 0,
                0, 0, 0.25f, 0, 0,
                0, 0, 0, 1, 0}));
        return filter(drawable, new ColorMatrixColorFilter(matrix));
    }

    public static Drawable convertToOriginalColor(Drawable drawable) {
        return filter(drawable, null);
    }

    /** A banner file that is not downloaded yet decodes to null, which is passed back as is. */
    private static Drawable filter(Drawable drawable, ColorFilter colorFilter) {
        if (drawable == null) {
            return null;
        }
        Drawable mutated = drawable.mutate();
        mutated.setColorFilter(colorFilter);
        return mutated;
    }
}
