/*
 * Runnable variant whose run method may throw a checked exception.
 */
package common;

public interface ThrowingRunnable {

    void run() throws Exception;

}
