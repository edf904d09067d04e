/*
 * Holds one DocumentDescriptor in a final field. The constructor passes it, with its parameter
 * name, to c.a before storing it.
 */
package o;

import androidx.annotation.NonNull;

import com.pspdfkit.framework.c;
import com.pspdfkit.ui.DocumentDescriptor;

public class DocumentDescriptorHolder {
  @NonNull public final DocumentDescriptor descriptor;

  public DocumentDescriptorHolder(@NonNull DocumentDescriptor documentDescriptor) {
    c.a(documentDescriptor, "documentDescriptor");
    descriptor = documentDescriptor;
  }
}
