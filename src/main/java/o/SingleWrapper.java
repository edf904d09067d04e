/*
 * Turns an item source into a completable. Write subscribes a WrappedObserver that reports success
 * or completion as completion and passes errors on. toMaybe wraps the same source in an
 * IgnoreElementMaybe, run through the maybe assembly hook when one is set.
 */
package o;

import io.reactivex.internal.disposables.DisposableHelper;

public final class SingleWrapper<T>
  extends CompletableBase
  implements MaybeConvertible<T>
{
  private ItemSource<T> source;
  
  public SingleWrapper(ItemSource<T> paramSingleSource)
  {
    source = paramSingleSource;
  }
  
  public final void write(CompletionObserver paramMaybeObserver)
  {
    source.read(new WrappedObserver(paramMaybeObserver));
  }
  
  public final MaybeStream<T> toMaybe()
  {
    MaybeStream localObject = new IgnoreElementMaybe<>(source);
    HookFunction localHookFunction = PluginHooks.maybeAssemblyHook;
    // With no hook set, the unhooked maybe is returned as built.
    if (localHookFunction != null) {
      localObject = (MaybeStream)PluginHooks.read(localHookFunction, localObject);
    }
    return localObject;
  }
  
  static final class WrappedObserver<T>
    implements ItemObserver<T>, DisposableHandle
  {
    private DisposableHandle upstream;
    private CompletionObserver downstream;
    
    WrappedObserver(CompletionObserver paramMaybeObserver)
    {
      downstream = paramMaybeObserver;
    }
    
    public final void onSubscribe(DisposableHandle paramDisposable)
    {
      // validate refuses a second subscription once upstream is set, so downstream gets
      // onSubscribe once.
      if (DisposableHelper.validate(upstream, paramDisposable))
      {
        upstream = paramDisposable;
        downstream.onSubscribe(this);
      }
    }
    
    public final void onSuccess(T paramT)
    {
      // The value is dropped. The disposed marker makes isDisposed report true after any terminal
      // signal.
      upstream = DisposableHelper.DISPOSED;
      downstream.onComplete();
    }
    
    public final void onError(Throwable paramThrowable)
    {
      upstream = DisposableHelper.DISPOSED;
      downstream.onError(paramThrowable);
    }
    
    public final void onComplete()
    {
      upstream = DisposableHelper.DISPOSED;
      downstream.onComplete();
    }
    
    public final boolean isDisposed()
    {
      return upstream.isDisposed();
    }
    
    public final void dispose()
    {
      // The live upstream is disposed before the marker replaces it, so the real subscription is
      // cancelled.
      upstream.dispose();
      upstream = DisposableHelper.DISPOSED;
    }
  }
}
