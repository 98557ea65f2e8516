/*
 * Plays one sound resource through a SoundPool. The constructor builds the pool, using the builder
 * on Lollipop and later and the older one-stream constructor before that, then loads the resource
 * and keeps its sample id for play; release frees the pool.
 */
package com.peldetec.goldpalace.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class Sound {
    private SoundPool soundPool;
    private int playId;
    private Context mContext;
    public Sound(Context context,int resourceId) {
        mContext = context;
        init();
        load(resourceId);
    }

    public void init(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder spb = new SoundPool.Builder();
            soundPool = spb.build();
        } else {
            soundPool=new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    private void load(int resourceId){
        playId = soundPool.load(mContext, resourceId, 1);
    }

    public void play(){
        // Plays at full volume on both channels, priority 0, with no loop and normal rate; loading
        // is asynchronous, so an early call may be silent.
        soundPool.play(playId, 1, 1, 0, 0, 1);
    }

    public void release(){
        soundPool.release();
    }
}
