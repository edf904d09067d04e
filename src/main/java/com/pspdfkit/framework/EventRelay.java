/*
 * Relays published events to subscribers through a serialized publish processor. Each observer
 * gets a backpressure-buffered stream, and the processor is replaced once it has completed or
 * failed.
 */
package com.pspdfkit.framework;

import io.reactivex.processors.PublishProcessor;

import shared.EventProcessor;
import shared.EventStream;

public class EventRelay<T> {
   private EventProcessor<T> processor;

   public EventRelay() {
      // Serialization lets publish be called from several threads without overlapping emissions.
      this.processor = PublishProcessor.<T>create().toSerialized();
   }

   public EventStream<T> observe() {
      EventStream<T> stream;
      synchronized(this) {
         // A completed or failed processor can't emit again, so start a fresh one.
         if (this.processor.hasComplete() || this.processor.hasThrowable()) {
            this.processor = PublishProcessor.<T>create().toSerialized();
         }

         stream = this.processor.onBackpressureBuffer();
      }

      return stream;
   }

   public void publish(T event) {
      this.processor.onNext(event);
   }
}
