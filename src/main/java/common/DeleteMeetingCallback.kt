package common

import android.util.Log

/**
 * Runs when the delete-meeting script fails: the meeting stays, and the user is told why.
 */
class DeleteMeetingCallback(private val presenter: NewMeetingPresenter) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Log.e("DeleteMeetingCallback", "Unable to delete the meeting", error)
        presenter.getNavFragment().showToastMessage(error.message ?: error.toString())
    }
}
