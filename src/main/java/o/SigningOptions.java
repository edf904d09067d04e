/*
 * Holds signing inputs, with a builder that requires a form field and a destination stream. The
 * public constructor delegates to a private one, which passes c.a a condition that is false
 * exactly when both signature contents and biometric data are given, with a message stating they
 * can't be used together.
 */
package o;

import androidx.annotation.Nullable;

import com.pspdfkit.framework.c;
import com.pspdfkit.signatures.BiometricSignatureData;
import com.pspdfkit.signatures.SignatureAppearance;
import com.pspdfkit.signatures.SignatureMetadata;

import java.io.OutputStream;

public class SigningOptions {

    public SigningOptions(@Nullable SignatureField signatureFormField,
                          @Nullable OutputStream destination,
                          @Nullable BiometricSignatureData biometricSignatureData,
                          @Nullable SignatureAppearance signatureAppearance,
                          @Nullable SignatureMetadata signatureMetadata,
                          @Nullable SignatureContents signatureContents, @Nullable Integer timeout)
    {
        this(biometricSignatureData, signatureContents);
    }

    private SigningOptions(@Nullable BiometricSignatureData biometricSignatureData,
                           @Nullable SignatureContents signatureContents)
    {
        c.a(signatureContents == null || biometricSignatureData == null,
                "signatureContents and biometricSignatureData can't be used together.");
    }

    /**
     * Builder whose optional values are public fields, set directly after construction and null
     * until assigned.
     */
    public static final class Builder
    {
        public SignatureAppearance signatureAppearance;
        public SignatureMetadata signatureMetadata;
        public SignatureContents signatureContents;
        public Integer timeout;
        public BiometricSignatureData biometricSignatureData;
        public final SignatureField signatureFormField;
        public final OutputStream destination;

        public Builder(SignatureField signatureFormField, OutputStream destination)
        {
            // Both required values are passed to c.a with their names before being stored in final
            // fields.
            c.a(signatureFormField, "signatureFormField");
            c.a(destination, "destination");
            this.signatureFormField = signatureFormField;
            this.destination = destination;
        }
    }
}
