/*
 * Item listener that fetches the clicked row's item by position and passes it to the presenter as
 * a new recipient.
 */
package o;

import android.view.View;
import android.widget.AdapterView;

import com.prirero.android.models.Recipient;

public final class RecipientItemClickListener implements AdapterView.OnItemClickListener {
    private NewMessageNavPresenter picker;

    public RecipientItemClickListener(NewMessageNavPresenter picker) {
        this.picker = picker;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter's items must be Recipient objects; any other type throws ClassCastException
        // here.
        this.picker.addRecipient((Recipient) adapterView.getItemAtPosition(position));
    }
}
