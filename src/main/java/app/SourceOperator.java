/*
 * Base for operators wrapping one upstream source; a null source is rejected at construction.
 */
package app;

public abstract class SourceOperator<T, R> extends ReactiveSource<R> {
   public final ReactiveSource<T> source;

   public SourceOperator(ReactiveSource<T> source) {
      this.source = ObjectChecks.requireNonNull(source, "source is null");
   }
}
