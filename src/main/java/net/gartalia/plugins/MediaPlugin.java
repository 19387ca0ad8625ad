/*
 * Bridges calls from the Cordova web view to native media playback by dispatching on the action
 * name in execute. Player commands run on the UI thread, and the plugin answers through Cordova's
 * thread pool. The "play", "resume", "pause", "stop" and "onBackPress" actions drive the shared
 * Player instance. "videoPlay" either embeds a VideoFragment in the host activity or starts a
 * full-screen activity for a result. The embedded fragment and the last playback position read
 * from it stay in fields, so later "videoResumePoint" and "exitVideo" calls can use them. A
 * full-screen session answers from onActivityResult through the callback saved by the latest
 * execute call.
 */
package net.gartalia.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.bravinex.videolibrary.ui.video.VideoFragment;
import com.bravinex.videolibrary.ui.video.VideoFullScreenActivity;
import com.bririvio.main.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lansaza.Player;

public class MediaPlugin extends CordovaPlugin {
    /**
     * Last position read from the embedded fragment's video view. It starts at 0 and is kept
     * between calls, so "videoResumePoint" with no fragment reports whatever was read before.
     */
    long duration;
    /**
     * Replaced on every execute call. onActivityResult replies through it, so the full-screen
     * result goes to whichever call ran most recently, not necessarily the "videoPlay" call.
     */
    protected CallbackContext mCallbackContext;
    protected AppCompatActivity mActivity;
    String url;
    /**
     * Set only by non-full-screen "videoPlay" and not reset by "exitVideo", which only removes it
     * from the fragment manager.
     */
    VideoFragment videoFragment = null;

    @Override
    public boolean execute(final String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Both fields are refreshed on every call before dispatching, so later callbacks and
        // onActivityResult see the current activity and callback.
        mCallbackContext = callbackContext;
        mActivity = (AppCompatActivity) cordova.getActivity();
        Log.i("media", "action---" + action);
        try {
            if ("play".equals(action)) {
                // A missing first argument or "url" key throws here, and the catch below turns
                // that into an ERROR result.
                JSONObject object = args.getJSONObject(0);
                url = object.getString("url");
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Player.INSTANCE().play(mActivity, url);
                    }
                };
                // The OK result below is posted separately and does not wait for this runnable, so
                // it only confirms that the command was queued, not that playback started.
                mActivity.runOnUiThread(runnable);
                //回调到H5中
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, true);
                        callbackContext.sendPluginResult(pluginResult);
                    }
                });
                return true;
            } else if ("resume".equals(action)) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Player.INSTANCE().resume(mActivity);
                    }
                };
                mActivity.runOnUiThread(runnable);
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, true);
                        callbackContext.sendPluginResult(pluginResult);
                    }
                });
                return true;
            } else if ("pause".equals(action)) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Player.INSTANCE().pause(mActivity);
                    }
                };
                mActivity.runOnUiThread(runnable);
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, true);
                        callbackContext.sendPluginResult(pluginResult);
                    }
                });
                return true;
            } else if ("stop".equals(action)) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Player.INSTANCE().release(mActivity);
                    }
                };
                mActivity.runOnUiThread(runnable);
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, true);
                        callbackContext.sendPluginResult(pluginResult);
                    }
                });
                return true;
            } else if ("onBackPress".equals(action)) {
                // Unlike the other player actions, the answer depends on the player's return
                // value, so the callback is posted only after the UI-thread call returns its
                // boolean.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        final boolean result = Player.INSTANCE().onBackPress();
                        cordova.getThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
                                callbackContext.sendPluginResult(pluginResult);
                            }
                        });
                    }
                };
                mActivity.runOnUiThread(runnable);
                return true;
            } else if ("videoPlay".equals(action)) {
                final JSONObject jsonObject = args.getJSONObject(0);
                // Only "0" (embedded) and "1" (full screen) do anything; any other or missing
                // value returns true and sends no callback.
                String isFullScreen = jsonObject.optString("isFullScreen");//是否全屏  0==不是全屏,1==全屏
                String videoUrl = jsonObject.optString("url");
                String videoTitle = jsonObject.optString("title");
                // Unlike the optString fields, "type" is required: getInt throws when it is absent
                // or not numeric, and the catch reports ERROR.
                int videoType = jsonObject.getInt("type");
                String resumePoint = jsonObject.optString("resumePoint");

                if ("0".equals(isFullScreen)) {//不全屏
                    // Replaces whatever is shown in the video_fragment container with a new
                    // fragment built from the four arguments; no callback is sent for this branch.
                    videoFragment = VideoFragment
                            .newInstance(videoUrl, videoTitle, videoType, resumePoint);
                    mActivity.getSupportFragmentManager().beginTransaction().
                            replace(R.id.video_fragment, videoFragment).commit();

                    videoFragment.setVideoBackListener(new VideoFragment.OnVideoBackListener() {
                        @Override
                        public void videoBackListener(String resumePoint, int videoType) {
                            // The resume point and type handed to the listener are not used here;
                            // leaving the video only steps the web view back in its history.
                            webView.backHistory();
                        }
                    });

                } else if ("1".equals(isFullScreen)) {//全屏
                    Bundle bundle = new Bundle();
                    bundle.putInt("videoType", videoType);
                    bundle.putString("videoUrl", videoUrl);
                    bundle.putString("videoTitle", videoTitle);
                    bundle.putString("resumePoint", resumePoint);
                    Intent intent = new Intent(mActivity, VideoFullScreenActivity.class);
                    intent.putExtras(bundle);
                    // Registering this plugin routes the activity result back to onActivityResult,
                    // where request code 11 identifies this launch.
                    cordova.setActivityResultCallback(this);
                    cordova.startActivityForResult(this, intent, 11);
                }
                return true;
            } else if ("videoResumePoint".equals(action)) {//获取视频当前播放时间
                // Without an embedded fragment the position is not refreshed, so the previous
                // value (or 0) is sent.
                if (videoFragment != null) {
                    duration = videoFragment.getVideoView().getCurrentPosition();
                }
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, duration);
                        callbackContext.sendPluginResult(pluginResult);
                    }
                });
                return true;
            } else if ("exitVideo".equals(action)) {//关闭视频,获取当前时间
                if (videoFragment != null) {
                    // The position is read before the fragment is removed; the callback is queued
                    // only when a fragment exists, so with none the call returns true without
                    // answering.
                    duration = videoFragment.getVideoView().getCurrentPosition();
                    cordova.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, duration);
                            callbackContext.sendPluginResult(pluginResult);
                        }
                    });
                    mActivity.getSupportFragmentManager().beginTransaction().remove(videoFragment).commit();
                }

                return true;
            }
        } catch (Exception e) {
            // Any exception in the branches above, including missing JSON keys, ends here and
            // returns true so Cordova treats the action as handled.
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR);
                    callbackContext.sendPluginResult(pluginResult);
                }
            });
            return true;
        }
        // Unrecognised action names fall through to false.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful return from the full-screen launch (request 11) answers; a cancelled
        // activity sends nothing.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = intent.getExtras();
            final String resumePoint = bundle.getString("resumePoint");
            bundle.getInt("videoType");

            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    // The resume point string from the full-screen activity goes back to
                    // JavaScript so playback can later continue from there.
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, resumePoint);
                    mCallbackContext.sendPluginResult(pluginResult);
                }
            });
        }
    }
}
