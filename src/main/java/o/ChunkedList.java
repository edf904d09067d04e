/*
 * Append-only list stored as a chain of arrays, each with four value slots and a fifth slot that
 * links to the next array. add fills the tail array and links a new one once it is full. Both
 * scans walk from head to tail, reading slots until a null, and stop early when their test returns
 * true. count is the next free index within the tail array, not the total size.
 */
package o;

import io.reactivex.internal.util.NotificationLite;

public final class ChunkedList<T> {
    private int count;
    public final int chunkSize = 4;
    // The extra last slot of each chunk links to the next chunk.
    public final Object[] head = new Object[(this.chunkSize + 1)];
    private Object[] tail;

    public interface TestPredicate<T> extends Condition<T> {
        @Override
        boolean test(T t);
    }

    public ChunkedList() {
        this.tail = this.head;
    }

    /**
     * Example: after four adds count is 4, so the fifth add links a fresh array from tail slot 4
     * and stores the value at its index 0.
     */
    public final void add(T value) {
        int i = this.count;
        if (i == this.chunkSize) {
            Object[] chunk = new Object[(this.chunkSize + 1)];
            this.tail[this.chunkSize] = chunk;
            this.tail = chunk;
            i = 0;
        }
        this.tail[i] = value;
        this.count = i + 1;
    }

    public final void forEachWhile(TestPredicate<? super T> testPredicate) {
        T[] head2 = (T[]) this.head;
        while (head2 != null) {
            // A null slot ends this array's scan, which is where the partly filled tail stops; the
            // link slot is then followed, and a null link ends the walk.
            for (int i = 0; i < this.chunkSize; i++) {
                T t = (T) head2[i];
                if (t == null) {
                    break;
                } else if (testPredicate.test(t)) {
                    return;
                }
            }
            head2 = (T[]) ((Object[]) head2[this.chunkSize]);
        }
    }

    /**
     * Returns true as soon as NotificationLite.IconCompatParcelizer reports true for an element
     * with this subscriber, so later elements are not visited. Returns false after every stored
     * element has been passed.
     */
    public final <U> boolean accept(StreamSubscriber<? super U> subscriber) {
        Object[] objArr = this.head;
        while (objArr != null) {
            for (int i = 0; i < this.chunkSize; i++) {
                T t = (T) objArr[i];
                if (t == null) {
                    break;
                }
                if (NotificationLite.IconCompatParcelizer(t, subscriber)) {
                    return true;
                }
            }
            objArr = (Object[]) objArr[this.chunkSize];
        }
        return false;
    }
}
