/*
 * An abstract string key/value pair; of() returns the only implementation created here.
 */
package app;

import javax.annotation.Nonnull;

public abstract class StringEntry {
   StringEntry() {
   }

   public static StringEntry of(String key, String value) {
      return new SimpleStringEntry(key, value);
   }

   @Nonnull
   public abstract String key();

   @Nonnull
   public abstract String value();
}
