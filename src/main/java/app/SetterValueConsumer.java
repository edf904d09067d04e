/*
 * Casts each applied value to an entry and passes it, together with the index fixed at
 * construction, to EntryUpdates.updateEntry.
 */
package app;

import com.pspdfkit.framework.zf;

public final class SetterValueConsumer implements zf.a {
   private ThemeConfig target;
   private int index;

   public SetterValueConsumer(ThemeConfig target, int index) {
      this.target = target;
      this.index = index;
   }

   public final void apply(Object value) {
      EntryUpdates.updateEntry(this.index, (AnnotationEntries.Entry)value);
   }
}
