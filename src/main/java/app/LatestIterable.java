/*
 * Exposes a reactive source as an Iterable whose iterators return the latest value the source
 * delivered, starting from an initial value. Each iterator() call subscribes a new subscriber that
 * overwrites one volatile slot on every onNext, onError or onComplete. The iterator reads that
 * slot without waiting, so values written between reads are skipped and one value can be returned
 * many times.
 */
package app;

import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.NotificationLite;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LatestIterable<T> implements Iterable<T> {
   private ReactiveSource<T> source;
   private T initialValue;

   public LatestIterable(ReactiveSource<T> source, T initialValue) {
      this.source = source;
      this.initialValue = initialValue;
   }

   public final Iterator<T> iterator() {
      // Every iterator gets its own subscription, made before the iterator is returned, so the
      // slot already holds the initial value.
      LatestIterable.LatestSubscriber subscriber = new LatestIterable.LatestSubscriber(this.initialValue);
      this.source.subscribe(subscriber);
      return subscriber.new LatestIterator();
   }

   static final class LatestSubscriber<T> extends BaseObserver<T> {
      /**
       * Written by the observer callbacks and read by the iterator, possibly on other threads;
       * volatile makes each write visible to the next read.
       */
      volatile Object value;

      LatestSubscriber(T initialValue) {
         this.value = NotificationLite.write(initialValue);
      }

      public final void onComplete() {
         this.value = NotificationLite.read();
      }

      public final void onError(Throwable error) {
         this.value = NotificationLite.write(error);
      }

      public final void onNext(T item) {
         this.value = NotificationLite.write(item);
      }

      final class LatestIterator implements Iterator<T> {
         private Object current;
         private LatestIterable.LatestSubscriber subscriber;

         LatestIterator() {
            this.subscriber = LatestSubscriber.this;
         }

         public final boolean hasNext() {
            // Caches the slot in current, so the following next() returns exactly the value
            // hasNext judged even if a newer one arrives meanwhile.
            return !NotificationLite.RemoteActionCompatParcelizer(this.current = this.subscriber.value);
         }

         public final T next() {
            Object result;
            try {
               // When next() is called without hasNext(), the slot is read here instead.
               if(this.current == null) {
                  this.current = this.subscriber.value;
               }

               // The same check hasNext() negates: where hasNext() is false, next() throws
               // NoSuchElementException.
               if(NotificationLite.RemoteActionCompatParcelizer(this.current)) {
                  throw new NoSuchElementException();
               }

               if(NotificationLite.read(this.current)) {
                  throw ExceptionHelper.AudioAttributesCompatParcelizer(NotificationLite.AudioAttributesCompatParcelizer(this.current));
               }

               result = NotificationLite.IconCompatParcelizer(this.current);
            } finally {
               // Cleared even when throwing, so every hasNext()/next() pair reads the slot afresh.
               this.current = null;
            }

            return (T) result;
         }

         public final void remove() {
            throw new UnsupportedOperationException("Read only iterator");
         }
      }
   }
}
