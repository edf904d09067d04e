/*
 * Shows a confirmation dialog for leaving a video call, with all four texts taken from the
 * translator. Confirming clears the hosting activity's call flag, starts the coordinator's
 * teardown on its own scope and dispatcher, and finishes the activity's task. Cancelling only
 * dismisses the dialog. The view binding exists from onViewCreated to onDestroyView, and onStart
 * sizes the window to three quarters of the screen width.
 */
package com.prirero.android.ui.videocall

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.prirero.android.databinding.DialogVideoCallHangUpBinding
import com.prirero.copaa17.R
import kotlinx.coroutines.launch
import o.CallHost
import o.Injection
import o.VideoCallCoordinator
import o.Translator

class HangUpDialogFragment: DialogFragment(R.layout.dialog_video_call_hang_up) {


    private var _binding : DialogVideoCallHangUpBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, when the backing field is null.
     */
    private val binding get() = _binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = DialogVideoCallHangUpBinding.bind(view)
        val locale: Translator = Injection.translator()

        binding.apply {
            title.text = locale.translate("video_calls.dismiss.title")
            subtitle.text = locale.translate("video_calls.dismiss.message")
            hangUp.text = locale.translate("video_calls.dismiss.confirm_action")
            stay.text = locale.translate("video_calls.dismiss.cancel_action")

            hangUp.setOnClickListener {
                // If the activity is not a CallHost, the click does nothing and the dialog stays
                // open.
                val account = activity as? CallHost
                account?.apply {
                    callActive = false
                    val coordinator = VideoCallCoordinator.instance
                    // Teardown runs asynchronously, so finishAndRemoveTask below is called without
                    // waiting for it to complete.
                    coordinator.scope.launch(coordinator.dispatcher) {
                        coordinator.teardown()
                    }
                    finishAndRemoveTask()
                }
            }
            stay.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // For example, a 1080-pixel-wide display gives a dialog width of 810 pixels.
            val width = (requireContext().resources.displayMetrics.widthPixels * 0.75).toInt()
            window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.apply {
            hangUp.setOnClickListener(null)
            stay.setOnClickListener(null)
        }
        _binding = null
    }
}
