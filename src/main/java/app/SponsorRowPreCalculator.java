/*
 * Extends the base row pre-calculation for sponsor rows: both entry points build a SponsorRowInfo
 * by letting the base class fill the common fields, then add an upper-cased level and two colours
 * parsed through the theme helper. Both factory methods return SponsorRowInfo, which the cast in
 * buildRowInfo depends on.
 */
package app;

import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.ui.inflaters.rowinfo.SponsorRowInfo;
import com.prirero.android.utils.RenderValues;

public final class SponsorRowPreCalculator extends BaseRowPreCalculator {

   private static String BODY = "body";
   private static String TIME = "time";
   private static String CREATION_TIME = "creation_formatted_time";
   private static String TEXT_COLOR = "text_color";
   private static String LEVEL_COLOR = "level_color";
   private static String LEVEL = "level";


   @Override
   public final RowInfo preCalculateRow(RenderValues values) {
      // Both overrides share buildRowInfo, so either entry point yields the same sponsor info.
      SponsorRowInfo info = this.buildRowInfo(values);
      return info;
   }

   @Override
   public final BaseRowInfo preCalculateBaseRow(RenderValues values) {
      SponsorRowInfo info = this.buildRowInfo(values);
      return info;
   }

   private SponsorRowInfo buildRowInfo(RenderValues values) {
      // This cast holds only because newRowInfo and createInfoObject below create SponsorRowInfo.
      SponsorRowInfo info = (SponsorRowInfo)super.preCalculateBaseRow(values);
      renderString(values, BODY);
      if(values.get(CREATION_TIME) == null) {
         renderString(values, TIME);
      } else {
         values.get(CREATION_TIME);
      }

      renderString(values, "status");
      // A missing level becomes an empty string; other values go through toString, so 3 gives "3"
      // and "gold" ends up as "GOLD".
      Object level = values.get(LEVEL);
      if(level == null) {
         level = "";
      } else {
         level = level.toString();
      }

      // Upper-casing uses the device's default locale.
      info.level = ((String)level).toUpperCase();
      ThemeHelper levelThemeHelper = ThemeHelper.getInstance();
      Object levelColorValue = values.get(LEVEL_COLOR);
      String levelColor;
      if(levelColorValue == null) {
         levelColor = "";
      } else {
         levelColor = levelColorValue.toString();
      }

      // A missing key passes an empty string to parseColor, with -1 given as its fallback
      // argument; the text colour below is handled the same way.
      info.levelColor = levelThemeHelper.parseColor(levelColor, -1);
      ThemeHelper textThemeHelper = ThemeHelper.getInstance();
      Object textColorValue = values.get(TEXT_COLOR);
      String textColor;
      if(textColorValue == null) {
         textColor = "";
      } else {
         textColor = textColorValue.toString();
      }

      info.textColor = textThemeHelper.parseColor(textColor, -1);
      return info;
   }

   @Override
   public final BaseRowInfo newRowInfo() {
      SponsorRowInfo info = new SponsorRowInfo();
      return info;
   }

   @Override
   public final RowInfo createInfoObject() {
      SponsorRowInfo info = new SponsorRowInfo();
      return info;
   }
}
