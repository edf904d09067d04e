/*
 * Has two separate roles. The static shareDocument exports a document, optionally through a
 * processor task, on a background scheduler and reports the resulting Uri or the error to the
 * controller on the Android main thread. An instance built with an EventStore and a ContextKey
 * acts as a SQL function: it reads up to the store's maximum number of events for that context and
 * attaches their payloads.
 */
package o;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.pspdfkit.document.processor.PdfProcessorTask;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.gg;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.ArrayList;

public final class SharingHelper implements EventStore.SqlFunction {
    private EventStore eventStore;
    private ContextKey contextKey;

    public SharingHelper() {
    }

    /**
     * Exports the document on a background scheduler and reports the result to the controller
     * on the main thread.
     */
    public static SharingController shareDocument(SharingController controller, Document document, SharingOptions options) {
        c.a(controller, "controller");
        c.b(controller.getContext(), "DocumentSharingController must have non-null context.");
        c.a(document, "document");
        // A processor task is built only when options exist and b.j().b() returns true; otherwise
        // the plain export path is taken.
        PdfProcessorTask processorTask = options != null && b.j().b() ? options.createProcessorTask(document) : null;
        // A non-empty documentName from options takes priority; otherwise gg.a derives a name from
        // the context and the document.
        String documentName = options != null && !TextUtils.isEmpty(options.documentName) ? options.documentName : gg.a(controller.getContext(), document);
        Single single;
        if (processorTask == null) {
            Context context = controller.getContext();
            c.a(context, "context");
            c.a(document, "document");
            // SharingFileHelper.prepare runs before the Single is built on both paths, and it runs
            // on the calling thread.
            SharingFileHelper.prepare(context);
            single = Single.fromCallable(() -> DocumentExporter.export(context, documentName, document));
        } else {
            Context context = controller.getContext();
            SharingProgressListener progressListener = new SharingProgressListener(controller);
            c.a(context, "context");
            c.a(document, "document");
            c.a(processorTask, "processorTask");
            SharingFileHelper.prepare(context);
            // Only this path reports progress, through a listener that is bound to the controller.
            single = Single.fromCallable(new ProcessedDocumentExporter(context, documentName, document, processorTask, progressListener));
        }
        Scheduler backgroundScheduler = b.q().b();
        ObjectHelper.requireNonNull(backgroundScheduler, "scheduler is null");
        // Written out the way Single.subscribeOn assembles itself: wrap the Single, then pass it
        // through the assembly hook if one is set.
        Single subscribedOn = new SingleSubscribeOn<>(single, backgroundScheduler);
        Function subscribeHook = PluginHooks.singleAssemblyHook;
        Single hookedSubscribedOn = subscribeHook != null
                ? (Single) PluginHooks.apply(subscribeHook, subscribedOn) : subscribedOn;
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        ObjectHelper.requireNonNull(mainScheduler, "scheduler is null");
        // Observed on the main thread, so onError and onSuccess below run there.
        Single observedOn = new SingleObserveOn<>(hookedSubscribedOn, mainScheduler);
        Function observeHook = PluginHooks.singleAssemblyHook;
        // The Disposable from subscribeWith is handed to the controller when sharing starts, so
        // the work can be cancelled.
        controller.onSharingStarted((Disposable) (observeHook != null
                ? (Single) PluginHooks.apply(observeHook, observedOn) : observedOn).subscribeWith(new SingleResultObserver() {
            @Override
            public final void onError(Throwable error) {
                controller.onSharingError();
            }

            @Override
            public final void onSuccess(Object result) {
                controller.onSharingFinished((Uri) result);
            }
        }));
        return controller;
    }

    public SharingHelper(EventStore eventStore, ContextKey contextKey) {
        this.eventStore = eventStore;
        this.contextKey = contextKey;
    }

    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = this.eventStore;
        ContextKey contextKey = this.contextKey;
        ArrayList<PersistedEvent> events = new ArrayList<>();
        // When no row matches the context, events stays empty but still goes through payload
        // loading.
        Long contextId = EventStore.findContextId((SQLiteDatabase) obj, contextKey);
        if (contextId != null) {
            // The row limit is the store's maximum event count, passed as a string; EventRowReader
            // adds each row to events.
            EventStore.forEachRow(((SQLiteDatabase) obj).query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, (String) null, (String) null, (String) null, String.valueOf(eventStore.limits.getMaxEvents())), new EventRowReader(eventStore, events, contextKey));
        }
        return EventStore.attachPayloads(events, EventStore.loadPayloads((SQLiteDatabase) obj, events));
    }
}
