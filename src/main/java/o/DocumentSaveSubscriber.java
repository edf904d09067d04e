/*
 * Starts an asynchronous native processor run that writes the processed document to an
 * OutputStream. The constructor stores the task, the security options source and the stream, and
 * subscribe reads all three. It builds the native configuration and security options from the
 * task, then hands the delegate and the stream to NativeProcessor.asyncGenerateToDataSink.
 */
package o;

import com.pspdfkit.document.processor.PdfProcessorTask;
import com.pspdfkit.framework.fg;
import com.pspdfkit.framework.i8;
import com.pspdfkit.framework.jni.NativeDocumentSaveFlags;
import com.pspdfkit.framework.jni.NativeDocumentSaveOptions;
import com.pspdfkit.framework.jni.NativeDocumentSecurityOptions;
import com.pspdfkit.framework.jni.NativeProcessor;
import com.pspdfkit.framework.jni.NativeProcessorConfiguration;

import java.io.OutputStream;
import java.util.EnumSet;

public final class DocumentSaveSubscriber implements ProcessorSubscriber {
    private PdfProcessorTask task;
    private SecurityOptionsSource securityOptionsSource;
    private OutputStream outputStream;

    @Override
    public final void subscribe(ProcessorDelegate processorDelegate) {
        PdfProcessorTask pdfProcessorTask = this.task;
        SecurityOptionsSource securityOptionsSource = this.securityOptionsSource;
        OutputStream outputStream = this.outputStream;
        NativeProcessorConfiguration nativeProcessorConfiguration = pdfProcessorTask.AudioAttributesCompatParcelizer();
        NativeDocumentSecurityOptions nativeDocumentSecurityOptions = i8.a(pdfProcessorTask.AudioAttributesCompatParcelizer, securityOptionsSource);
        // The save options pair the security options with an empty set of NativeDocumentSaveFlags,
        // so no save flags are requested.
        NativeProcessor.asyncGenerateToDataSink(nativeProcessorConfiguration, i8.a(processorDelegate), new NativeDocumentSaveOptions(nativeDocumentSecurityOptions, EnumSet.noneOf(NativeDocumentSaveFlags.class)), new fg(outputStream));
    }

    /**
     * Nothing is checked here, so a null task only fails later, when subscribe calls a method on
     * it.
     */
    public DocumentSaveSubscriber(PdfProcessorTask pdfProcessorTask, SecurityOptionsSource securityOptionsSource, OutputStream outputStream) {
        this.task = pdfProcessorTask;
        this.securityOptionsSource = securityOptionsSource;
        this.outputStream = outputStream;
    }
}
