/*
 * Runs each task with its arguments on AsyncTask's shared thread pool, so several tasks may run at
 * the same time.
 */
package com.bririvio.main.personalcenter.twodimensioncode.executor;

import android.os.AsyncTask;

/**
 * Runs each task on {@link AsyncTask#THREAD_POOL_EXECUTOR}.
 */
public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {

  @Override
  public <T> void execute(AsyncTask<T,?,?> asyncTask, T... args) {
    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
  }

}
