/*
 * Signature form field that builds its DigitalSignatureInfo once, at construction, from the
 * document, element index and native field. getFormElements narrows the inherited list so callers
 * get signature elements without casting.
 */
package o;

import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.jni.NativeFormField;
import com.pspdfkit.signatures.DigitalSignatureInfo;

import java.util.List;

public class SignatureField extends FormFieldBase {

    public DigitalSignatureInfo signatureInfo;

    SignatureField(ha document, int formElementIndex, NativeFormField nativeFormField) {
        super(formElementIndex, nativeFormField);
        signatureInfo = new DigitalSignatureInfo(document, formElementIndex, nativeFormField);
    }

    @Override
    public final List<? extends SignatureElement> getFormElements() {
        return (List<? extends SignatureElement>) super.getFormElements();
    }
}
