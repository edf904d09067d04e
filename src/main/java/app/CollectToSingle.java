/*
 * Folds every item of an item source into one container value and delivers it as a single result.
 * Each subscription asks the supplier for a fresh container, then a CollectObserver feeds each
 * item to the combiner and emits the container when the source completes. fuseToObservable builds
 * an observable form of the same collection instead, passed through any installed assembly hook.
 */
package app;

import io.reactivex.Observable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

public final class CollectToSingle<T, U> extends SingleBase<U> implements ObservableFusible<U> {

   private ItemSource<T> source;
   private Callable<? extends U> supplier;
   private PairConsumer<? super U, ? super T> combiner;

   public CollectToSingle(ItemSource<T> source, Callable<? extends U> supplier, PairConsumer<? super U, ? super T> combiner) {
      this.source = source;
      this.supplier = supplier;
      this.combiner = combiner;
   }

   @Override
   public final void subscribeActual(SingleResultObserver<? super U> observer) {
      Object initialValue;
      try {
         // A supplier that throws or returns null fails the observer through an empty disposable,
         // and the source is then never subscribed.
         initialValue = NullChecks.requireNonNull(this.supplier.call(), "The initialSupplier returned a null value");
      } catch (Throwable e) {
         EmptyDisposable.error(e, observer);
         return;
      }

      // Each subscriber gets its own container, so separate subscriptions share no collected
      // state.
      this.source.subscribe(new CollectObserver(observer, initialValue, this.combiner));
   }

   @Override
   public final Observable<U> fuseToObservable() {
      Observable observable = new CollectObservable(this.source, this.supplier, this.combiner);
      // Let an installed assembly hook wrap the observable
      Object hook = RxHooks.onObservableAssembly;
      // With no hook installed the observable is returned unwrapped.
      if (hook != null) {
         observable = (Observable) RxHooks.apply((HookFunction) hook, observable);
      }

      return observable;
   }

   /**
    * Forwards disposal to upstream and uses done so the downstream gets at most one terminal
    * signal.
    */
   static final class CollectObserver<T, U> implements ItemObserver<T>, DisposableResource {

      private SingleResultObserver<? super U> downstream;
      private DisposableResource upstream;
      private PairConsumer<? super U, ? super T> combiner;
      /**
       * The container the combiner mutates in place; the reference itself is never replaced after
       * construction.
       */
      private U value;
      private boolean done;

      CollectObserver(SingleResultObserver<? super U> downstream, U value, PairConsumer<? super U, ? super T> combiner) {
         this.downstream = downstream;
         this.combiner = combiner;
         this.value = value;
      }

      @Override
      public final void onSubscribe(DisposableResource disposable) {
         // validate rejects a second upstream, so the downstream is handed this observer only
         // once.
         if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            this.downstream.onSubscribe(this);
         }

      }

      @Override
      public final void dispose() {
         // Both dispose and isDisposed rely on onSubscribe having run, since upstream stays null
         // until then.
         this.upstream.dispose();
      }

      @Override
      public final boolean isDisposed() {
         return this.upstream.isDisposed();
      }

      @Override
      public final void onNext(T item) {
         if (!this.done) {
            try {
               this.combiner.accept(this.value, item);
            } catch (Throwable e) {
               // Upstream is cancelled before the error is signalled, so no further items reach
               // the combiner.
               this.upstream.dispose();
               this.onError(e);
            }

         }
      }

      @Override
      public final void onError(Throwable error) {
         // An error after termination goes to the global handler instead of the downstream.
         if (this.done) {
            RxHooks.onError(error);
         } else {
            this.done = true;
            this.downstream.onError(error);
         }
      }

      @Override
      public final void onComplete() {
         // When no items arrived, the success value is the supplier's initial container.
         if (!this.done) {
            this.done = true;
            this.downstream.onSuccess(this.value);
         }
      }
   }
}
