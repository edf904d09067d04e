/*
 * Accepts any source and opens it as a File through FileDataFetcher.
 */
package o;

import java.io.File;
import java.io.IOException;

public final class FileModelLoader implements dispatchFragmentsOnCreateView {

    @Override
    public final boolean AudioAttributesCompatParcelizer(Object source, markState options) throws IOException {
        // Every source is accepted, whatever options hold.
        return true;
    }

    @Override
    public final startUpdate AudioAttributesCompatParcelizer(Object source, int width, int height, markState options) throws IOException {
        // The source is cast to File, so a source of any other type throws ClassCastException
        // here.
        return new FileDataFetcher((File) source);
    }

}
