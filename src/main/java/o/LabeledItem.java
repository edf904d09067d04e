/*
 * Contract for an item with nullable title, subtitle, label and detail texts. Detail is read-only;
 * the other three have setters.
 */
package o;

import androidx.annotation.Nullable;

public interface LabeledItem {
  @Nullable
   String getDetail();

  @Nullable
   String getLabel();

  @Nullable
  String getSubtitle();

  @Nullable
  String getTitle();

   void setLabel(@Nullable String str);

   void setSubtitle(@Nullable String str);

  void setTitle(@Nullable String str);
}
