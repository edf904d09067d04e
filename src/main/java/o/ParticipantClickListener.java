/*
 * Click listener fixed to one participant and its adapter; each tap hands both to
 * ParticipantsAdapter.Companion.onParticipantClicked.
 */
package o;

import android.view.View;

import com.prirero.android.ui.virtualsessions.model.Participant;

public final class ParticipantClickListener implements View.OnClickListener {
    private ParticipantsAdapter owner;
    private Participant participant;

    public ParticipantClickListener(ParticipantsAdapter owner, Participant participant) {
        this.owner = owner;
        this.participant = participant;
    }

    @Override
    public final void onClick(View v) {
        // The clicked View is ignored; the participant captured at construction identifies the
        // row.
        ParticipantsAdapter.Companion.onParticipantClicked(this.owner, this.participant);
    }
}
