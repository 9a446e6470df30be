/*
 * A fixed-size array of image buttons kept in insertion order. The index given at creation is the
 * button's identity for callers. Draw paints in index order. Each touch method scans from index 0
 * and returns the first button that reports a hit, or -1.
 */
package net.melsalia.mj16;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.melsalia.utils.Utils;

public class BitButtonArray {

    /**
     * NewButton1280 stops at count 49, so the last slot is never filled.
     */
    public static final int MAX_BUTTON_NUM = 50; // 最大按钮数
    public final BitButton[] buttons = new BitButton[MAX_BUTTON_NUM];
    /**
     * Number of filled slots; only indices below count are drawn or scanned.
     */
    public int count;

    public BitButtonArray() {

        count = 0;
    }

    public void Draw(Canvas g) {

        for (int i = 0; i < count; i++) {
            buttons[i].Draw(g);
        }
    }

    /**
     * Only an exact 1280x720 screen uses decodeBgResource; every other size goes through
     * decode1280x.
     */
    public Bitmap From1280(Resources res, int id) {
        if (MelsaliaApplication.getInstance().screenWidth == 1280 && MelsaliaApplication.getInstance().screenHeight == 720) {
            Bitmap temp = Utils.decodeBgResource(res, id);
            return temp;
        } else {
            Bitmap temp = Utils.decode1280x(res, id);
            return temp;
        }
    }

    /**
     * Out-of-range indices fall back to buttons[0] instead of throwing; with count 0 that slot is
     * null.
     */
    public BitButton GetButton(int i) {
        if (i < 0 || i >= count) {
            return buttons[0];
        }
        return buttons[i];
    }

    public void NewButton1280(Resources res, int resId, String str) {
        // Calls beyond 49 buttons are ignored without notice.
        if (count < MAX_BUTTON_NUM - 1) {

            BitButton bt = new BitButton();

            buttons[count] = bt;
            buttons[count].bitButton = From1280(res, resId);
            count++;
        }
    }

    /**
     * When buttons overlap, the lower index wins, even though a higher index is painted on top of
     * it.
     */
    public int OnClick(int x, int y)//返回按钮号
    {
        for (int i = 0; i < count; i++) {
            if (buttons[i].OnClick(x, y))
                return i;
        }
        return -1;
    }

    public int OnMouseUp(int x, int y) {
        // Each button visited before the match has its pressed flag cleared. The scan stops at the
        // first button that was released inside.
        for (int i = 0; i < count; i++) {
            if (buttons[i].OnMouseUp(x, y))
                return i;
        }
        return -1;

    }


    public int OnMove(int x, int y) {
        for (int i = 0; i < count; i++) {
            if (buttons[i].OnMove(x, y))
                return i;
        }

        return -1;
    }

    public void SetButtonPos(int i, int x, int y) {

        // No bounds or count check: i must be a filled slot below MAX_BUTTON_NUM.
        buttons[i].SetPos(x, y);

    }

    public void destroy() {
        for (int i = 0; i < count; i++) {
            if (buttons[i] != null) {
                buttons[i].destroy();
                buttons[i] = null;
            }
        }
    }

}
