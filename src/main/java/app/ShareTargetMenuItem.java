/*
 * A standard action menu entry, with id -1, that carries a SharingTarget together with its icon
 * and label.
 */
package app;

import android.graphics.drawable.Drawable;

import com.pspdfkit.framework.c;
import com.pspdfkit.ui.actionmenu.ActionMenuItem;

public final class ShareTargetMenuItem extends ActionMenuItem {

    final SharingTarget shareTarget;

    public ShareTargetMenuItem(SharingTarget shareTarget, Drawable drawable, String label) {
        super(-1, MenuItemType.STANDARD, drawable, label);
        c.a(shareTarget, "shareTarget");
        this.shareTarget = shareTarget;
    }

}
