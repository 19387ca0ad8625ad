/*
 * Holds one quality option for playback: its display title and whether it is the one chosen by
 * default.
 */
package com.bravinex.videolibrary.bean;

/**
 * 清晰度
 */
public class BitRateBean {

    private String title;
    private boolean isDefault;

    public String getTitle() {
        return title;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
