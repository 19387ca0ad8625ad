/*
 * Keeps one process-wide speech engine. init creates it once, and speaking works only after the
 * engine reports successful setup through onInit, which sets the language and the ready flag.
 * destroy shuts the engine down and clears the instance, so the next getInstance builds a new
 * controller.
 */
package com.bririvio.main.personalcenter.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;

import java.util.Locale;

/**
 * 语音播报：路况提醒用系统的 TextToSpeech 读出
 */
public class TTSController implements AMapNaviListener, TextToSpeech.OnInitListener {

    private static TTSController instance;

    private Context mContext;
    private TextToSpeech mTts;
    private boolean ready;

    private TTSController(Context context) {
        // Keeps the application context so the singleton never holds an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    public void init() {
        if (mTts == null) {
            mTts = new TextToSpeech(mContext, this);
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            mTts.setLanguage(Locale.CHINA);
            ready = true;
        }
    }

    /**
     * 播报一段文字，打断正在播报的内容
     */
    public void startSpeaking(String text) {
        if (mTts != null && ready) {
            // QUEUE_FLUSH drops anything still queued; the text also serves as the utterance id.
            mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
        }
    }

    public void destroy() {
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
            mTts = null;
        }
        ready = false;
        instance = null;
    }
}
