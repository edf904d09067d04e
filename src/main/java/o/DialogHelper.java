/*
 * Keeps the dialog shown last in one field. showLoadingDialog shows a dialog that cannot be
 * cancelled, with a spinning indicator and a text label, and showAlert shows a message with an OK
 * button. showAlert dismisses a dialog that is still showing before it replaces it, but
 * showLoadingDialog overwrites the field without dismissing the old one.
 */
package o;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

public final class DialogHelper {
    public AppAlertDialog dialog;

    public final void showLoadingDialog(Context context, int i) {
        // A throwaway LinearLayout is passed as the parent with attachToRoot false, so the
        // layout's parameters are resolved without attaching the view to anything.
        View inflate = LayoutInflater.from(context).inflate(2131624255, new LinearLayout(context), false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.pspdf__alert_dialog_img);
        ((TextView) inflate.findViewById(R.id.pspdf__alert_dialog_label)).setText(i);
        SpinnerDrawable spinner = new SpinnerDrawable(context, imageView);
        spinner.ring.backgroundColor = -1;
        spinner.setAlpha(255);
        // Spinner color comes from the theme attribute
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(2130968815, typedValue, true);
        // A one-element colors array with the index at 0 keeps the ring in the single theme color.
        spinner.ring.colors = new int[]{typedValue.data};
        spinner.ring.colorIndex = 0;
        spinner.ring.colorIndex = 0;
        imageView.setImageDrawable(spinner);
        spinner.start();
        // Because it cannot be cancelled, the loading dialog stays up until code dismisses it, for
        // example when showAlert replaces it.
        AppAlertDialog created = new AppAlertDialog.Builder(context).setView(inflate).setCancelable(false).create();
        created.show();
        dialog = created;
    }

    public final void showAlert(Context context, int i) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AppAlertDialog created = new AppAlertDialog.Builder(context).setMessage(i).setPositiveButton(android.R.string.ok, (dialogInterface, which) -> dismissDialog(dialogInterface)).setCancelable(true).create();
        created.show();
        dialog = created;
    }

    /**
     * The OK button's click handler; it only dismisses the dialog that was clicked.
     */
    public static void dismissDialog(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
