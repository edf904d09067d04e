// Stand-in for the PDF SDK (com.pspdfkit), which is not served: options of a save. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.document;

public class DocumentSaveOptions {
}
