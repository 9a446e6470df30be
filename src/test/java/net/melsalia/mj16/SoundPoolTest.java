/*
 * Checks that after each game's init method runs, its sound pool holds exactly the keys of that
 * game's three sound maps (general, woman's, man's): no missing and no extra sounds.
 */
package net.melsalia.mj16;

import static org.junit.Assert.assertEquals;

import com.melsalia.sounds.CddSound;
import com.melsalia.sounds.ChinaMjSound;
import com.melsalia.sounds.DdzSound;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundPoolTest {
    /**
     * Merges the maps' keys into one set, so a key found in two maps counts once, as it does among
     * soundIds' keys.
     */
    private static Set<Object> keys(Map... maps) {
        Set<Object> all = new HashSet<>();
        for (Map map : maps) {
            all.addAll(map.keySet());
        }
        return all;
    }

    @Test
    public void eachGameLoadsEverySoundItMaps() {
        MelsaliaApplication app = (MelsaliaApplication) RuntimeEnvironment.getApplication();
        app.initGameSound();
        assertEquals(keys(ChinaMjSound.soundMap, ChinaMjSound.womanSoundMap, ChinaMjSound.manSoundMap), app.soundPool.soundIds.keySet());
        app.initDdzGameSound();
        assertEquals(keys(DdzSound.ddzsoundMap, DdzSound.ddzwomanSoundMap, DdzSound.ddzmanSoundMap), app.ddzsoundPool.soundIds.keySet());
        app.initCddGameSound();
        assertEquals(keys(CddSound.soundMap, CddSound.womanSoundMap, CddSound.manSoundMap), app.cddsoundPool.soundIds.keySet());
    }
}
