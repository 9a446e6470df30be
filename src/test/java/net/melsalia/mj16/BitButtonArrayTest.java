/*
 * Builds a two-button BitButtonArray after giving the application a 1280 by 720 screen, and checks
 * its hit testing. OnClick returns the index of the visible button under a point and marks it
 * pressed, and OnMouseUp returns the same index; a point on no button, or on a hidden one, gives
 * -1.
 */
package net.melsalia.mj16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitButtonArrayTest {
    @Test
    public void touchPressesAndReleasesTheButtonUnderIt() {
        MelsaliaApplication app = (MelsaliaApplication) RuntimeEnvironment.getApplication();
        app.screenWidth = 1280;
        app.screenHeight = 720;
        BitButtonArray buttons = new BitButtonArray();
        buttons.NewButton1280(app.getResources(), R.drawable.icon, "a");
        buttons.NewButton1280(app.getResources(), R.drawable.icon, "b");
        buttons.SetButtonPos(0, 0, 0);
        buttons.SetButtonPos(1, 200, 0);
        int w = buttons.GetButton(1).GetWidth();

        // The point 200 + w / 2 is the middle of button 1, which was placed at x 200.
        assertEquals(1, buttons.OnClick(200 + w / 2, 10));
        assertTrue(buttons.GetButton(1).pressed);
        assertFalse(buttons.GetButton(0).pressed);
        assertEquals(1, buttons.OnMouseUp(200 + w / 2, 10));
        assertEquals(-1, buttons.OnClick(150, 10));

        buttons.GetButton(0).Visibled = false;
        assertEquals(-1, buttons.OnClick(5, 5));
    }
}
