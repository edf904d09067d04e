package o;

/**
 * Each callback returns a boolean result for the caller.
 */
interface ChildPositionCallback
{
    boolean onClipToPadding(final ClipToPaddingState p0);
    
    boolean onException(final Exception p0);
}
