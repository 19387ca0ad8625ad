/*
 * Embeds a player in a page. newInstance packs the address, title, type and resume point into the
 * arguments, and onCreateView hands them to createVideoView, which builds the player and its
 * controller. When the controller's back action fires, the current position in milliseconds and
 * the video type go to the registered OnVideoBackListener. The player is paused when the fragment
 * pauses and released when its view is destroyed.
 */
package com.bravinex.videolibrary.ui.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bravinex.videolibrary.videoplayer.controller.ChsVideoController;
import com.bravinex.videolibrary.videoplayer.view.ChsVideoView;

/**
 * 嵌在页面里的视频播放
 */
public class VideoFragment extends Fragment {

    private ChsVideoView videoView;
    private OnVideoBackListener videoBackListener;

    /**
     * @param resumePoint 续播位置（毫秒），为空时从头播放
     */
    public static VideoFragment newInstance(String url, String title, int type, String resumePoint) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        // These keys are the ones createVideoView reads back. VideoFullScreenActivity passes its
        // intent extras to the same method, so its launching intent must use the same keys.
        bundle.putString("videoUrl", url);
        bundle.putString("videoTitle", title);
        bundle.putInt("videoType", type);
        bundle.putString("resumePoint", resumePoint);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        videoView = createVideoView(getContext(), bundle, new ChsVideoController.OnVideoBack() {
            @Override
            public void VideoBack() {
                if (videoBackListener != null) {
                    // The position is sent as a string, the same form newInstance accepts as
                    // resumePoint.
                    videoBackListener.videoBackListener(String.valueOf(videoView.getCurrentPosition()),
                            getArguments().getInt("videoType"));
                }
            }
        });
        return videoView;
    }

    /**
     * 按参数建好播放器和控制器并开始播放；VideoFullScreenActivity 也用它
     */
    static ChsVideoView createVideoView(Context context, Bundle bundle, ChsVideoController.OnVideoBack back) {
        ChsVideoView videoView = new ChsVideoView(context);
        ChsVideoController controller = new ChsVideoController(context);
        controller.setVideoType(bundle.getInt("videoType"));
        controller.setTitle(bundle.getString("videoTitle"));
        controller.setBackListener(true);
        controller.setOnVideoBack(back);
        // Attaching gives the controller this view as its MediaPlayerControl and lays it over the
        // picture in normal mode.
        videoView.setVideoController(controller);
        controller.setChsPlayUrl(bundle.getString("videoUrl"));
        String resumePoint = bundle.getString("resumePoint");
        // Only a string made of digits seeks. Null, empty, "-5" or "12.5" all start from the
        // beginning.
        if (resumePoint != null && resumePoint.matches("\\d+")) {
            videoView.seekTo(Long.parseLong(resumePoint));
        }
        return videoView;
    }

    public ChsVideoView getVideoView() {
        return videoView;
    }

    public void setVideoBackListener(OnVideoBackListener videoBackListener) {
        this.videoBackListener = videoBackListener;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing only while playing keeps a player that is stopped or still preparing from being
        // moved to the paused state that is reported to the controller.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops playback when the view goes away. The position is not kept here, so a caller that
        // wants to resume must take it through OnVideoBackListener first.
        videoView.release();
    }

    /**
     * Receives the position at the moment the back action fires, together with the videoType
     * argument unchanged.
     */
    public interface OnVideoBackListener {
        /**
         * @param resumePoint 当前播放位置（毫秒）
         */
        void videoBackListener(String resumePoint, int videoType);
    }
}
