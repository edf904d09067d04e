/*
 * Turns native document-processor callbacks into Rx events and builds the native security options
 * used when saving. createProcessorDelegate forwards progress as Update items, reports
 * cancellation from the emitter's disposed state, and ends the stream with an error or a
 * completion. createSecurityOptions returns null when there is no context or nothing differs from
 * the open document, throws when the license lacks the document editor feature, and otherwise
 * copies password, permissions and PDF version from the save options.
 */
package com.pspdfkit.framework;

import com.pspdfkit.document.processor.PdfProcessorException;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.framework.jni.NativeDocumentPermissions;
import com.pspdfkit.framework.jni.NativeDocumentSecurityOptions;
import com.pspdfkit.framework.jni.NativePDFVersion;
import com.pspdfkit.framework.jni.NativeProcessorDelegate;
import com.pspdfkit.framework.jni.NativeProcessorErrorType;
import com.pspdfkit.utils.PdfLog;

import java.util.EnumSet;

import o.DocumentSaveOptions;
import o.ProcessorProgress;
import o.RxEmitter;

public class DocumentProcessorUtils {
    public static NativeProcessorDelegate createProcessorDelegate(final RxEmitter<? super ProcessorProgress.Update> emitter) {
        return new NativeProcessorDelegate() {
            @Override
            public void progress(int i, int i2) {
                emitter.onNext(new ProcessorProgress.Update(i, i2));
            }

            @Override
            public boolean isCanceled() {
                return emitter.isDisposed();
            }

            @Override
            public void error(NativeProcessorErrorType nativeProcessorErrorType, String str) {
                // Skips both the log entry and the error event after disposal, so a run canceled
                // by its subscriber does not surface as a failure.
                if (!emitter.isDisposed()) {
                    PdfLog.w("PSPDFKit.Processor", "Error while processing document [" + nativeProcessorErrorType.toString() + "] " + str);
                    emitter.onError(new PdfProcessorException(str));
                }
            }

            @Override
            public void completion(boolean z, String str) {
                // Completes whatever the flag and message say; in this delegate, failures reach
                // the subscriber only through error().
                emitter.onComplete();
            }
        };
    }

    public static NativeDocumentSecurityOptions createSecurityOptions(PdfContext pdfContext, DocumentSaveOptions saveOptions) {
        // saveOptions is dereferenced right after this check, so it must be non-null whenever a
        // context is given.
        if (pdfContext == null) {
            return null;
        }
        // Nothing to change when password, PDF version and permissions already match the document.
        if (EqualityUtils.areEqual(pdfContext.getPassword(), saveOptions.password)) {
            pdfContext.getPdfVersion();
            if (saveOptions.pdfVersion.minorVersion == pdfContext.getPdfVersion().minorVersion
                    && saveOptions.permissions.equals(pdfContext.getPermissions())) {
                return null;
            }
        }
        // Reached whenever the password, the minor PDF version or the permissions differ from
        // those of the current document.
        if (!ServiceLocator.getLicense().hasDocumentEditorFeature()) {
            throw new InvalidPSPDFKitLicenseException("Changing document password, permissions or PDF version requires document editor feature in your license!");
        }
        // The one save password is used as both the user and the owner password.
        String userPassword = saveOptions.password;
        String ownerPassword = saveOptions.password;
        int encryptionKeyLength = saveOptions.pdfVersion.getEncryptionKeyLength();
        EnumSet<NativeDocumentPermissions> permissions = RectConverter.toNativePermissions(saveOptions.permissions);
        // The major version is fixed at 1 and only the minor version comes from the save options,
        // which matches the comparison above that looks only at minorVersion.
        return new NativeDocumentSecurityOptions(userPassword, ownerPassword, encryptionKeyLength, permissions, new NativePDFVersion((byte) 1, (byte) saveOptions.pdfVersion.minorVersion), null);
    }
}
