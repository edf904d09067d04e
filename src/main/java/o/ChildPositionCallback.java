/*
 * Callback with two boolean hooks, one for padding state, one for exceptions.
 */
package o;

interface ChildPositionCallback
{
    boolean onClipToPadding(final ClipToPaddingState state);
    
    boolean onException(final Exception exception);
}
