package com.pspdfkit.framework;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.pspdfkit.document.processor.PdfProcessorTask;

import common.SourceDocument;

/**
 * {@link android.print.PrintDocumentAdapter} for print operations of PDF documents.
 */
public class PdfPrintAdapter extends PrintDocumentAdapter {

    /**
     * Callback for when print finished.
     */
    public interface OnPrintFinishedListener {
        /**
         * called when print is finished.
         */
        void onPrintFinished();
    }

    private final OnPrintFinishedListener finishListener;
    /**
     * Layout work is delegated to this helper. Its state is also read when pages are written.
     */
    private final ab printAdapter;

    /**
     * Creates a new print document adapter instance for printing a PDF document.
     *
     * @param context          a context to communicate with system and UI
     * @param pdfContext       context from pspdfkit.
     * @param pdfDocument      document which should be printed out
     * @param task             nullable processor task with appended modifications to the original data
     * @param finishedListener invoked when printing is finished
     */
    public PdfPrintAdapter(final Context context, final ha pdfContext,
                    final SourceDocument pdfDocument, final PdfProcessorTask task,
                    final OnPrintFinishedListener finishedListener) {
        this.finishListener = finishedListener;
        printAdapter = new ab(context, pdfContext, pdfDocument, task);
    }

    @Override
    public void onFinish() {
        // The listener is optional and runs after the framework's own finish handling.
        super.onFinish();
        if (finishListener != null) {
            finishListener.onPrintFinished();
        }
    }

    @Override
    public void onLayout(final PrintAttributes oldAttributes, final PrintAttributes newAttributes,
                    final CancellationSignal cancellationSignal, final LayoutResultCallback callback,
                    final Bundle metadata) {
        // The system callback is wrapped so that results reported by the helper reach the print
        // framework.
        printAdapter.a(oldAttributes, newAttributes, cancellationSignal,
                        new LayoutResultAdapter(callback), metadata);
    }

    @Override
    public void onWrite(final PageRange[] pageRanges, final ParcelFileDescriptor destination,
                    final CancellationSignal cancellationSignal, final WriteResultCallback callback) {
        // When the helper gives null here, no writer is built. The system is told the write
        // failed, with no error message.
        if (printAdapter.a() == null) {
            callback.onWriteFailed(null);
            return;
        }
        // A new writer is created for every write request, from the helper's state at that moment.
        ya pageWriter = new ya(printAdapter.b(), printAdapter.d(), printAdapter.a(),
                        printAdapter.e());
        pageWriter.a(pageRanges, destination, cancellationSignal, callback);
    }

    /**
     * Forwards layout results to the system's layout callback.
     */
    static class LayoutResultAdapter implements ab.b {

        private final PrintDocumentAdapter.LayoutResultCallback callback;

        public LayoutResultAdapter(final PrintDocumentAdapter.LayoutResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void a(final String title, final int printPageCount, final boolean changed) {
            // The page count comes from the layout pass. The title is also the name the print
            // framework shows for the job.
            final PrintDocumentInfo info = new PrintDocumentInfo.Builder(title)
                            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                            .setPageCount(printPageCount)
                            .build();

            // The changed flag tells the print framework whether the earlier output is still valid
            // or a new write is needed.
            callback.onLayoutFinished(info, changed);
        }

        @Override
        public void a(final CharSequence error) {
            callback.onLayoutFailed(error);
        }

        @Override
        public void a() {
            callback.onLayoutCancelled();
        }
    }
}
