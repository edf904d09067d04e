/*
 * Builds a picker list of border style options, each shown with a preview drawing, and passes the
 * option the user picks to an optional listener.
 */
package o;

import android.content.Context;

import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.m2;
import com.pspdfkit.framework.nk;
import com.pspdfkit.framework.ok;
import com.pspdfkit.framework.uf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BorderStyleAdapter extends ok {
   private BorderStyleAdapter.BorderStyleListener listener;

   public BorderStyleAdapter(Context context, String title, List<BorderStyleOption> styles, BorderStyleOption selectedStyle, BorderStyleAdapter.BorderStyleListener listener) {
      super(context, title, createItems(context, styles), selectedStyle);
      this.listener = listener;
   }

   /**
    * Each style yields one item, in list order, pairing a preview drawn with the shared color and
    * width with the style itself as the item's value. An empty list yields no items.
    */
   private static List<ok.b<BorderStyleOption>> createItems(Context context, List<BorderStyleOption> styles) {
      List items = new ArrayList();
      nk provider = nk.a(context);
      int borderWidth = uf.a(context, 1);
      int borderColor = provider.a();
      Iterator iterator = styles.iterator();

      while(iterator.hasNext()) {
         BorderStyleOption style = (BorderStyleOption)iterator.next();
         // Both line ends are NONE, so the preview shows only the border style.
         LineEndType lineStart = LineEndType.NONE;
         LineEndType lineEnd = LineEndType.NONE;
         items.add(new ok.b(new m2(context, borderColor, borderWidth, style, lineStart, lineEnd), style));
      }

      return items;
   }

   @Override
   public void onItemPicked(Object item) {
      BorderStyleOption style = (BorderStyleOption)item;
      BorderStyleAdapter.BorderStyleListener listener1 = this.listener;
      if (listener1 != null) {
         listener1.onBorderStylePicked(this, style);
      }

   }

   public interface BorderStyleListener {
      void onBorderStylePicked(BorderStyleAdapter adapter, BorderStyleOption style);
   }
}
