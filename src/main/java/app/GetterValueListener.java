/*
 * Receives a value through the wk.b callback, casts it to AnnotationHolder and binds it to the
 * stored entry as its annotation.
 */
package app;

import com.pspdfkit.framework.wk;

public final class GetterValueListener implements wk.b {
   private AnnotationEntries.Entry entry;

   public GetterValueListener(AnnotationEntries.Entry entry) {
      this.entry = entry;
   }

   public final void a(wk source, Object value) {
      AnnotationEntries.Entry.bindAnnotation(this.entry, (AnnotationHolder)value);
   }
}
