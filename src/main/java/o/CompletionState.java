/*
 * Adds two public flags, complete and valid, to StateBase.
 */
package o;

public final class CompletionState extends StateBase {
    public boolean complete;
    public boolean valid;
}
