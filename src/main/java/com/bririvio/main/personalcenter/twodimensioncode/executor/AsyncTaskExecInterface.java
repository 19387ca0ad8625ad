package com.bririvio.main.personalcenter.twodimensioncode.executor;

import android.os.AsyncTask;

/**
 * An abstraction of {@link AsyncTask#execute}.
 */
public interface AsyncTaskExecInterface {
  
  <T> void execute(AsyncTask<T,?,?> asyncTask, T... args);
  
}
