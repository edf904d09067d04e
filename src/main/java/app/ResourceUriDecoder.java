/*
 * Decodes Uri sources whose scheme is android.resource. It loads a Drawable through the loader,
 * then converts it with the resource pool and the two requested ints.
 */
package app;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;

public final class ResourceUriDecoder implements SourceDecoder {
    private final DrawableLoader uriLoader;
    private final ResourcePool resources;

    @Override
    public final DecodedResource decode(Object ref, int paramInt1, int paramInt2, DecodeOptions state)
            throws IOException {
        Uri localUri = (Uri) ref;
        DecodedResource<Drawable> localResource = this.uriLoader.load(localUri);
        // A failed load returns null, so the converter is never called without a drawable.
        if (localResource == null) {
            return null;
        }

        Drawable drawable = localResource.get();
        return DrawableConverter.convert(this.resources, drawable, paramInt1, paramInt2);

    }

    @Override
    public final boolean handles(Object ref, DecodeOptions state)
            throws IOException {
        // The cast assumes every source offered here is a Uri; any other type throws
        // ClassCastException.
        return "android.resource".equals(((Uri) ref).getScheme());
    }

    public ResourceUriDecoder(DrawableLoader paramUriLoader, ResourcePool paramResources) {
        this.uriLoader = paramUriLoader;
        this.resources = paramResources;
    }
}
