/*
 * Name, write-ahead-logging setting and close go straight to the delegate. Each readable or
 * writable database request wraps the delegate's database in a new InterceptingDatabase that
 * shares the callback and executor.
 */
package o;

import androidx.room.RoomDatabase;

import java.util.concurrent.Executor;

// Wraps an open helper so that every database it hands out reports its queries to the callback.
public final class WrappedWriter implements DatabaseOpenHelper, WrappingOpenHelper {
  private final DatabaseOpenHelper delegate;
  private final RoomDatabase.QueryCallback converter;
  private final Executor executor;
  
  public WrappedWriter(DatabaseOpenHelper delegate, RoomDatabase.QueryCallback converter, Executor executor) {
    this.delegate = delegate;
    this.converter = converter;
    this.executor = executor;
  }

  @Override
  public final String getDatabaseName() {
    return delegate.getDatabaseName();
  }

  @Override
  public final void setWriteAheadLoggingEnabled(boolean value) {
    delegate.setWriteAheadLoggingEnabled(value);
  }

  @Override
  public final SqlDatabase getReadableDatabase() {
    // A fresh wrapper is built on every call rather than cached, so two calls return distinct
    // objects.
    return new InterceptingDatabase(delegate.getReadableDatabase(), converter, executor);
  }

  @Override
  public final SqlDatabase getWritableDatabase() {
    return new InterceptingDatabase(delegate.getWritableDatabase(), converter, executor);
  }

  @Override
  public final void close() {
    delegate.close();
  }

  @Override
  public final DatabaseOpenHelper getDelegate() {
    // Returns the unwrapped helper, bypassing query reporting.
    return delegate;
  }
}
