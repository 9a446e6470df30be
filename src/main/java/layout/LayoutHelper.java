/*
 * Offset helpers in which parts sets the share of free space left of the item: 2 centres it and 3
 * leaves a third. Each alias returns exactly what centerOffset or alignOffset returns.
 */
package layout;

import android.graphics.Bitmap;

import com.melsalia.utils.Utils;

/**
 * Places a bitmap, or a span on the 800-wide design, in the middle of a width: the left edge
 * that leaves (width - size) / parts on its left.
 */
public class LayoutHelper {
    public static int centerOffset(Bitmap bitmap, int width, int parts) {
        // Example: width 800, a bitmap 200 wide and parts 2 give 300. A bitmap wider than width
        // gives a negative offset, and parts 0 throws ArithmeticException.
        return (width - bitmap.getWidth()) / parts;
    }

    public static int centerX(Bitmap bitmap, int width, int parts) {
        return centerOffset(bitmap, width, parts);
    }

    public static int alignBitmap(Bitmap bitmap, int width, int parts) {
        return centerOffset(bitmap, width, parts);
    }

    public static int alignOffset(int span, int width, int parts) {
        // span is first scaled from the 800-wide design: span 200 on a 1600-wide screen is 400
        // pixels, so width 1600 and parts 2 give 600.
        return (width - Utils.changePix_X(span)) / parts;
    }

    public static int offsetX(int span, int width, int parts) {
        return alignOffset(span, width, parts);
    }

    public static int centeredStart(int span, int width, int parts) {
        return alignOffset(span, width, parts);
    }

    public static String concat(String head, String tail) {
        // Plain string concatenation, so a null part appears as the text "null".
        return head + tail;
    }
}
