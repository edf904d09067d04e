/*
 * Lets an item through only if the key that keySelector gives it has not been seen before in this
 * subscription. Seen keys go into a collection supplied per subscriber. If the supplier fails, the
 * subscriber gets an error and upstream is never subscribed. Keys are cleared on completion, on
 * error and on clear(). In fused modes, filtering moves from onNext into poll.
 */
package o;

import io.reactivex.internal.subscriptions.EmptySubscription;

import java.util.Collection;
import java.util.concurrent.Callable;

public final class DistinctByOperator<T, K> extends FlowOperator<T, T> {
   private MapFunction<? super T, K> keySelector;
   private Callable<? extends Collection<? super K>> collectionSupplier;

   @Override
   public final void subscribeActual(FlowSubscriber<? super T> subscriber) {
      Collection collection;
      try {
         // A new collection per subscriber, so separate subscriptions never share seen keys.
         collection = NullChecks.requireNonNull(this.collectionSupplier.call(), "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
      } catch (Throwable e) {
         // Fatal throwables are rethrown. Any other failure, including a null collection, goes to
         // the subscriber as an error.
         FatalErrors.throwIfFatal(e);
         EmptySubscription.error(e, subscriber);
         return;
      }

      this.source.subscribe(new DistinctSubscriber(subscriber, this.keySelector, collection));
   }

   public DistinctByOperator(Flow<T> source, MapFunction<? super T, K> keySelector, Callable<? extends Collection<? super K>> collectionSupplier) {
      super(source);
      this.keySelector = keySelector;
      this.collectionSupplier = collectionSupplier;
   }

   static final class DistinctSubscriber<T, K> extends FuseableSubscriberBase<T, T> {
      private MapFunction<? super T, K> keySelector;
      private Collection<? super K> collection;

      DistinctSubscriber(FlowSubscriber<? super T> downstream, MapFunction<? super T, K> keySelector, Collection<? super K> collection) {
         super(downstream);
         this.keySelector = keySelector;
         this.collection = collection;
      }

      @Override
      public final void onNext(T item) {
         if (!this.done) {
            if (this.sourceMode == 0) {
               boolean added;
               try {
                  Object key = NullChecks.requireNonNull(this.keySelector.apply(item), "The keySelector returned a null key");
                  // add returns false for a repeated key. With a length key selector and a
                  // HashSet, "ab", "cd" and "x" give keys 2, 2 and 1, so "cd" is dropped.
                  added = this.collection.add((K) key);
               } catch (Throwable e) {
                  // A failure from keySelector, its null check or add is handed to fail, and the
                  // item is not emitted.
                  this.fail(e);
                  return;
               }

               if (added) {
                  this.downstream.onNext(item);
               } else {
                  // Key already seen: drop the item and ask for another one.
                  this.upstream.request(1L);
               }
            } else {
               // In fused modes, null is passed on here and the items are filtered when downstream
               // calls poll.
               this.downstream.onNext((T)null);
            }

         }
      }

      @Override
      public final void onError(Throwable e) {
         if (this.done) {
            // Errors that arrive after termination go to UndeliverableErrors instead of
            // downstream.
            UndeliverableErrors.report(e);
         } else {
            this.done = true;
            // Clears the seen keys on termination.
            this.collection.clear();
            this.downstream.onError(e);
         }
      }

      @Override
      public final void onComplete() {
         if (!this.done) {
            this.done = true;
            this.collection.clear();
            this.downstream.onComplete();
         }
      }

      @Override
      public final int requestFusion(int mode) {
         return this.transitiveBoundaryFusion(mode);
      }

      @Override
      public final T poll() throws Exception {
         while(true) {
            Object item = this.queue.poll();
            // A null from the queue means it is empty and is returned as is.
            if (item == null) {
               return (T) item;
            }

            if (this.collection.add(NullChecks.requireNonNull(this.keySelector.apply((T)item), "The keySelector returned a null key"))) {
               return (T) item;
            }

            // In mode 2, one more item is requested for each duplicate skipped. In other modes the
            // loop keeps polling.
            if (this.sourceMode == 2) {
               this.upstream.request(1L);
            }
         }
      }

      @Override
      public final void clear() {
         // Clears both the seen keys and the queue.
         this.collection.clear();
         super.clear();
      }
   }
}
