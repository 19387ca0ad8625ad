/*
 * Plays a frame-by-frame animation on an ImageView, using a typed-array resource of drawables.
 * getInstance only stores the array id and frame rate. createProgressDialogAnim resolves the frame
 * ids once and returns a FramesSequenceAnimation. While running, it shows one frame and reposts
 * itself on a main-thread Handler every 1000/fps ms, looping back to the first frame.
 */
package net.gartalia.view;

import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 逐帧动画：依次显示数组资源里的图片（网页加载中的动画）
 */
public class AnimationsContainer {

    private final int resId;
    private final int fps;

    private AnimationsContainer(int resId, int fps) {
        this.resId = resId;
        this.fps = fps;
    }

    /**
     * @param resId 图片数组资源
     * @param fps   每秒帧数
     */
    public static AnimationsContainer getInstance(int resId, int fps) {
        return new AnimationsContainer(resId, fps);
    }

    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView) {
        TypedArray array = imageView.getResources().obtainTypedArray(resId);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            // An entry that isn't a resource yields 0.
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        // Integer division: fps 12 gives 83 ms per frame, fps above 1000 gives no delay, and fps 0
        // throws ArithmeticException.
        return new FramesSequenceAnimation(imageView, frames, 1000 / fps);
    }

    /**
     * 在 ImageView 上循环播放各帧
     */
    public class FramesSequenceAnimation {
        /**
         * index and running are touched only from main-thread callbacks plus start and stop, so
         * call start and stop on the main thread.
         */
        private final ImageView imageView;
        private final int[] frames;
        private final int delay;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int index;
        private boolean running;

        /**
         * Shows the current frame, advances index modulo the frame count and reposts itself. The
         * running check ends a chain whose callback was already queued when stop ran. An empty
         * frame array shows nothing.
         */
        private final Runnable next = new Runnable() {
            @Override
            public void run() {
                if (!running || frames.length == 0) {
                    return;
                }
                imageView.setImageResource(frames[index]);
                index = (index + 1) % frames.length;
                handler.postDelayed(this, delay);
            }
        };

        FramesSequenceAnimation(ImageView imageView, int[] frames, int delay) {
            this.imageView = imageView;
            this.frames = frames;
            this.delay = delay;
        }

        public void start() {
            // The guard stops a second start from queuing a parallel chain, which would double the
            // frame rate.
            if (!running) {
                running = true;
                handler.post(next);
            }
        }

        public void stop() {
            running = false;
            // index is not reset, so the next start resumes from the following frame.
            handler.removeCallbacks(next);
        }
    }
}
