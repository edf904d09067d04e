/*
 * Exports a PDF through a PdfProcessorTask into a temp file and returns a value that yields the
 * loaded result file. call() picks the file name, builds the processing chain with progress
 * reporting, pairs it with a deferred loader, and passes the result through an optional global
 * hook.
 */
package o;

import android.content.Context;
import android.text.TextUtils;

import com.pspdfkit.document.processor.PdfProcessorTask;
import com.pspdfkit.framework.a;
import com.pspdfkit.framework.gg;

import java.io.File;
import java.util.concurrent.Callable;

public final class ExportCallable implements Callable {

    private Context context;
    private String fileName;
    private setFillAlpha titleSource;
    private PdfProcessorTask task;
    private TempFiles.ProgressListener progressListener;

    @Override
    public final Object call() {
        // A non-empty fileName goes through a.a with ".pdf"; a null or empty one
        // (TextUtils.isEmpty treats both alike) falls back to the title from gg.a plus ".pdf".
        File file = TempFiles.createTempFile(context, !TextUtils.isEmpty(fileName) ? a.a(fileName, ".pdf")
                : (gg.a(context, titleSource) + ".pdf"));
        // Each emitted item reaches progressListener through ProgressConsumer, and ignoreElements
        // then discards the items themselves.
        _findSymbol2 processing = ProcessorFlowFactory.create(task, file).onBackpressureDrop().doOnNext(new ProgressConsumer(progressListener)).ignoreElements();
        // The lambda defers loading; the file is not read until resultSupplier is invoked.
        Callable resultSupplier = () -> ResultFileLoader.loadFile(context, file);
        calloc.RemoteActionCompatParcelizer(resultSupplier, "completionValueSupplier is null");
        getKeyType result = new indentArraysWith<>(processing, resultSupplier, null);
        // Runs the result through the global assembly hook when one is installed
        isThrowable assemblyHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.initViewTreeOwners;
        return assemblyHook != null
                ? (getKeyType) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(assemblyHook, result)
                : result;
    }

    /**
     * Only stores the arguments; no file is created or task started until call().
     */
    public ExportCallable(Context context, String fileName, setFillAlpha titleSource, PdfProcessorTask task, TempFiles.ProgressListener progressListener) {
        this.context = context;
        this.fileName = fileName;
        this.titleSource = titleSource;
        this.task = task;
        this.progressListener = progressListener;
    }

}
