/*
 * Callback that forwards a destination and its saved Bundle to the held activity's restoreState;
 * the instance argument is not used.
 */
package o;

import android.os.Bundle;

import com.prirero.android.PrireRoActivity;

public final class RestoreForwarder implements ComposableSingletons$AndroidPopup_androidKt$lambda_1$1.AudioAttributesCompatParcelizer {
    private PrireRoActivity activity;

    public RestoreForwarder(PrireRoActivity prireRoActivity) {
        this.activity = prireRoActivity;
    }

    @Override
    public final void IconCompatParcelizer(ComposableSingletons$AndroidPopup_androidKt$lambda_1$1 instance, PopupLayout$canCalculatePosition$2 navDestination, Bundle bundle) {
        // Both arguments pass through unchanged and in order.
        this.activity.restoreState(navDestination, bundle);
    }
}
