/*
 * Holds one form option's value and label, copied from a native option at construction, with
 * equality, hashing and a text form built over both strings.
 */
package o;

import com.pspdfkit.framework.a;
import com.pspdfkit.framework.jni.NativeFormOption;

public final class FormOption {
   private final String value;
   public final String label;

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof FormOption)) {
         return false;
      } else {
         FormOption option = (FormOption)other;
         // Two options are equal only when both value and label match, and a null value or label
         // on this side would throw here.
         return !this.value.equals(option.value)?false:this.label.equals(option.label);
      }
   }

   @Override
   public final int hashCode() {
      int valueHash = this.value.hashCode();
      // Example: a value hash of 2 and a label hash of 5 give 2 * 31 + 5 = 67, and large hashes
      // wrap as ordinary int arithmetic.
      return valueHash * 31 + this.label.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = a.a(a.a("FormOption{value='"), this.value, '\'', ", label='");
      return builder.append(this.label).append('\'').append('}').toString();
   }

   FormOption(NativeFormOption option) {
      this.value = option.getValue();
      this.label = option.getLabel();
   }
}
