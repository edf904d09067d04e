/*
 * Abstract contract for posting and removing runnables and for reporting whether something is
 * posted.
 */
package o;

public abstract class RunnablePoster {
    public abstract boolean isPosted();

    public abstract void post(Runnable runnable);

    public abstract void remove(Runnable runnable);
}
