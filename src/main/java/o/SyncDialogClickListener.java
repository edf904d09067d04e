/*
 * Dialog click listener that captures an activity, a key and SyncParams when it is built. On any
 * button click it starts a sync on that activity with them. The pressed button's index is ignored.
 */
package o;

import android.content.DialogInterface;

import com.prirero.android.PrireRoActivity;
import com.prirero.android.fragments.sync.data.SyncParams;

public final class SyncDialogClickListener implements DialogInterface.OnClickListener {
    private PrireRoActivity activity;
    private String key;
    private SyncParams params;

    public SyncDialogClickListener(PrireRoActivity prireRoActivity, String str, SyncParams syncParams) {
        this.activity = prireRoActivity;
        this.key = str;
        this.params = syncParams;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.startSync(this.key, this.params);
    }
}
