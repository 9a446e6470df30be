/*
 * Declares integer sound keys and binds them to raw resource ids in static maps. soundMap holds
 * effect keys 2 to 21 plus FEMALE_TING, womanSoundMap holds voice keys 33 to 73 except 68, and
 * manSoundMap receives nothing here. The two filled maps share no key, so both can be loaded into
 * one ChinaMjSoundPool without one entry overwriting another.
 */
package com.melsalia.sounds;

import java.util.HashMap;

public class ChinaMjSound {

    /**
     * Key 68 lies inside the voice range but is registered in soundMap, so it loads together with
     * the effect keys.
     */
    public static final int FEMALE_TING = 68;


    /**
     * 按钮音乐
     */
    public static final int BUTTON = 2;

    /**
     * 换牌
     */
    public static final int CHANGEMJ = 3;

    /**
     * 筹码入池声音
     */
    public static final int CHOUMA = 5;

    /**
     * 隐藏小的麻将牌
     */
    public static final int HIDEMJ = 10;
    public static final int MENUMOVE = 11;

    public static final int SELECT = 18;

    public static final int SEZI = 20;

    public static final int SHOWMJ = 21;


    //一万~九万
    public static final int FEMALE_WAN_1 = 51;
    public static final int FEMALE_WAN_2 = 52;
    public static final int FEMALE_WAN_3 = 53;
    public static final int FEMALE_WAN_4 = 54;
    public static final int FEMALE_WAN_5 = 55;
    public static final int FEMALE_WAN_6 = 56;
    public static final int FEMALE_WAN_7 = 57;
    public static final int FEMALE_WAN_8 = 58;
    public static final int FEMALE_WAN_9 = 59;

    //一条~九条
    public static final int FEMALE_TIAO_1 = 42;
    public static final int FEMALE_TIAO_2 = 43;
    public static final int FEMALE_TIAO_3 = 44;
    public static final int FEMALE_TIAO_4 = 45;
    public static final int FEMALE_TIAO_5 = 46;
    public static final int FEMALE_TIAO_6 = 47;
    public static final int FEMALE_TIAO_7 = 48;
    public static final int FEMALE_TIAO_8 = 49;
    public static final int FEMALE_TIAO_9 = 50;

    //一饼~九饼
    public static final int FEMALE_BING_1 = 33;
    public static final int FEMALE_BING_2 = 34;
    public static final int FEMALE_BING_3 = 35;
    public static final int FEMALE_BING_4 = 36;
    public static final int FEMALE_BING_5 = 37;
    public static final int FEMALE_BING_6 = 38;
    public static final int FEMALE_BING_7 = 39;
    public static final int FEMALE_BING_8 = 40;
    public static final int FEMALE_BING_9 = 41;

    //字牌东南西北
    public static final int FEMALE_DONG = 60;
    public static final int FEMALE_NAN = 61;
    public static final int FEMALE_XI = 62;
    public static final int FEMALE_BEI = 63;

    public static final int FEMALE_HONGZHONG = 64;
    public static final int FEMALE_FACAI = 65;
    public static final int FEMALE_BAIBAN = 66;//白板

    /**
     * The action keys fill 67 to 73 but are declared out of numeric order, and 68 is FEMALE_TING.
     * Refer to each of them by name, not by offset.
     */
    public static final int FEMALE_BUHUA = 71;

    public static final int FEMALE_CHI = 72;
    public static final int FEMALE_GANG = 69;
    public static final int FEMALE_HU = 70;
    public static final int FEMALE_PENG = 67;

    public static final int FEMALE_ZIMO = 73;//自摸

    /**
     * These maps are public and not final, so any caller can add, overwrite or replace entries at
     * run time.
     */
    public static HashMap soundMap = new HashMap();

    public static HashMap womanSoundMap = new HashMap();

    public static HashMap manSoundMap = new HashMap();


    static {
        // values are R.raw resource ids
        soundMap.put(BUTTON, 2131558404);
        soundMap.put(CHANGEMJ, 2131558408);
        soundMap.put(CHOUMA, 2131558409);
        soundMap.put(HIDEMJ, 2131558456);
        soundMap.put(MENUMOVE, 2131558514);
        soundMap.put(SELECT, 2131558519);
        soundMap.put(SEZI, 2131558520);
        soundMap.put(SHOWMJ, 2131558521);


        soundMap.put(FEMALE_TING, 2131558444);


        // womanSoundMap ends with 40 entries: 27 suit keys, 7 honour keys and 6 action keys.
        womanSoundMap.put(FEMALE_BING_1, 2131558417);
        womanSoundMap.put(FEMALE_BING_2, 2131558418);
        womanSoundMap.put(FEMALE_BING_3, 2131558419);
        womanSoundMap.put(FEMALE_BING_4, 2131558420);
        womanSoundMap.put(FEMALE_BING_5, 2131558421);
        womanSoundMap.put(FEMALE_BING_6, 2131558422);
        womanSoundMap.put(FEMALE_BING_7, 2131558423);
        womanSoundMap.put(FEMALE_BING_8, 2131558424);
        womanSoundMap.put(FEMALE_BING_9, 2131558425);

        womanSoundMap.put(FEMALE_TIAO_1, 2131558435);
        womanSoundMap.put(FEMALE_TIAO_2, 2131558436);
        womanSoundMap.put(FEMALE_TIAO_3, 2131558437);
        womanSoundMap.put(FEMALE_TIAO_4, 2131558438);
        womanSoundMap.put(FEMALE_TIAO_5, 2131558439);
        womanSoundMap.put(FEMALE_TIAO_6, 2131558440);
        womanSoundMap.put(FEMALE_TIAO_7, 2131558441);
        womanSoundMap.put(FEMALE_TIAO_8, 2131558442);
        womanSoundMap.put(FEMALE_TIAO_9, 2131558443);

        womanSoundMap.put(FEMALE_WAN_1, 2131558445);
        womanSoundMap.put(FEMALE_WAN_2, 2131558446);
        womanSoundMap.put(FEMALE_WAN_3, 2131558447);
        womanSoundMap.put(FEMALE_WAN_4, 2131558448);
        womanSoundMap.put(FEMALE_WAN_5, 2131558449);
        womanSoundMap.put(FEMALE_WAN_6, 2131558450);
        womanSoundMap.put(FEMALE_WAN_7, 2131558451);
        womanSoundMap.put(FEMALE_WAN_8, 2131558452);
        womanSoundMap.put(FEMALE_WAN_9, 2131558453);

        womanSoundMap.put(FEMALE_DONG, 2131558428);
        womanSoundMap.put(FEMALE_XI, 2131558454);
        womanSoundMap.put(FEMALE_NAN, 2131558433);
        womanSoundMap.put(FEMALE_BEI, 2131558416);
        womanSoundMap.put(FEMALE_HONGZHONG, 2131558431);
        womanSoundMap.put(FEMALE_FACAI, 2131558429);
        womanSoundMap.put(FEMALE_BAIBAN, 2131558415);
        womanSoundMap.put(FEMALE_BUHUA, 2131558426);
        womanSoundMap.put(FEMALE_CHI, 2131558427);
        womanSoundMap.put(FEMALE_GANG, 2131558430);
        womanSoundMap.put(FEMALE_HU, 2131558432);
        womanSoundMap.put(FEMALE_PENG, 2131558434);
        womanSoundMap.put(FEMALE_ZIMO, 2131558455);
    }
}
