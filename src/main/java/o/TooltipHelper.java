/*
 * Sets a view's tooltip text by calling the platform API on Android O and later and falling back
 * to TooltipCompat on older versions.
 */
package o;

import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.TooltipCompat;

public class TooltipHelper {

    public static void setTooltip(View view, CharSequence tooltipText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setTooltipText(tooltipText);
        } else {
            TooltipCompat.setTooltipText(view, tooltipText);
        }
    }
}
