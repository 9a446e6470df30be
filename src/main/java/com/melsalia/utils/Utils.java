/*
 * Converts design coordinates to screen pixels: each one is multiplied by the screen size stored
 * in MelsaliaApplication and divided by the design size. It also decodes drawables at their own
 * pixel size and stretches them by the same ratios. A scaled copy replaces its source, and the
 * source is then recycled.
 */
package com.melsalia.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import net.melsalia.mj16.MelsaliaApplication;

/**
 * Screen scaling and bitmap helpers. The views are laid out on an 800x480 design (changePix_X/Y)
 * or a 1280x720 one (the _1280 forms, and the art itself), scaled to the screen that
 * SplashActivity stored.
 */
public class Utils {
    private static int width() {
        // Read again on every call, so each result follows the size stored at that moment.
        return MelsaliaApplication.getInstance().screenWidth;
    }

    private static int height() {
        return MelsaliaApplication.getInstance().screenHeight;
    }

    public static int changePix_X(int x) {
        // Multiplying before dividing keeps precision, and integer division truncates. Example: x
        // 400 on a 1920-wide screen gives 400*1920/800 = 960.
        return x * width() / 800;
    }

    public static int changePix_Y(int y) {
        return y * height() / 480;
    }

    public static int changePix_X_1280(int x) {
        return x * width() / 1280;
    }

    public static int changePix_Y_1280(int y) {
        // Example: y 100 on a 1080-high screen gives 100*1080/720 = 150.
        return y * height() / 720;
    }

    /** The image at its own size: the art is drawn for a 1280x720 screen. */
    public static Bitmap decodeBgResource(Resources res, int id) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inScaled false stops BitmapFactory from scaling by screen density, so the bitmap keeps
        // the pixel size of the file.
        opts.inScaled = false;
        return BitmapFactory.decodeResource(res, id, opts);
    }

    /** The image scaled from the 1280x720 design to the screen. */
    public static Bitmap decode1280x(Resources res, int id) {
        Bitmap src = decodeBgResource(res, id);
        if (src == null) {
            return null;
        }
        // Each side is kept at least 1 because createScaledBitmap throws on a zero size. A 100x50
        // tile on a 1920x1080 screen becomes 150x75.
        int w = Math.max(1, changePix_X_1280(src.getWidth()));
        int h = Math.max(1, changePix_Y_1280(src.getHeight()));
        return scaled(src, w, h);
    }

    /**
     * The image stretched from the 1280x720 design to the screen, each side by its own ratio: a
     * 1280x720 background covers the screen, and a panel or a tile keeps its place in the design.
     */
    public static Bitmap From1280Strech(Resources res, int id) {
        return decode1280x(res, id);
    }

    private static Bitmap scaled(Bitmap src, int w, int h) {
        // When the size already matches, the source comes back as is, with no copy and nothing
        // recycled.
        if (src.getWidth() == w && src.getHeight() == h) {
            return src;
        }
        Bitmap result = Bitmap.createScaledBitmap(src, w, h, true);
        // createScaledBitmap can return the source itself, which must not be recycled. In every
        // other case the source is freed, so callers must not keep using it.
        if (result != src) {
            src.recycle();
        }
        return result;
    }

    public static void recycle(Bitmap bitmap) {
        // Skipping null and already recycled bitmaps means a second release of the same bitmap
        // does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycle(Bitmap[] bitmaps) {
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                recycle(bitmap);
            }
        }
    }

    /** Draws the bitmap at (x, y) turned by degrees about its centre. */
    public static void drawRotateBitmap(Canvas canvas, Bitmap bitmap, int x, int y, float degrees) {
        Matrix matrix = new Matrix();
        // The rotation about the bitmap's own centre comes before the translation, so (x, y) is
        // where the unrotated top-left corner lands; a 100x50 bitmap turns about (50, 25).
        matrix.postRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
