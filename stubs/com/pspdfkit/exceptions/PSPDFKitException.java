// Stand-in for the PDF SDK (com.pspdfkit), which is not served. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.exceptions;

public class PSPDFKitException extends RuntimeException {
    public PSPDFKitException(String message) { super(message); }
}
