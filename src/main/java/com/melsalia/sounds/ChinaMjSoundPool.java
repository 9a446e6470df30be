/*
 * Works like CddSoundPool, with two differences. initSounds keeps the application context instead
 * of the one passed in, and loadSfxs catches any exception and prints it rather than letting it
 * propagate. initSounds must come before any load or play, and destroy ends use of the instance.
 */
package com.melsalia.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.melsalia.utils.TLog;

import java.util.HashMap;
import java.util.Map;

public class ChinaMjSoundPool {
    public SoundPool soundPool;

    /**
     * Throws NullPointerException if called before initSounds or a second time, because soundPool
     * is released without a null check.
     */
    public void destroy() {
        this.context = null;
        soundPool.release();
        soundPool = null;
        soundIds.clear();
        soundPool = null;
    }

    public Context context;

    public int volume;

    public final HashMap soundIds = new HashMap();

    public ChinaMjSoundPool() {
    }


    @SuppressWarnings("deprecation")
    public void initSounds(Context context) {
        // Storing the application context means later loads do not keep a reference to the
        // caller's own context.
        this.context = context.getApplicationContext();
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        volume = (int) audioMaxVolumn;

    }

    public void loadSfx(int path, int priorityId) {
        Integer pID = priorityId;
        Integer sID = soundPool.load(context, path, priorityId);
        soundIds.put(pID, sID);
    }

    public void loadSfxs(Map paths) {
        // A bad entry, such as a non-Integer key or a missing value, throws inside the loop, and
        // the catch stops loading at that point. Keys processed before it stay registered and the
        // rest are skipped, and the map's iteration order decides which keys fall on each side.
        try {
            for (Object val : paths.keySet()) {
                int id = (Integer) val;
                int path = (Integer) paths.get(val);
                int sid = soundPool.load(context, path, 1);
                if (sid > 0) {
                    soundIds.put(val, sid);
                    TLog.e("sound", "导入成功id=" + id);
                } else {
                    TLog.e("sound", "导入失败id=" + id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void play(int priorityId, int repeat) {
        soundPool.play((Integer) soundIds.get(priorityId), volume, volume, 1,
                repeat, 1f);

    }

    /**
     * Ignores unloaded keys and a missing pool. Otherwise it plays once, with left and right
     * volume 1, priority 1 and rate 1.
     */
    public void play(int pID) {
        if (soundPool != null && soundIds != null) {
            if (soundIds.containsKey(pID)) {
                AudioManager am = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
                float audioMaxVolumn = am
                        .getStreamVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的音乐音量
                volume = (int) audioMaxVolumn;
                TLog.e("sound", "play:" + pID + "," + soundIds.get(pID));
                soundPool.play((Integer) soundIds.get(pID), 1, 1, 1, 0, 1f);
            }
        }
    }

}
