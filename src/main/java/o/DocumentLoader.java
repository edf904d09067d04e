/*
 * Loads a document from a list of inputs by building a deferred result, mapping it through
 * ResultMapper and blocking on it. createObservable reads useCache and options each time it is
 * called, and loadDocument calls it and then waits for the result.
 */
package o;

import android.content.Context;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.f7;
import com.pspdfkit.framework.x6;

import java.io.IOException;
import java.util.List;

public final class DocumentLoader {
    public boolean useCache = true;
    private final Context context;
    private final List<DocumentInput> documentSources;
    private f7 options;

    public DocumentLoader(Context context, List<DocumentInput> documentSources) {
        c.a(context, "context");
        c.a((Object)documentSources, "documentSources");
        this.context = context;
        this.documentSources = documentSources;
    }

    public final PendingResult<LoadedDocument> createObservable() {

        // Falls back to a freshly built default when options is null.
        PendingResult source = x6.a(this.context, this.documentSources, this.options != null ? this.options : new f7.b().a(), this.useCache);
        ResultMapper mapper = ResultMapper.INSTANCE;
        NullChecks.requireNonNull(mapper, "mapper is null");
        PendingResult read = new MappedResult<>(source, mapper);
        // Apply the global assembly hook, if one is installed.
        ResultHook hook = ResultHooks.assemblyHook;

        return (PendingResult)(hook != null ? ResultHooks.onAssembly(hook, read) : read);
    }

    public final LoadedDocument loadDocument() throws IOException {
        try {
            return (LoadedDocument)this.createObservable().await();
        } catch (RuntimeException e) {
            // Unwraps an IOException carried as the cause so callers see the checked exception;
            // any other runtime failure is rethrown unchanged.
            if (e.getCause() instanceof IOException) {
                throw (IOException)e.getCause();
            } else {
                throw e;
            }
        }
    }
}
