/*
 * Applies a bitmap transformation to a drawable resource. The drawable is drawn into a bitmap
 * taken from Glide's bitmap pool, the wrapped transformation runs on that bitmap, and the result
 * is wrapped again as a lazily built drawable resource. Equality, hash code and the disk cache key
 * all come from the wrapped transformation alone, so two instances that differ only in isRequired
 * count as the same transformation.
 */
package o;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.security.MessageDigest;

public final class BitmapDrawableTransformation implements Transformation<Drawable>
{
    private final Transformation<Bitmap> wrapped;

    /**
     * When true, a drawable that cannot be turned into a bitmap raises IllegalArgumentException;
     * when false, the input resource is returned untouched.
     */
    private final boolean isRequired;

    public BitmapDrawableTransformation( final Transformation<Bitmap> wrapped, final boolean isRequired )
    {
        this.wrapped = wrapped;
        this.isRequired = isRequired;
    }

    @Override
    public final Resource<Drawable> transform( final Context context, final Resource<Drawable> resource, final int width, final int height )
    {
        final BitmapPool bitmapPool = com.bumptech.glide.Glide.IconCompatParcelizer( context ).IconCompatParcelizer;
        final Drawable drawable = resource.get();
        // convert is null when the drawable cannot be rendered as a bitmap.
        final Resource<Bitmap> convert = DrawableToBitmapConverter.convert( bitmapPool, drawable, width, height );
        if ( convert == null )
        {
            if ( !isRequired ) // If isRequired is false, return original
                return resource;
            final StringBuilder stringbuilder = new StringBuilder( "Unable to convert " );
            stringbuilder.append( drawable );
            stringbuilder.append( " to a Bitmap" );
            throw new IllegalArgumentException( stringbuilder.toString() );
        }
        final Resource<Bitmap> transform = wrapped.transform( context, convert, width, height );
        // When the wrapped transformation hands back the converted bitmap unchanged, that
        // temporary bitmap resource is recycled and the original drawable resource is returned, so
        // no new drawable wraps an identical image.
        if ( transform.equals( convert ) )
        {
            transform.recycle();
            return resource;
        }
        final Resources resources = context.getResources();
        if ( transform == null )
        {
            return null;
        }
        // The double cast only adapts generics; the resource holds a drawable built from the
        // transformed bitmap with the context's resources.
        return ( Resource<Drawable> ) ( Resource ) new LazyBitmapDrawableResource( resources, transform );
    }

    @Override
    public final boolean equals( final Object obj )
    {
        if ( obj instanceof BitmapDrawableTransformation )
        {
            final BitmapDrawableTransformation bitmapDrawableTransformations = ( BitmapDrawableTransformation )obj;
            return wrapped.equals( bitmapDrawableTransformations.wrapped );
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        return wrapped.hashCode();
    }

    @Override
    public final void updateDiskCacheKey( final MessageDigest messageDigest )
    {
        wrapped.updateDiskCacheKey( messageDigest );
    }
}
