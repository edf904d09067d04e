/*
 * Runs the initializer on the first get and caches its result; threads racing on the first call
 * run it only once.
 */
package o;

public final class LazyValue<T> implements ValueSupplier<T> {
   /**
    * A private sentinel marks "not computed", so a null result is cached too.
    */
   private static final Object UNINITIALIZED = new Object();
   private volatile ValueSupplier<T> initializer;
   private volatile Object value;

   // Double-checked initialisation; the initializer is released once used.
   @Override
   public final T get() {
      Object current = this.value;
      Object result;
      if ((result = current) == UNINITIALIZED) {
         synchronized(this) {
            current = this.value;
            result = current;
            if (current == UNINITIALIZED) {
               result = this.initializer.get();
               this.value = result;
               // Dropped after use. If the initializer throws, the value stays at the sentinel and
               // the next get retries.
               this.initializer = null;
            }
         }
      }

      return (T)result;
   }

   public LazyValue(ValueSupplier<T> initializer) {
      this.value = UNINITIALIZED;
      this.initializer = initializer;
   }
}
