package o

import com.prirero.android.modules.meeting.data.MeetingNavDoc
import common.NewMeetingPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

/**
 * Loads the participant rows configured on the meeting's nav doc and hands the first result to
 * the presenter, with docKey (the active person, who is left out of the list).
 */
class NavDocSourceLoader(private val presenter: NewMeetingPresenter, private val docKey: String) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Throws if navDoc is null. With no source loader it returns without calling the
        // presenter.
        val sourceLoader = (presenter.navDoc!! as MeetingNavDoc).participants.sourceLoader ?: return

        // Only the first value is used, and the presenter is not called when there is none.
        sourceLoader.load<List<Map<String, Any>>>()
            .firstOrNull()
            ?.let { presenter.loadParticipants(docKey, it) }
    }
}
