/*
 * Binds integer sound keys to raw resource ids in static maps, filled once when the class loads. A
 * pool such as CddSoundPool.loadSfxs can load soundMap and later play each sound by the same key.
 */
package com.melsalia.sounds;

import java.util.HashMap;

public class CddSound {

    /**
     * 开始游戏音乐
     */
    public static final int STARTSOUND = 1;

    /**
     * 贏LAYER
     */
    public static final int WINSOUND = 2;

    /**
     * 输LAYER
     */
    public static final int LOSESOUND = 3;

    /**
     * 点击按钮的音乐
     */
    public static final int BUTTONSOUND = 4;

    /**
     * 出牌音乐
     */
    public static final int OUTCARDSOUND = 5;

    /**
     * PASS音乐
     */
    public static final int PASSSOUND = 6;

    /**
     * 播放报警音乐
     */
    public static final int BAOJINGSOUND = 11;
    public static final int BAOJINGSOUND1 = 12;



    /**
     * A public, non-final raw map from key to resource id. Only this map gets entries in the
     * static block; womanSoundMap and manSoundMap start empty.
     */
    public static HashMap soundMap = new HashMap();

    public static HashMap womanSoundMap = new HashMap();

    public static HashMap manSoundMap = new HashMap();


    static {
        // values are R.raw resource ids
        soundMap.put(STARTSOUND, 2131558522);
        soundMap.put(WINSOUND, 2131558523);
        soundMap.put(LOSESOUND, 2131558412);
        soundMap.put(OUTCARDSOUND, 2131558515);
        soundMap.put(PASSSOUND, 2131558518);
        // BUTTONSOUND is key 4 here but uses the same resource id as ChinaMjSound.BUTTON, which is
        // key 2.
        soundMap.put(BUTTONSOUND, 2131558404);
    }
}
