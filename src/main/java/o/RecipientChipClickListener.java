package o;

import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.models.Recipient;

public final class RecipientChipClickListener implements View.OnClickListener {

    private RecipientSelection selection;
    private ViewGroup chipContainer;

    public RecipientChipClickListener(RecipientSelection selection, ViewGroup chipContainer) {
        this.selection = selection;
        this.chipContainer = chipContainer;
    }

    @Override
    public final void onClick(View view) {
        // The chip container's tag holds its Recipient.
        Recipient recipient = (Recipient) chipContainer.getTag();
        // Moves the recipient back to the available list, then removes its chip from the
        // container.
        selection.selectedRecipients.remove(recipient);
        selection.availableRecipients.add(recipient);
        selection.chipsHolder.chips.container.removeView(chipContainer);
    }
}
