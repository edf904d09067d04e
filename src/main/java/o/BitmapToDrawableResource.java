/*
 * Wraps a bitmap resource so callers get drawables. Size, release and preparation go straight to
 * the wrapped resource, while the stored Resources is used only when building each drawable.
 */
package o;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.Objects;

/**
 * Exposes a bitmap resource as a {@link BitmapDrawable}, delegating size, release and
 * preparation to the wrapped resource.
 */
public final class BitmapToDrawableResource implements TypedResource, Preparable {
    private final TypedResource<Bitmap> bitmapResource;
    private final Resources resources;

    public BitmapToDrawableResource(Resources resources, TypedResource<Bitmap> bitmapResource) {
        // A null Resources or bitmap resource throws NullPointerException here, so neither field
        // is ever null.
        Objects.requireNonNull(resources, "Argument must not be null");
        this.resources = resources;
        Objects.requireNonNull(bitmapResource, "Argument must not be null");
        this.bitmapResource = bitmapResource;
    }

    @Override
    public final int getSize() {
        return this.bitmapResource.getSize();
    }

    @Override
    public final void release() {
        this.bitmapResource.release();
    }

    @Override
    public final Object get() {
        // A new BitmapDrawable is made on every call around whatever the wrapped resource returns
        // at that moment.
        return new BitmapDrawable(resources, this.bitmapResource.get());
    }

    @Override
    public final Class<BitmapDrawable> getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public final void prepare() {
        TypedResource<Bitmap> resource = this.bitmapResource;
        // Preparation is optional: if the wrapped resource is not Preparable, this method does
        // nothing.
        if (resource instanceof Preparable) {
            ((Preparable) resource).prepare();
        }
    }
}
