/*
 * Receives a value through the wk.b callback, casts it to EntryState and binds it to the stored
 * entry as its state.
 */
package app;

import com.pspdfkit.framework.wk;

public final class IgnoreUnknownListener implements wk.b {
   private AnnotationEntries.Entry entry;

   public IgnoreUnknownListener(AnnotationEntries.Entry entry) {
      this.entry = entry;
   }

   public final void a(wk source, Object value) {
      AnnotationEntries.Entry.bindState(this.entry, (EntryState)value);
   }
}
