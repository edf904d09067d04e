/*
 * Holds one SingletonHolder, created when the nested Instance class is first used and returned by
 * its get method.
 */
package o;

public final class SingletonHolder {
    private SingletonHolder() {
    }

    SingletonHolder(byte b) {
        this();
    }

    public static final class Instance {
        private static final SingletonHolder INSTANCE = new SingletonHolder((byte) 0);

        public static SingletonHolder get() {
            return INSTANCE;
        }
    }
}
