/*
 * Cloneable options type whose methods return superclass results cast back to ImageRequestOptions,
 * so chained calls keep this type.
 */
package o;

public final class ImageRequestOptions extends NewListPresenter implements Cloneable
{
    public final ImageRequestOptions applyOptions(final ImageRequestBase<?> imageRequestBase) {
        // The cast holds only if the superclass apply returns an ImageRequestOptions.
        return (ImageRequestOptions)super.apply(imageRequestBase);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Cloning goes through the superclass copy rather than Object.clone.
        return (ImageRequestOptions)super.copy();
    }
}
