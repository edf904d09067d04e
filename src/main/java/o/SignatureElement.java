/*
 * Form element for a signature field: it reports the SIGNATURE type, exposes its SignatureField,
 * finds a drawn ink signature lying over the widget, and gives digital signature details. The two
 * digital signature methods call b.j().c() first; when it returns false they throw
 * InvalidPSPDFKitLicenseException instead of returning. The ink lookup returns null, not an
 * exception, when the document, an overlapping id or an ink annotation is missing.
 */
package o;

import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.forms.FormType;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.ha;
import com.pspdfkit.signatures.DigitalSignatureInfo;

import java.util.ArrayList;

public class SignatureElement extends FormElementBase {
    SignatureElement(SignatureField dataSource, FormWidget pdfFormElementContainer) {
        super(dataSource, pdfFormElementContainer);
    }

    @Override
    public final FormType getType() {
        return FormType.SIGNATURE;
    }

    // Returns the first ink annotation overlapping this signature field, if any.
    public final InkSignature getSignatureAnnotation() {
        // Without an internal document nothing can be queried, so null is returned.
        ha internalDocument = widget.internal.getInternalDocument();
        if (internalDocument == null) {
            return null;
        }
        // The native field returns ids of ink annotations that overlap this widget; an empty
        // result means there is no drawn signature.
        ArrayList<Integer> overlappingInkSignatureIds = ((SignatureField) super.getFormField()).internal.getNativeFormField().getOverlappingInkSignatureIds(widget.properties.a(0, Integer.MIN_VALUE).intValue());
        if (overlappingInkSignatureIds.isEmpty()) {
            return null;
        }
        // Only the first overlapping id is tried; if that annotation is not an InkSignature, null
        // is returned even if a later id would match.
        PdfAnnotation annotation = internalDocument.getAnnotationProvider().getAnnotation(widget.properties.a(1, Integer.MIN_VALUE).intValue(), overlappingInkSignatureIds.get(0).intValue());
        if (annotation instanceof InkSignature) {
            return (InkSignature) annotation;
        }
        return null;
    }

    public final SignatureField getDataSource() {
        return (SignatureField) super.getFormField();
    }

    /**
     * Returns the info object built once in the SignatureField constructor.
     */
    public final DigitalSignatureInfo getDigitalSignatureInfo() {
        SignatureField dataSource = (SignatureField) super.getFormField();
        if (b.j().c()) {
            return dataSource.signatureInfo;
        }
        throw new InvalidPSPDFKitLicenseException("Retrieving digital signature information of a form field requires the digital signature feature in your license.");
    }

    public final boolean hasDigitalSignature() {
        SignatureField dataSource = (SignatureField) super.getFormField();
        if (b.j().c()) {
            // Counts as signed only when IconCompatParcelizer holds at least one byte; null or
            // empty means no digital signature.
            byte[] bArr = dataSource.signatureInfo.IconCompatParcelizer;
            return bArr != null && bArr.length > 0;
        }
        throw new InvalidPSPDFKitLicenseException("Retrieving digital signature information of a form field requires the digital signature feature in your license.");
    }
}
