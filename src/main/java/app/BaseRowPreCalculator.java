/*
 * Fills a base row info from render values: the base renderer's pre-calculation supplies the
 * object, then each text field is rendered from a fixed key. createInfoObject delegates to
 * newRowInfo, so a subclass that overrides newRowInfo chooses the concrete object that
 * preCalculateBaseRow casts and fills.
 */
package app;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;
import com.prirero.android.utils.image.ScaleMode;

import o.BaseRowRenderer;

public class BaseRowPreCalculator<I extends BaseRowInfo> extends BaseRowRenderer<RowInfo> {

   @Override
   protected RowInfo createInfoObject() {
      return this.newRowInfo();
   }

   @Override
   public RowInfo preCalculateRow(RenderValues values) {
      // Delegating here means a subclass that overrides preCalculateBaseRow also changes what
      // preCalculateRow returns.
      return this.preCalculateBaseRow(values);
   }

   public I preCalculateBaseRow(RenderValues values) {
      // The cast requires the base renderer's result to be a BaseRowInfo.
      BaseRowInfo info = (BaseRowInfo)super.preCalculateRow(values);
      info.title = this.renderString(values, "title");
      info.subtitle = this.renderString(values, "subtitle");
      info.badge = this.renderString(values, "badge");
      info.image = this.renderString(values, "img");
      info.placeholderImage = this.renderString(values, "placeholder_img");
      // The scale mode is parsed from the rendered text under key img_scale_mode rather than
      // stored as text.
      info.imageScaleMode = ScaleMode.fromString(this.renderString(values, "img_scale_mode"));
      info.backgroundImage = this.renderString(values, "background_img");
      return (I) info;
   }

   protected I newRowInfo() {
      return (I) new BaseRowInfo();
   }
}
