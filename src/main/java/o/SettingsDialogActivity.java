/*
 * Shows a dialog built from the settings-dialog data carried in the launching intent and hands its
 * outcome back as this activity's result. The positive button opens the system app-details screen
 * for this package with the stored intent flags, and that screen's result is passed back
 * unchanged. The negative button returns result 0 and finishes. The dialog is kept in a field so
 * onDestroy can dismiss it if it is still showing.
 */
package o;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import pub.devrel.easypermissions.AppSettingsDialog;

public class SettingsDialogActivity extends BaseActivity implements DialogInterface.OnClickListener {
    private AppAlertDialog alertDialog;
    private int flags;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppSettingsDialog settingsDialog = AppSettingsDialog.write(getIntent(), this);
        this.flags = settingsDialog.write;
        // A second value other than -1 is passed to the builder as an extra argument. Because the
        // dialog cannot be cancelled, only one of its two buttons can close it.
        AppAlertDialog dialog = (settingsDialog.MediaBrowserCompat$CustomActionResultReceiver != -1 ? new AppAlertDialog.Builder(settingsDialog.IconCompatParcelizer, settingsDialog.MediaBrowserCompat$CustomActionResultReceiver) : new AppAlertDialog.Builder(settingsDialog.IconCompatParcelizer)).setCancelable(false).setTitle(settingsDialog.AudioAttributesImplBaseParcelizer).setMessage(settingsDialog.RemoteActionCompatParcelizer).setPositiveButton(settingsDialog.read, this).setNegativeButton(settingsDialog.AudioAttributesCompatParcelizer, this).create();
        dialog.show();
        this.alertDialog = dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.alertDialog == null || !this.alertDialog.isShowing()) {
            return;
        }
        this.alertDialog.dismiss();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // -1 is the positive button (open the app's settings), -2 the negative one
        if (i == -1) {
            Intent addFlags = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", getPackageName(), null));
            addFlags.addFlags(this.flags);
            // The request code is not checked on return; onActivityResult forwards any result with
            // its data and finishes.
            startActivityForResult(addFlags, 7534);
        } else if (i != -2) {
            throw new IllegalStateException("Unknown button type: " + i);
        } else {
            setResult(0);
            finish();
        }
    }

    /**
     * Whatever the settings screen returns, including a cancel, becomes this activity's result.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        setResult(i2, intent);
        finish();
    }
}
