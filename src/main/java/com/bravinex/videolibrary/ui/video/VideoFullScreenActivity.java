/*
 * Shows the player alone in landscape, built by VideoFragment.createVideoView from the intent
 * extras. Both the system back key and the controller's back action end the page through
 * finishWithResumePoint. That method returns the current position and the incoming videoType as an
 * OK result.
 */
package com.bravinex.videolibrary.ui.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bravinex.videolibrary.videoplayer.controller.ChsVideoController;
import com.bravinex.videolibrary.videoplayer.view.ChsVideoView;

/**
 * 全屏播放，返回时带回播放位置 resumePoint（毫秒）和 videoType
 */
public class VideoFullScreenActivity extends AppCompatActivity {

    private ChsVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        videoView = VideoFragment.createVideoView(this, getIntent().getExtras(), new ChsVideoController.OnVideoBack() {
            @Override
            public void VideoBack() {
                finishWithResumePoint();
            }
        });
        setContentView(videoView);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so leaving by the back key also sets the OK result
        // with the position.
        finishWithResumePoint();
    }

    private void finishWithResumePoint() {
        Bundle bundle = new Bundle();
        bundle.putString("resumePoint", String.valueOf(videoView.getCurrentPosition()));
        // videoType falls back to 0 when the launching intent did not carry it.
        bundle.putInt("videoType", getIntent().getIntExtra("videoType", 0));
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release comes in onDestroy, after finishWithResumePoint has already read the position
        // from the live player.
        videoView.release();
    }
}
