/*
 * Declares integer sound keys and binds them to raw resource ids in three static maps: ddzsoundMap
 * for effect keys 1 to 12, ddzwomanSoundMap for WOMAN keys 30 to 79, and ddzmanSoundMap for MAN
 * keys 91 to 136. The ranges do not overlap, so all three maps can be loaded into one DdzSoundPool
 * through loadSfxs and then played by key. Each MAN key equals its WOMAN counterpart plus 61.
 * WOMANQIANG, WOMANBUQIANG, WOMANJIABEI and WOMANBUJIABEI have no MAN counterpart.
 */
package com.melsalia.sounds;

import java.util.HashMap;

public class DdzSound {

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
     * 金币掉入的音乐
     */
    public static final int COINSOUND = 4;

    public static final int BOMBSOUND = 7;

    /**
     * 翻倍音乐
     */
    public static final int FANBEISOUND = 8;

    public static final int DANISOUND = 9;

    public static final int BUYAOSOUND = 10;

    /**
     * 播放报警音乐
     */
    public static final int BAOJINGSOUND = 11;
    public static final int BAOJINGSOUND1 = 12;

    /**
     * Two variants, 70 and 71, matched on the MAN side by 131 and 132.
     */
    public static final int WOMANBAOJING1 = 70;
    public static final int WOMANBAOJING2 = 71;
    /**
     * Four consecutive variants, 72 to 75. A variant index v from 0 to 3 gives WOMANBUYAO1 + v;
     * for example, v = 2 gives 74, which is WOMANBUYAO3.
     */
    public static final int WOMANBUYAO1 = 72;
    public static final int WOMANBUYAO2 = 73;
    public static final int WOMANBUYAO3 = 74;
    public static final int WOMANBUYAO4 = 75;
    /**
     * Keys 76, 77, 78 and 79 exist only for the woman voice; no MAN key is declared for them.
     */
    public static final int WOMANQIANG = 76;

    /**
     * These are declared after the keys at 70 to 76 but numbered 68 and 69. Their MAN counterparts
     * are MANBUJIAO 129 and MANJIAODIZHU 130.
     */
    public static final int WOMANBUJIAO = 68;
    public static final int WOMANJIAODIZHU = 69;
    public static final int WOMANBUQIANG = 77;

    /**
     * Fifteen consecutive keys, 30 to 44. A one-based index n gives WOMAN1 + n - 1; for n = 10
     * that is 39, which is WOMAN10.
     */
    public static final int WOMAN1 = 30;
    public static final int WOMAN2 = 31;
    public static final int WOMAN3 = 32;
    public static final int WOMAN4 = 33;
    public static final int WOMAN5 = 34;
    public static final int WOMAN6 = 35;
    public static final int WOMAN7 = 36;
    public static final int WOMAN8 = 37;
    public static final int WOMAN9 = 38;
    public static final int WOMAN10 = 39;
    public static final int WOMAN11 = 40;
    public static final int WOMAN12 = 41;
    public static final int WOMAN13 = 42;
    public static final int WOMAN14 = 43;
    public static final int WOMAN15 = 44;

    /**
     * Thirteen consecutive keys, 45 to 57, right after WOMAN15, so WOMANDUI1 + n - 1 selects the
     * nth one.
     */
    public static final int WOMANDUI1 = 45;
    public static final int WOMANDUI2 = 46;
    public static final int WOMANDUI3 = 47;
    public static final int WOMANDUI4 = 48;
    public static final int WOMANDUI5 = 49;
    public static final int WOMANDUI6 = 50;
    public static final int WOMANDUI7 = 51;
    public static final int WOMANDUI8 = 52;
    public static final int WOMANDUI9 = 53;
    public static final int WOMANDUI10 = 54;
    public static final int WOMANDUI11 = 55;
    public static final int WOMANDUI12 = 56;
    public static final int WOMANDUI13 = 57;

    /**
     * Declared apart from the other MAN pattern keys, but numbered 126 = WOMANFEIJI 65 + 61,
     * between MANSIDAILIANGDUI 125 and MANZHADAN 127.
     */
    public static final int MANFEIJI = 126;

