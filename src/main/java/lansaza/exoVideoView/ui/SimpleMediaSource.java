/*
 * Immutable holder of the video URL string that ExoVideoView.play parses into a Uri.
 */
package lansaza.exoVideoView.ui;

/**
 * 播放源：视频地址
 */
public class SimpleMediaSource {

    private final String url;

    public SimpleMediaSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
