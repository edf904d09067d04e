/*
 * Deprecated base Target that stores the request it is given and leaves every lifecycle and load
 * callback empty, so subclasses override only what they need.
 */
package o;

import android.graphics.drawable.Drawable;

@Deprecated
public abstract class DrawableTarget<Z> implements Target<Z> {
    private Request request;
    
    @Override
    public void setRequest(final Request request) {
        this.request = request;
    }
    
    @Override
    public Request getRequest() {
        return this.request;
    }
    
    @Override
    public void onStart() {
    }
    
    @Override
    public void onStop() {
    }
    
    /**
     * Declared final, so subclasses cannot react to destruction here.
     */
    @Override
    public final void onDestroy() {
    }
    
    @Override
    public void onLoadStarted(final Drawable drawable) {
    }
    
    @Override
    public void onLoadFailed(final Drawable drawable) {
    }
    
    @Override
    public void onLoadCleared(final Drawable drawable) {
    }
}