    /**
     * Ten pattern keys, 58 to 67, continue right after WOMANDUI13.
     */
    public static final int WOMANSANDAIYI = 58;
    public static final int WOMANSANDAIYIDUI = 59;
    public static final int WOMANSANGE = 60;
    public static final int WOMANSHUNZI = 61;
    public static final int WOMANLIANDUI = 62;
    public static final int WOMANSIDAIER = 63;
    public static final int WOMANSIDAILIANGDUI = 64;
    public static final int WOMANFEIJI = 65;
    public static final int WOMANZHADAN = 66;
    public static final int WOMANWANGZHA = 67;

    /**
     * Each is the matching WOMAN pattern key plus 61; for example, WOMANSHUNZI 61 becomes
     * MANSHUNZI 122.
     */
    public static final int MANSANDAIYI = 119;
    public static final int MANSANDAIYIDUI = 120;
    public static final int MANSANGE = 121;
    public static final int MANSHUNZI = 122;
    public static final int MANLIANDUI = 123;
    public static final int MANSIDAIER = 124;
    public static final int MANSIDAILIANGDUI = 125;
    public static final int MANZHADAN = 127;
    public static final int MANWANGZHA = 128;
    public static final int MANJIAODIZHU = 130;
    public static final int MANBUJIAO = 129;
    /**
     * These two are WOMAN keys, 79 and 78, even though they are declared among the MAN keys.
     */
    public static final int WOMANBUJIABEI = 79;
    public static final int WOMANJIABEI = 78;


    /**
     * Fifteen keys, 91 to 105, each being WOMAN1 to WOMAN15 plus 61; MAN10 is 100.
     */
    public static final int MAN1 = 91;
    public static final int MAN2 = 92;
    public static final int MAN3 = 93;
    public static final int MAN4 = 94;
    public static final int MAN5 = 95;
    public static final int MAN6 = 96;
    public static final int MAN7 = 97;
    public static final int MAN8 = 98;
    public static final int MAN9 = 99;
    public static final int MAN10 = 100;
    public static final int MAN11 = 101;
    public static final int MAN12 = 102;
    public static final int MAN13 = 103;
    public static final int MAN14 = 104;
    public static final int MAN15 = 105;

    /**
     * Thirteen keys, 106 to 118, continuing from MAN15, so MANDUI1 + n - 1 picks the nth one.
     */
    public static final int MANDUI1 = 106;
    public static final int MANDUI2 = 107;
    public static final int MANDUI3 = 108;
    public static final int MANDUI4 = 109;
    public static final int MANDUI5 = 110;
    public static final int MANDUI6 = 111;
    public static final int MANDUI7 = 112;
    public static final int MANDUI8 = 113;
    public static final int MANDUI9 = 114;
    public static final int MANDUI10 = 115;
    public static final int MANDUI11 = 116;
    public static final int MANDUI12 = 117;
    public static final int MANDUI13 = 118;

    /**
     * 133 to 136 are the highest keys declared, so the MAN range ends at 136.
     */
    public static final int MANBUYAO1 = 133;
    public static final int MANBUYAO2 = 134;
    public static final int MANBUYAO3 = 135;
    public static final int MANBUYAO4 = 136;


    public static final int MANBAOJING1 = 131;
    public static final int MANBAOJING2 = 132;

    /**
     * Public, non-final raw maps from key to resource id, shared by every user and filled by the
     * static block below when the class loads.
     */
    public static HashMap ddzsoundMap = new HashMap();

    public static HashMap ddzwomanSoundMap = new HashMap();

    public static HashMap ddzmanSoundMap = new HashMap();


