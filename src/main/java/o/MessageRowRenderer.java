/*
 * Builds MessageRowInfo rows from RenderValues, filling body, time, status, an upper-cased level
 * and two colors. Both pre-calculation entry points share buildMessageRow, which starts from the
 * base class's row and then sets the message fields. The static fields hold the RenderValues keys
 * that are read; the status key is written inline.
 */
package o;

import android.graphics.Color;

import com.prirero.android.helpers.ThemeHelper;
import app.BaseRowPreCalculator;
import com.prirero.android.ui.inflaters.rowinfo.MessageRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

public final class MessageRowRenderer extends BaseRowPreCalculator<MessageRowInfo> {

    private static String keyCreationTime = "creation_formatted_time";
    private static String keyTime = "time";
    private static String keyLevelColor = "level_color";
    private static String keyLevel = "level";
    private static String keyBody = "body";
    private static String keyTextColor = "text_color";

    @Override
    public final RowInfo preCalculateRow(RenderValues fields) {
        return buildMessageRow(fields);
    }

    @Override
    public final MessageRowInfo preCalculateBaseRow(RenderValues fields) {
        return buildMessageRow(fields);
    }

    private MessageRowInfo buildMessageRow(RenderValues fields) {
        // Calls the base preCalculateBaseRow rather than this class's override, so the shared
        // builder does not recurse.
        MessageRowInfo rowInfo = super.preCalculateBaseRow(fields);
        rowInfo.body = renderString(fields, keyBody);
        // A preformatted creation time wins; the time key is rendered only when that value is
        // missing.
        rowInfo.time = fields.get(keyCreationTime) == null ? renderString(fields, keyTime) : fields.get(keyCreationTime).toString();
        rowInfo.status = renderString(fields, "status");

        Object levelObject = fields.get(keyLevel);
        // A missing level becomes an empty string, so toUpperCase never sees null; "warn" becomes
        // "WARN".
        String level = levelObject == null ? "" : levelObject.toString();
        rowInfo.level = level.toUpperCase();
        ThemeHelper levelThemeHelper = ThemeHelper.getInstance();
        Object levelColorObject = fields.get(keyLevelColor);
        // A missing color value is passed as an empty string, with Color.WHITE as the fallback
        // handed to parseColor; the text color below follows the same rule.
        rowInfo.levelColor = levelThemeHelper.parseColor((levelColorObject == null ? "" : levelColorObject.toString()), Color.WHITE);
        ThemeHelper textThemeHelper = ThemeHelper.getInstance();
        Object textColorObject = fields.get(keyTextColor);
        rowInfo.textColor = textThemeHelper.parseColor((textColorObject == null ? "" : textColorObject.toString()), Color.WHITE);

        return rowInfo;
    }

    @Override
    public final MessageRowInfo newRowInfo() {
        return new MessageRowInfo();
    }

    @Override
    public final RowInfo createInfoObject() {
        return new MessageRowInfo();
    }

}
