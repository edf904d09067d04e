/*
 * Package-private callback with a single no-argument run method.
 */
package app;

interface PendingAction {
    void run();
}
