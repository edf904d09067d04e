/*
 * Contract for turning render values into a precomputed row info of type I, with an init method
 * that takes a nav document and a row render type.
 */
package app;

import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.models.navdoc.RowRenderType;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

public interface RowPreCalculator<I extends RowInfo> {

   I preCalculateRow(RenderValues values);

   void init(RenderableNavDoc navDoc, RowRenderType renderType);
}
