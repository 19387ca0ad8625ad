/*
 * Process-wide entry point that creates an AppcompatPresenter on demand for the calling activity
 * and ties it to activity lifecycle events. play registers application-level callbacks that resume
 * or pause the presenter when any activity resumes or pauses, and release it when any activity is
 * destroyed. release and onBackPress drop the presenter, so the next play builds a new one for the
 * context it is given.
 */
package lansaza;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * 外部使用类
 */

public class Player {
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
    private PlayPresenter mPlayPresenter;
    private Player() {
    }
    /**
     * The instance is created when SingletonHolder is first loaded, that is on the first
     * INSTANCE() call.
     */
    public static Player INSTANCE() {
        return SingletonHolder.player;
    }

    private static class SingletonHolder {
        private static Player player = new Player();
    }


    /**
     * A presenter is created only when none exists, so the context of later calls is ignored until
     * release. A constructor failure is rethrown unchecked.
     */
    public void play(Context context, String videoPath) {
        if (mPlayPresenter == null) {
            try {
                mPlayPresenter = new AppcompatPresenter(context,0);
            } catch (Throwable throwable) {
                throw new RuntimeException(throwable);
            }
        }
        if (mLifecycleCallbacks == null) {
            // Built once and reused, then registered with the application of the calling activity.
            mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (mPlayPresenter != null) {
                        mPlayPresenter.resume();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (mPlayPresenter != null) {
                        mPlayPresenter.pause();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Any activity's destruction stops and drops the presenter and unregisters
                    // these callbacks.
                    release(activity);
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            };
        }
        ((Activity) context).getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        mPlayPresenter.play(videoPath);
    }

    /**
     * requireTop only applies when no presenter exists yet. If construction fails, the error is
     * printed and the call below retries with a requireTop of 0.
     */
    public void play(Context context, String videoPath,int requireTop) {
        if (mPlayPresenter == null) {
            try {
                mPlayPresenter = new AppcompatPresenter(context,requireTop);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        play(context,videoPath);
    }

    public void release(Context context) {
        if (mPlayPresenter != null) {
            mPlayPresenter.stop();
            mPlayPresenter = null;
        }

    }




    public void pause(Context context){
        if (mPlayPresenter != null) {
            mPlayPresenter.pause();
        }
    }

    public void resume(Context context){
        if (mPlayPresenter != null) {
            mPlayPresenter.resume();
        }
    }

    /**
     * Returns true only when the presenter left full-screen. Otherwise the presenter is stopped
     * and dropped, and false lets the activity handle back itself.
     */
    public boolean onBackPress(){
        if (mPlayPresenter != null) {
            boolean result = mPlayPresenter.onBackPress();
            if (result){
                return result;
            }else{ //releases
                mPlayPresenter.stop();
                mPlayPresenter = null;
            }
        }
        return false;
    }


}
