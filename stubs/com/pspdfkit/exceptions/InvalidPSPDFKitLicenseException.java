// Stand-in for the PDF SDK (com.pspdfkit), which is not served: thrown where the licence refuses a
// feature. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.exceptions;

public class InvalidPSPDFKitLicenseException extends PSPDFKitException {
    public InvalidPSPDFKitLicenseException(String message) { super(message); }
}
