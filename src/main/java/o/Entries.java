/*
 * Groups a nested value class that pairs an integer id with a name.
 */
package o;

public final class Entries {

    /**
     * A named entry.
     */
    public static final class NamedEntry {

        public final int id;

        public final String name;

        public NamedEntry(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

}
