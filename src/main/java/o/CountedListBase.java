/*
 * ListBase subclass that adds a public AtomicInteger, modCount, starting at zero.
 */
package o;

import java.util.concurrent.atomic.AtomicInteger;

public class CountedListBase extends ListBase {
    public final AtomicInteger modCount = new AtomicInteger();

    CountedListBase() {
    }
}
