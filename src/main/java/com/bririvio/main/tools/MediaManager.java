/*
 * Plays one audio file at a time through a single static MediaPlayer that is created once and
 * reused.
 */
package com.bririvio.main.tools;

import android.media.MediaPlayer;

/**
 * 播放录音
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;

    /**
     * 播放 filePath，播完回调 listener；正在播放的先停掉
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener listener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // reset returns a reused player to its idle state, so setDataSource is allowed again
            // and any sound still playing stops.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setOnCompletionListener(listener);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
