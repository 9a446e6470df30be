/*
 * Wraps one SoundPool that loads raw resources and plays them by a key the caller chooses.
 * initSounds must run first, because it creates the pool and stores the context. loadSfx or
 * loadSfxs then record key-to-sound-id pairs in soundIds, play looks keys up there, and destroy
 * releases the pool and empties the map.
 */
package com.melsalia.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.melsalia.utils.TLog;

import java.util.HashMap;
import java.util.Map;

public class CddSoundPool {
    public SoundPool soundPool;

    /**
     * soundPool is released without a null check, so this must be called once, after initSounds; a
     * second call, or a call before initSounds, throws NullPointerException.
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

    public CddSoundPool() {
    }


    /**
     * SoundPool(10, STREAM_MUSIC, 0) allows up to ten streams at once on the music stream. That
     * constructor is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public void initSounds(Context context) {
        this.context = context;
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        volume = (int) audioMaxVolumn;
    }

    /**
     * Uses priorityId both as the map key and as the load priority, and stores the returned id
     * without the positive check that loadSfxs applies.
     */
    public void loadSfx(int path, int priorityId) {
        Integer pID = priorityId;
        Integer sID = soundPool.load(context, path, priorityId);
        soundIds.put(pID, sID);
    }

    /**
     * Loads every entry of a key-to-resource map at priority 1 and records only positive sound
     * ids. A key whose load failed stays absent, so play(int) skips it.
     */
    public void loadSfxs(Map paths) {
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
    }

    /**
     * There is no containsKey check here, so an unloaded key casts null to Integer and throws
     * NullPointerException on unboxing.
     */
    public void play(int priorityId, int repeat) {
        soundPool.play((Integer) soundIds.get(priorityId), volume, volume, 1,
                repeat, 1f);

    }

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
