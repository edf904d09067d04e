/*
 * Shows a dialog that cannot be cancelled, telling the user they could not join the call because
 * the room is full. It has translated text and one button that asks the host activity to leave the
 * call. The binding is set in onViewCreated and cleared in onDestroyView, so `binding` may only be
 * read between those two calls. onStart sizes the window once the dialog exists.
 */
package com.prirero.android.ui.videocall

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.prirero.android.databinding.DialogVideoCallFullBinding
import com.prirero.copaa17.R
import o.CallHost
import o.Injection

class VideoCallFullDialogFragment : DialogFragment(R.layout.dialog_video_call_full) {
    private var _binding: DialogVideoCallFullBinding? = null
    /**
     * Throws a NullPointerException if read before onViewCreated or after onDestroyView.
     */
    private val binding: DialogVideoCallFullBinding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Disallow dismissal by back press or clicking outside
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = DialogVideoCallFullBinding.bind(view)

        val translation = Injection.translator()

        binding.title.text = translation.translate("video_calls.onboard.error_joining_title")
        binding.subtitle.text = translation.translate("video_calls.errors.room_full")

        binding.leave.text = translation.translate("general.ok")

        // Nothing happens if the host activity does not implement CallHost.
        binding.leave.setOnClickListener {
            (activity as? CallHost)?.leaveVideoCall()
        }
    }

    override fun onStart() {
        super.onStart()

        // Make the dialog 75% of the screen width and let its height wrap the content
        dialog?.let { thisDialog ->
            val metrics = requireContext().resources.displayMetrics
            val screenWidth = metrics.widthPixels
            // For example, a screen 1080 px wide gives a dialog 810 px wide.
            val dialogWidth = (screenWidth * 0.75 /* TODO: dont hardcode this */).toInt()
            thisDialog.window?.setLayout(
                dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This must run before `_binding` is cleared, because the `binding` getter throws once it
        // is null.
        binding.leave.setOnClickListener(null)
        _binding = null
    }
}
