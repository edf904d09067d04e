package o

import android.view.View

/** Cancel on the loading screen: marks the download cancelled and closes the screen. */
class CancelClickListener(private val loadingView: LoadingView) : View.OnClickListener {
    override fun onClick(v: View?) {
        loadingView.fragment.requestDownloadingCancellation()
        loadingView.fragment.removeSelf()
    }
}
