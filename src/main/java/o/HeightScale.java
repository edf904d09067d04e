/*
 * Contract turning a rectangle's bounds into one derived float.
 */
package o;

import android.graphics.RectF;

public interface HeightScale
{
    float scale(final RectF bounds);
}
