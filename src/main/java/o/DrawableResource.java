/*
 * Holds a non-null drawable as a resource. initialize prepares its bitmap for drawing ahead of
 * time, and get returns a fresh copy from the drawable's constant state when one exists, so
 * callers do not share mutable drawable state.
 */
package o;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Objects;

public abstract class DrawableResource<T extends Drawable> implements Resource, Initializable
{
    public final T drawable;

    public DrawableResource( final T drawable )
    {
        Objects.requireNonNull( drawable, "Argument must not be null" );
        this.drawable = drawable;
    }

    @Override
    public void initialize()
    {
        final T drawable = this.drawable;
        // Only bitmap drawables and GIF drawables have a bitmap to prepare; any other type is left
        // alone.
        if ( drawable instanceof BitmapDrawable )
        {
            ( ( BitmapDrawable )drawable ).getBitmap().prepareToDraw();
            return;
        }
        if ( drawable instanceof GifDrawable )
        {
            ( ( GifDrawable )drawable ).state.frameLoader.firstFrame.prepareToDraw();
        }
    }

    @Override
    public final Object get()
    {
        final Drawable.ConstantState constantState = this.drawable.getConstantState();
        if ( constantState == null )
        {
            // Without a constant state no copy can be made, so the held instance itself is
            // returned.
            return this.drawable;
        }
        return constantState.newDrawable();
    }
}
