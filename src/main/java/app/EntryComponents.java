/*
 * Holds a context and two preference sources supplied through the injected constructor.
 * createComponent builds a component producing StringEntry that depends on Context, with an
 * EntryFactory wrapping the key and value factory.
 */
package app;

import android.content.Context;

import java.util.Objects;

public final class EntryComponents {
   public final Context context;
   public final PreferenceSource preference;
   public final PreferenceSource secondPreference;

   @Injected
   public EntryComponents(Context context, PreferenceSource preference, PreferenceSource secondPreference) {
      this.context = context;
      this.preference = preference;
      this.secondPreference = secondPreference;
   }

   /**
    * The value factory is handed to EntryFactory together with the key.
    */
   public static Component<?> createComponent(String key, ValueFactory<Context> valueFactory) {
      Component.Builder builder = new Component.Builder<>(StringEntry.class, new Class[0], (byte) 0);
      builder.type = 1;
      Component.Builder withContext = builder.add(new Dependency(Context.class, 1, 0));
      EntryFactory factory = new EntryFactory(key, valueFactory);
      Objects.requireNonNull(factory, "Null factory");
      withContext.factory = (ComponentFactory) factory;
      return withContext.build();
   }

   // Derives an entry's value from the given source.
   public interface ValueFactory<T> {
      String create(T source);
   }
}
