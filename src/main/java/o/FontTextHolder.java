/*
 * Keeps a TextPaint together with the font resource applied to it, and tells a weakly referenced
 * view to repaint when either changes. setFontResource loads the font synchronously, copies the
 * view's drawable state onto the paint and then starts an asynchronous load. The shared callback
 * marks needsRedraw and invalidates the view when loading fails or an asynchronous result arrives.
 */
package o;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public final class FontTextHolder {
    public boolean needsRedraw;
    public final TextPaint paint;
    public float textSize;
    /**
     * Weak, so the holder does not keep the view alive; every read checks for null.
     */
    WeakReference<StateView> viewRef;
    public FontResource fontResource;
    public final FontCallback fontCallback;

    public interface StateView {
        void invalidate();

        int[] getState();

        boolean onStateChange(int[] state);
    }

    public final void setFontResource(FontResource resource, Context context) {
        // Setting the same resource again, or null twice in a row, does nothing.
        if (this.fontResource != resource) {
            this.fontResource = resource;
            if (this.fontResource != null) {
                resource.loadFontSync(context, this.paint, this.fontCallback);
                StateView stateView = (StateView) this.viewRef.get();
                if (stateView != null) {
                    this.paint.drawableState = stateView.getState();
                }
                resource.loadFontAsync(context, this.paint, this.fontCallback);
                this.needsRedraw = true;
            }
            // Also runs when the resource is cleared to null, so the view repaints without the
            // font.
            StateView stateView2 = (StateView) this.viewRef.get();
            if (stateView2 != null) {
                stateView2.invalidate();
                stateView2.onStateChange(stateView2.getState());
            }
        }
    }

    public FontTextHolder(StateView stateView) {
        final FontTextHolder owner = this;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new TextPaint(1);
        this.fontCallback = new FontCallback() {
            @Override
            public final void onFontRetrievalFailed(int i) {
                owner.needsRedraw = true;
                StateView stateView = (StateView) owner.viewRef.get();
                if (stateView != null) {
                    stateView.invalidate();
                }
            }

            @Override
            public final void onFontRetrieved(Typeface typeface, boolean z) {
                // When the flag is true, nothing is marked and the view is not invalidated.
                if (!z) {
                    owner.needsRedraw = true;
                    StateView stateView = (StateView) owner.viewRef.get();
                    if (stateView != null) {
                        stateView.invalidate();
                    }
                }
            }
        };
        this.needsRedraw = true;
        this.viewRef = new WeakReference<>(null);
        this.viewRef = new WeakReference<>(stateView);
    }
}
