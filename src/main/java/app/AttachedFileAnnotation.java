/*
 * Models a file-type annotation on a page. When a resource path is given, it is wrapped in a q3
 * and registered with the internal annotation state, and getResourceData later reads the attached
 * file through that same q3. The annotation keeps a fixed size and cannot be resized.
 */
package app;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.q3;
import com.pspdfkit.framework.y8;

public class AttachedFileAnnotation extends AnnotationBase {
   private q3 resource;

   public AttachedFileAnnotation(y8 page, String resourcePath, NativeAnnotation nativeAnnotation) {
      super(page, nativeAnnotation);
      // With a null path no resource is created, so getResourceData returns null.
      if (resourcePath != null) {
         this.resource = new q3(this, resourcePath);
         this.internal.setAnnotationResource(this.resource);
      }

   }

   public final AttachedFile getResourceData() {
      // Locks on the annotation itself while reading the resource field.
      synchronized(this) {
         return this.resource != null ? this.resource.g() : null;
      }
   }

   @Override
   public final AnnotationType getType() {
      return AnnotationType.FILE;
   }

   @Override
   public final boolean isFixedSize() {
      return true;
   }

   @Override
   public final void onBoundsChanged(RectF oldBounds, RectF newBounds) {
   }

   @Override
   public final boolean isResizable() {
      return false;
   }
}
