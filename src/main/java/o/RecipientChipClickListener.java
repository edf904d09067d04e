/*
 * Removes a recipient chip when it is clicked: the recipient leaves the selection, goes back into
 * the recipient adapter, and its chip view leaves the recipient field.
 */
package o;

import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.models.Recipient;

public final class RecipientChipClickListener implements View.OnClickListener {
    private NewMessageNavPresenter selection;
    private ViewGroup chipContainer;

    public RecipientChipClickListener(NewMessageNavPresenter selection, ViewGroup chipContainer) {
        this.selection = selection;
        this.chipContainer = chipContainer;
    }

    @Override
    public final void onClick(View view) {
        // The chip container's tag must hold the Recipient; any other tag type throws
        // ClassCastException.
        Recipient recipient = (Recipient) chipContainer.getTag();
        selection.getSelectedRecipients().remove(recipient);
        selection.recipientAdapter.add(recipient);
        selection.getViews().getRecipientField().container.removeView(chipContainer);
    }
}
