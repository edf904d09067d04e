/*
 * Backs a card view with a rounded background drawable plus the view's own elevation and outline
 * clipping. Radius, colour and padding flags live in the getVerticalMargins drawable that the
 * setup overload installs as the host background. Every other method reaches that drawable through
 * getDelegate, so setup must run first. Changes update the drawable, recompute it, invalidate it,
 * and then refresh the host's shadow padding.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.view.View;

public class CardViewApi21 implements getHorizontalMargins
{
    /**
     * Builds the drawable from the colour list and radius n, then clips the view to its outline so
     * content follows the rounded shape. Sets elevation n2 and stores max through the padding
     * path, so shadow padding is correct from the start.
     */
    @Override
    public void RemoteActionCompatParcelizer(final CardViewHost cardViewHost, final Context context, final ColorStateList list, final float n, final float n2, final float max) {
        cardViewHost.setCardBackground(new getVerticalMargins(list, n));
        final View cardView = cardViewHost.getCardView();
        cardView.setClipToOutline(true);
        cardView.setElevation(n2);
        this.IconCompatParcelizer(cardViewHost, max);
    }
    
    @Override
    public float RemoteActionCompatParcelizer(final CardViewHost cardViewHost) {
        return this.getDelegate(cardViewHost).RemoteActionCompatParcelizer;
    }
    
    @Override
    public void write() {
    }
    
    @Override
    public void RemoteActionCompatParcelizer(final CardViewHost cardViewHost, final float radius) {
        final getVerticalMargins delegate = this.getDelegate(cardViewHost);
        // Skips work when the radius is unchanged; the new value is stored before write runs so
        // the recompute sees it.
        if (radius != delegate.IconCompatParcelizer) {
            delegate.IconCompatParcelizer = radius;
            delegate.write((Rect) null);
            delegate.invalidateSelf();
        }
    }
    
    @Override
    public void IconCompatParcelizer(final CardViewHost cardViewHost, final float radius) {
        final getVerticalMargins delegate = this.getDelegate(cardViewHost);
        final boolean useCompatPadding = cardViewHost.getUseCompatPadding();
        final boolean preventCornerOverlap = cardViewHost.getPreventCornerOverlap();
        // All three inputs are compared, so a host flag change alone rebuilds the drawable even
        // when the value is the same.
        if (radius != delegate.RemoteActionCompatParcelizer || delegate.AudioAttributesCompatParcelizer != useCompatPadding || delegate.read != preventCornerOverlap) {
            delegate.RemoteActionCompatParcelizer = radius;
            delegate.AudioAttributesCompatParcelizer = useCompatPadding;
            delegate.read = preventCornerOverlap;
            delegate.write((Rect) null);
            delegate.invalidateSelf();
        }
        // Sits outside the if, so host padding is refreshed on each call even when the drawable is
        // untouched.
        this.MediaBrowserCompat$CustomActionResultReceiver(cardViewHost);
    }
    
    /**
     * Re-applies the stored value so changed host flags reach the drawable and the padding;
     * AudioAttributesImplApi26Parcelizer does the same.
     */
    @Override
    public void AudioAttributesImplBaseParcelizer(final CardViewHost cardViewHost) {
        this.IconCompatParcelizer(cardViewHost, this.RemoteActionCompatParcelizer(cardViewHost));
    }
    
    @Override
    public float write(final CardViewHost cardViewHost) {
        return this.AudioAttributesImplApi21Parcelizer(cardViewHost) * 2.0f;
    }
    
    @Override
    public float AudioAttributesCompatParcelizer(final CardViewHost cardViewHost) {
        return this.AudioAttributesImplApi21Parcelizer(cardViewHost) * 2.0f;
    }
    
    @Override
    public float AudioAttributesImplApi21Parcelizer(final CardViewHost cardViewHost) {
        return this.getDelegate(cardViewHost).IconCompatParcelizer;
    }
    
    @Override
    public void AudioAttributesImplApi26Parcelizer(final CardViewHost cardViewHost) {
        this.IconCompatParcelizer(cardViewHost, this.RemoteActionCompatParcelizer(cardViewHost));
    }
    
    @Override
    public void read(final CardViewHost cardViewHost, final float elevation) {
        cardViewHost.getCardView().setElevation(elevation);
    }
    
    @Override
    public float read(final CardViewHost cardViewHost) {
        return cardViewHost.getCardView().getElevation();
    }
    
    @Override
    public void IconCompatParcelizer(final CardViewHost cardViewHost, final ColorStateList backgroundColor) {
        final getVerticalMargins delegate = this.getDelegate(cardViewHost);
        delegate.write(backgroundColor);
        delegate.invalidateSelf();
    }
    
    @Override
    public ColorStateList IconCompatParcelizer(final CardViewHost cardViewHost) {
        return this.getDelegate(cardViewHost).write;
    }
    
    @Override
    public void MediaBrowserCompat$CustomActionResultReceiver(final CardViewHost cardViewHost) {
        if (!cardViewHost.getUseCompatPadding()) {
            cardViewHost.setShadowPadding(0, 0, 0, 0);
            return;
        }
        final float maxElevation = this.RemoteActionCompatParcelizer(cardViewHost);
        final float radius = this.AudioAttributesImplApi21Parcelizer(cardViewHost);
        // Rounded up so integer padding never falls below the computed size: helper results of 4.2
        // and 6.0 give padding 5, 6, 5, 6.
        final int horizontal = (int)Math.ceil(getChildTop.IconCompatParcelizer(maxElevation, radius, cardViewHost.getPreventCornerOverlap()));
        final int vertical = (int)Math.ceil(getChildTop.AudioAttributesCompatParcelizer(maxElevation, radius, cardViewHost.getPreventCornerOverlap()));
        cardViewHost.setShadowPadding(horizontal, vertical, horizontal, vertical);
    }
    
    /**
     * Assumes the background is the drawable installed at setup; any other background makes this
     * cast throw ClassCastException.
     */
    private getVerticalMargins getDelegate(final CardViewHost cardViewHost) {
        return (getVerticalMargins)cardViewHost.getCardBackground();
    }
}
