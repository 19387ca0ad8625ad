/*
 * Stands in for LitePal 1.x's asynchronous executors, which no package registry serves: runs one
 * database call on a background thread (one at a time, in the order they were asked for) and hands
 * its result to the listener on the main thread, whether the listener comes before or after the end.
 */
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class AsyncExecutor<T> {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "litepal-async");
            thread.setDaemon(true);
            return thread;
        }
    });

    private T result;
    private boolean finished;
    private boolean listening;

    public void submit(final Callable<T> work) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                T value;
                try {
                    value = work.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                synchronized (AsyncExecutor.this) {
                    result = value;
                    finished = true;
                    if (!listening) {
                        return;
                    }
                }
                post();
            }
        });
    }

    /** Called by listen(...) once the listener is set. */
    protected void startListening() {
        synchronized (this) {
            listening = true;
            if (!finished) {
                return;
            }
        }
        post();
    }

    private void post() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(result);
            }
        });
    }

    protected abstract void deliver(T result);
}
