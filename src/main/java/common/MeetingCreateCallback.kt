package common

import android.util.Log

/**
 * Runs when the create-meeting script fails: the form comes back with its create button, and the
 * user is told why.
 */
class MeetingCreateCallback(private val presenter: NewMeetingPresenter) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Log.e("MeetingCreateCallback", "Unable to create the meeting", error)
        presenter.onMeetingCreated(null)
        presenter.getNavFragment().showToastMessage(error.message ?: error.toString())
    }
}
