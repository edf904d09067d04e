/*
 * Opens an Android asset as an InputStream through AssetManager for the AssetFetcher base class,
 * reports InputStream as its data class, and closes the stream it opened.
 */
package o;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class AssetInputStreamFetcher extends AssetFetcher {
    /**
     * Casts to InputStream, so this only accepts the kind of object that loadResource returns.
     */
    @Override
    protected final void close(Object data) throws IOException {
        ((InputStream) data).close();
    }

    public AssetInputStreamFetcher(AssetManager assetManager, String path) {
        super(assetManager, path);
    }

    @Override
    protected final Object loadResource(AssetManager assetManager, String path) throws IOException {
        // The AssetManager opens the path relative to the app's assets, and failures surface as
        // IOException.
        return assetManager.open(path);
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
