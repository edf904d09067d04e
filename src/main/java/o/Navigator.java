/*
 * Declares a contract for stepping forward, checking bounds, opening, closing, resetting and
 * comparing navigators.
 */
package o;

public interface Navigator
{
    void advance();
    
    boolean canGoBack();
    
    boolean canGoForward();
    
    void close();
    
    boolean isAtStart();
    
    boolean isSameAs(final Navigator other);
    
    void open();
    
    boolean reset();
}
