package o;

/** A key and its value, added to a function's params. */
public class Param<K, V> {

    public final K key;
    public final V value;

    public Param(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
