package o;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Provides an executor and a handler. */
public abstract class ThreadPools {
  /**
   * Executor for running work.
   *
   * @return executor
   */
  public abstract Executor executor();

  /**
   * Handler for posting callbacks.
   *
   * @return handler
   */
  public abstract Handler mainHandler();
}
