/*
 * Callback interface with one no-argument method, onDelayFinished, that returns nothing.
 */
package o;

public interface DelayFinishedListener {
    void onDelayFinished();
}
