package app;

/**
 * Holds no state; both constructors build the same empty object.
 */
public final class EmptyEntry {

   public EmptyEntry() {
   }

   // The arguments are accepted but not stored.
   public EmptyEntry(String first, String second, String third, String fourth, boolean enabled) {
      this();
   }
}