    static {
        // values are R.raw resource ids
        ddzsoundMap.put(STARTSOUND, 2131558522);
        ddzsoundMap.put(WINSOUND, 2131558523);
        ddzsoundMap.put(LOSESOUND, 2131558412);
        ddzsoundMap.put(COINSOUND, 2131558410);
        ddzsoundMap.put(BOMBSOUND, 2131558403);
        ddzsoundMap.put(FANBEISOUND, 2131558413);
        ddzsoundMap.put(DANISOUND, 2131558411);
        ddzsoundMap.put(BUYAOSOUND, 2131558405);
        ddzsoundMap.put(BAOJINGSOUND, 2131558401);
        ddzsoundMap.put(BAOJINGSOUND1, 2131558402);



        // Resource ids do not rise with key order: WOMAN2 gets a higher id than WOMAN10, so an id
        // cannot be computed from its key.
        ddzwomanSoundMap.put(WOMAN1, 2131558524);
        ddzwomanSoundMap.put(WOMAN2, 2131558531);
        ddzwomanSoundMap.put(WOMAN3, 2131558532);
        ddzwomanSoundMap.put(WOMAN4, 2131558533);
        ddzwomanSoundMap.put(WOMAN5, 2131558534);
        ddzwomanSoundMap.put(WOMAN6, 2131558535);
        ddzwomanSoundMap.put(WOMAN7, 2131558536);
        ddzwomanSoundMap.put(WOMAN8, 2131558537);
        ddzwomanSoundMap.put(WOMAN9, 2131558538);
        ddzwomanSoundMap.put(WOMAN10, 2131558525);
        ddzwomanSoundMap.put(WOMAN11, 2131558526);
        ddzwomanSoundMap.put(WOMAN12, 2131558527);
        ddzwomanSoundMap.put(WOMAN13, 2131558528);
        ddzwomanSoundMap.put(WOMAN14, 2131558529);
        ddzwomanSoundMap.put(WOMAN15, 2131558530);
        ddzwomanSoundMap.put(WOMANDUI1, 2131558551);
        ddzwomanSoundMap.put(WOMANDUI2, 2131558556);
        ddzwomanSoundMap.put(WOMANDUI3, 2131558557);
        ddzwomanSoundMap.put(WOMANDUI4, 2131558558);
        ddzwomanSoundMap.put(WOMANDUI5, 2131558559);
        ddzwomanSoundMap.put(WOMANDUI6, 2131558560);
        ddzwomanSoundMap.put(WOMANDUI7, 2131558561);
        ddzwomanSoundMap.put(WOMANDUI8, 2131558562);
        ddzwomanSoundMap.put(WOMANDUI9, 2131558563);
        ddzwomanSoundMap.put(WOMANDUI10, 2131558552);
        ddzwomanSoundMap.put(WOMANDUI11, 2131558553);
        ddzwomanSoundMap.put(WOMANDUI12, 2131558554);
        ddzwomanSoundMap.put(WOMANDUI13, 2131558555);
        ddzwomanSoundMap.put(WOMANSANDAIYI, 2131558572);
        ddzwomanSoundMap.put(WOMANSANDAIYIDUI, 2131558573);
        ddzwomanSoundMap.put(WOMANSANGE, 2131558574);
        ddzwomanSoundMap.put(WOMANSHUNZI, 2131558575);
        ddzwomanSoundMap.put(WOMANLIANDUI, 2131558567);
        ddzwomanSoundMap.put(WOMANSIDAIER, 2131558576);
        ddzwomanSoundMap.put(WOMANSIDAILIANGDUI, 2131558577);
        ddzwomanSoundMap.put(WOMANFEIJI, 2131558564);
        ddzwomanSoundMap.put(WOMANZHADAN, 2131558579);
        ddzwomanSoundMap.put(WOMANWANGZHA, 2131558578);
        // The remaining twelve entries cover keys 68 to 79. ddzwomanSoundMap then holds 50
        // entries, one for every value from 30 to 79.
        ddzwomanSoundMap.put(WOMANBUJIAO, 2131558542);
        ddzwomanSoundMap.put(WOMANBUQIANG, 2131558543);
        ddzwomanSoundMap.put(WOMANJIAODIZHU, 2131558566);
        ddzwomanSoundMap.put(WOMANJIABEI, 2131558565);
        ddzwomanSoundMap.put(WOMANBUJIABEI, 2131558541);
        ddzwomanSoundMap.put(WOMANBAOJING1, 2131558539);
        ddzwomanSoundMap.put(WOMANBAOJING2, 2131558540);
        ddzwomanSoundMap.put(WOMANBUYAO1, 2131558544);
        ddzwomanSoundMap.put(WOMANBUYAO2, 2131558545);
        ddzwomanSoundMap.put(WOMANBUYAO3, 2131558546);
        ddzwomanSoundMap.put(WOMANBUYAO4, 2131558547);
        ddzwomanSoundMap.put(WOMANQIANG, 2131558569);
        // ddzmanSoundMap ends with 46 entries, one for every MAN key from 91 to 136.
        ddzmanSoundMap.put(MAN1, 2131558458);
        ddzmanSoundMap.put(MAN2, 2131558465);
        ddzmanSoundMap.put(MAN3, 2131558466);
        ddzmanSoundMap.put(MAN4, 2131558467);
        ddzmanSoundMap.put(MAN5, 2131558468);
        ddzmanSoundMap.put(MAN6, 2131558469);
        ddzmanSoundMap.put(MAN7, 2131558470);
        ddzmanSoundMap.put(MAN8, 2131558471);
        ddzmanSoundMap.put(MAN9, 2131558472);
        ddzmanSoundMap.put(MAN10, 2131558459);
        ddzmanSoundMap.put(MAN11, 2131558460);
        ddzmanSoundMap.put(MAN12, 2131558461);
        ddzmanSoundMap.put(MAN13, 2131558462);
        ddzmanSoundMap.put(MAN14, 2131558463);
        ddzmanSoundMap.put(MAN15, 2131558464);
        ddzmanSoundMap.put(MANDUI1, 2131558485);
        ddzmanSoundMap.put(MANDUI2, 2131558490);
        ddzmanSoundMap.put(MANDUI3, 2131558491);
        ddzmanSoundMap.put(MANDUI4, 2131558492);
        ddzmanSoundMap.put(MANDUI5, 2131558493);
        ddzmanSoundMap.put(MANDUI6, 2131558494);
        ddzmanSoundMap.put(MANDUI7, 2131558495);
        ddzmanSoundMap.put(MANDUI8, 2131558496);
        ddzmanSoundMap.put(MANDUI9, 2131558497);
        ddzmanSoundMap.put(MANDUI10, 2131558486);
        ddzmanSoundMap.put(MANDUI11, 2131558487);
        ddzmanSoundMap.put(MANDUI12, 2131558488);
        ddzmanSoundMap.put(MANDUI13, 2131558489);
        ddzmanSoundMap.put(MANSANDAIYI, 2131558506);
        ddzmanSoundMap.put(MANSANDAIYIDUI, 2131558507);
        ddzmanSoundMap.put(MANSANGE, 2131558508);
        ddzmanSoundMap.put(MANSHUNZI, 2131558509);
        ddzmanSoundMap.put(MANLIANDUI, 2131558501);
        ddzmanSoundMap.put(MANSIDAIER, 2131558510);
        ddzmanSoundMap.put(MANSIDAILIANGDUI, 2131558511);
        ddzmanSoundMap.put(MANFEIJI, 2131558498);
        ddzmanSoundMap.put(MANZHADAN, 2131558513);
        ddzmanSoundMap.put(MANWANGZHA, 2131558512);
        ddzmanSoundMap.put(MANBUJIAO, 2131558476);
        ddzmanSoundMap.put(MANJIAODIZHU, 2131558500);
        ddzmanSoundMap.put(MANBAOJING1, 2131558473);
        ddzmanSoundMap.put(MANBAOJING2, 2131558474);
        ddzmanSoundMap.put(MANBUYAO1, 2131558478);
        ddzmanSoundMap.put(MANBUYAO2, 2131558479);
        ddzmanSoundMap.put(MANBUYAO3, 2131558480);
        ddzmanSoundMap.put(MANBUYAO4, 2131558481);
    }
}
