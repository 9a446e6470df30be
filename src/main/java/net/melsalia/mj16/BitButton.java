/*
 * An image button drawn at x,y from up to three bitmaps: normal, pressed and grayed. The caller
 * assigns the bitmaps after construction. Touch handling uses bitButton's size as the hit box.
 * OnClick marks the button pressed, and OnMouseUp clears that mark and reports whether the release
 * landed inside. destroy recycles the bitmaps, after which drawing and size queries yield nothing.
 */
package net.melsalia.mj16;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitButton {
    public boolean drawGrayEnabled;
    public int m_nHaveSound;
    public boolean Enabled;
    public boolean ShowHint;
    public boolean Transparent;
    public int x, y;
    public boolean Visibled;
    public String Hint;

    /**
     * Besides being the normal image, this bitmap sets the hit box and the size reported by
     * GetWidth and GetHeight.
     */
    public Bitmap bitButton;
    public Bitmap bitButtonDown;
    /**
     * Shown only when the button is visible, disabled and drawGrayEnabled is true.
     */
    public Bitmap bitButtonGray;
    public boolean pressed;

    public BitButton() {
        this(null, 0);
    }

    /**
     * Both arguments are ignored, so all bitmaps stay null until the caller sets them.
     */
    public BitButton(Resources rs, int resID) {
        drawGrayEnabled = false;
        x = 0;
        y = 0;
        Enabled = true;
        Visibled = true;
        bitButtonDown = null;
        pressed = false;
        bitButtonGray = null;

    }

    public void Draw(Canvas canvas) {
        if (canvas == null)
            return;
        if (Visibled && Enabled) {
            // A pressed button with no down bitmap falls back to the normal bitmap.
            if (pressed && bitButtonDown != null) {
                if (!bitButtonDown.isRecycled())
                    canvas.drawBitmap(bitButtonDown, x, y, null);
            } else {
                if (bitButton != null && !bitButton.isRecycled())
                    canvas.drawBitmap(bitButton, x, y, null);
            }
        } else {
            // A hidden button draws nothing. A disabled one draws nothing unless drawGrayEnabled
            // is set and a gray bitmap exists.
            if (Visibled && !Enabled) {
                if (bitButtonGray != null && this.drawGrayEnabled) {
                    if (!bitButtonGray.isRecycled())
                        canvas.drawBitmap(bitButtonGray, x, y, null);
                }
            }
        }
    }

    public int GetHeight() {

        // Reports 0 once the bitmap is missing or recycled, for example after destroy.
        if (bitButton == null || bitButton.isRecycled())
            return 0;
        return bitButton.getHeight();
    }

    public int GetWidth() {
        if (bitButton == null || bitButton.isRecycled())
            return 0;
        return bitButton.getWidth();

    }

    public boolean OnClick(int mx, int my) {
        // Reads bitButton's size directly, so bitButton must be assigned before touches arrive.
        // Both edges are inclusive: a 100-pixel-wide button at x=10 accepts mx from 10 to 110.
        if (Visibled && Enabled && mx >= x && my >= y && mx <= x + bitButton.getWidth() && my <= y + bitButton.getHeight()) {
            pressed = true;
            return true;
        }
        return false;

    }

    public boolean OnMouseUp(int mx, int my) {

        // The release counts only for a button pressed earlier. pressed is cleared either way, so
        // lifting the finger outside cancels the press.
        if (pressed && mx >= x && my >= y && mx <= x + bitButton.getWidth() && my <= y + bitButton.getHeight()) {

            pressed = false;
            return true;

        }
        pressed = false;
        return false;

    }

    public boolean OnMove(int mx, int my) {

        // A pure hit test that ignores Visibled, Enabled and pressed.
        if (mx >= x && my >= y && mx <= x + bitButton.getWidth() && my <= y + bitButton.getHeight()) {
            return true;
        }
        return false;
    }

    public void SetCaption(String text) {


    }

    public void SetEnabled(boolean fl) {


    }

    public void SetPos(int nx, int ny) {

        x = nx;
        y = ny;

    }

    /**
     * Nulling each field after recycling makes a second call do nothing and keeps Draw from
     * touching recycled bitmaps.
     */
    public void destroy() {
        if (bitButton != null) {
            bitButton.recycle();
            bitButton = null;
        }
        if (bitButtonDown != null) {
            bitButtonDown.recycle();
            bitButtonDown = null;
        }
        if (bitButtonGray != null) {
            bitButtonGray.recycle();
            bitButtonGray = null;
        }
    }
}
