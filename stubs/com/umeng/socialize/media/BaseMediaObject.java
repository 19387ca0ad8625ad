/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.media): something to share at a URL,
 * with its title, description and thumbnail.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    final String url;
    String title;
    String description;
    UMImage thumb;

    BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
