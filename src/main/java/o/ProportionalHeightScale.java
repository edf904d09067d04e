/*
 * Implements HeightScale as factor times the bounds' height. For example, factor 0.5 on a rect 40
 * high gives 20. Both equals and hashCode depend only on factor, so instances with the same factor
 * behave alike as keys.
 */
package o;

import android.graphics.RectF;

import java.util.Arrays;

public final class ProportionalHeightScale implements HeightScale
{
    private final float factor;
    
    public ProportionalHeightScale(final float factor) {
        this.factor = factor;
    }
    
    @Override
    public final float scale(final RectF rectF) {
        return this.factor * rectF.height();
    }
    
    @Override
    public final boolean equals(final Object o) {
        // Uses primitive float ==, so a NaN factor never equals another instance.
        return this == o || (o instanceof ProportionalHeightScale && this.factor == ((ProportionalHeightScale)o).factor);
    }
    
    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] { this.factor });
    }
}
