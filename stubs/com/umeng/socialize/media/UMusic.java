/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.media): a piece of music to share.
 */
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    public UMusic(String url) {
        super(url);
    }
}
