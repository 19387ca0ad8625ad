package com.bririvio.main.personalcenter.twodimensioncode.executor;

/**
 * Supplies the {@link AsyncTaskExecInterface} to use, defaulting to {@link DefaultAsyncTaskExecInterface}.
 */
public final class AsyncTaskExecManager extends PlatformSupportManager<AsyncTaskExecInterface> {

  public AsyncTaskExecManager() {
    super(AsyncTaskExecInterface.class, new DefaultAsyncTaskExecInterface());
  }
}
