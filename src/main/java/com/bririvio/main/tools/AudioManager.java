/*
 * Records microphone audio to AMR-NB files through one shared instance. prepareAudio creates the
 * directory if needed, names a new file with a random UUID, starts the recorder and then notifies
 * the listener. release stops and frees the recorder but keeps the file, while cancel also deletes
 * it. The last recording's path stays readable through getCurrentFilePath until cancel clears it.
 */
package com.bririvio.main.tools;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音：prepareAudio 开始录到 dir 下的新 amr 文件，release 结束，cancel 结束并删除文件
 */
public class AudioManager {

    private static AudioManager mInstance;

    private MediaRecorder mMediaRecorder;
    private String mDir;
    private String mCurrentFilePath;
    private AudioStateListener mListener;

    private AudioManager(String dir) {
        mDir = dir;
    }

    /**
     * The directory is fixed by the first call; later calls with a different dir still get the
     * first instance.
     */
    public static synchronized AudioManager getInstace(String dir) {
        if (mInstance == null) {
            mInstance = new AudioManager(dir);
        }
        return mInstance;
    }

    /**
     * 录音准备好后回调
     */
    public interface AudioStateListener {
        void wellPrepared();
    }

    public void setOnAudioStateListner(AudioStateListener listener) {
        mListener = listener;
    }

    public void prepareAudio() {
        try {
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A random UUID name gives each recording its own file, so earlier recordings in the
            // directory are not overwritten.
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // The listener fires only after start returns; an exception anywhere in setup is
            // printed and swallowed, so the caller learns of the failure only by the missing
            // callback.
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        if (mMediaRecorder != null) {
            try {
                // stop throws a RuntimeException when nothing was recorded; catching it lets
                // release and the null reset still run, so the recorder is freed either way.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // 录音时间过短，没有数据
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    public void cancel() {
        release();
        // The file is deleted only after release has stopped the recorder; clearing the path makes
        // a second cancel do nothing.
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
