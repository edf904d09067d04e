// Stand-in for the PDF SDK (com.pspdfkit, here under the name the app imports), which is not served: where
// a document is read from. See stubs/com/pspdfkit/README.md.
package internal;

import com.pspdfkit.document.providers.ContentResolverDataProvider;

public class UriDocumentSource {
    private final ContentResolverDataProvider dataProvider;

    public UriDocumentSource(ContentResolverDataProvider dataProvider) { this.dataProvider = dataProvider; }

    public ContentResolverDataProvider getDataProvider() { return dataProvider; }
}
