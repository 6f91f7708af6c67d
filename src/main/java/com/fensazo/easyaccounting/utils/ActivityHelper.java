package com.fensazo.easyaccounting.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.ky.jz.fy.R;

/**
 * Plays the app's short sounds; the click sound only while the sound switch is on.
 */
public class ActivityHelper {
    private static ActivityHelper instance;

    private final Context context;

    private ActivityHelper(Context context) {
        this.context = context;
    }

    public static synchronized ActivityHelper getInstance(Context context) {
        // Holds the application context so no activity is kept alive. A new instance is made only
        // when that context differs.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new ActivityHelper(appContext);
        }
        return instance;
    }

    public void playClickSound() {
        if (AccountSession.getInstance().isSoundOn()) {
            play(R.raw.buling);
        }
    }

    /**
     * Plays a raw sound once and frees the player when it ends. A sound that cannot be played is
     * skipped: a click never fails for it.
     */
    public void play(int rawRes) {
        try {
            MediaPlayer player = MediaPlayer.create(context, rawRes);
            if (player == null) {
                return;
            }
            // Each call creates its own player, so quick clicks overlap rather than cut each other
            // off.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } catch (RuntimeException e) {
            DebugLog.log("播放声音失败:" + e);
        }
    }
}
