/*
 * Runs the pre-join step of a video call. It reads a session id and a conversation id, from saved
 * state first and from the fragment arguments otherwise. It asks for camera and microphone
 * permissions on every start. If all video permissions are granted, it shows a front-camera
 * preview. If only audio is allowed, it disables joining with video, and if neither is allowed, it
 * disables both join buttons. Each join button asks the coordinator to start the call, and the
 * coordinator's callback navigates to the call fragment with a flag saying whether to start with
 * video. The permission launcher is registered in onViewCreated, launched in onStart and
 * unregistered in onDestroyView, so these callbacks must run in that order.
 */
package com.prirero.android.ui.videocall

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.google.common.util.concurrent.ListenableFuture
import com.prirero.android.databinding.DialogVideoCallOnboardingBinding
import com.prirero.copaa17.R
import o.DeviceFlags
import o.Injection
import o.Permissions
import o.VideoCallCoordinator

class OnBoardingDialogFragment(
    private val videoCallCoordinator: VideoCallCoordinator = VideoCallCoordinator.instance
) : DialogFragment(R.layout.dialog_video_call_onboarding) {

    companion object {
        @JvmStatic
        fun dialogArgs(sessionId: String?, conversationId: String = ""): Bundle {
            return bundleOf(
                "VideoCallActivity.SESSION_ID_KEY" to sessionId,
                "VideoCallActivity.CONVERSATION_ID_KEY" to conversationId
            )
        }
    }

    private var _binding: DialogVideoCallOnboardingBinding? = null
    private val binding: DialogVideoCallOnboardingBinding
        get() = _binding!!

    /**
     * This set is a superset of permsAudioOnly. The permission callback tests it first, so a full
     * grant is never treated as audio-only.
     */
    private val permsVideo = arrayOf(
        android.Manifest.permission.INTERNET,
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.RECORD_AUDIO
    )

    private val permsAudioOnly = arrayOf(
        android.Manifest.permission.INTERNET,
        android.Manifest.permission.RECORD_AUDIO
    )

    /**
     * Assigned in onCreate. That assignment throws rather than leaving this uninitialised.
     */
    private lateinit var conversationId: String

    private var sessionId: String? = null
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null

    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments, so a recreated dialog keeps the ids it held before.
        sessionId = savedInstanceState?.getString("VideoCallActivity.SESSION_ID_KEY")
            ?: arguments?.getString("VideoCallActivity.SESSION_ID_KEY")
        // Throws if neither the saved state nor the arguments contain a conversation id.
        conversationId = savedInstanceState?.getString("VideoCallActivity.CONVERSATION_ID_KEY")
            ?: arguments!!.getString("VideoCallActivity.CONVERSATION_ID_KEY")!!

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = DialogVideoCallOnboardingBinding.bind(view)

        // The result map is ignored. The callback re-checks the granted permissions through
        // Permissions.hasAll, so a grant made earlier in settings also counts. For example, with
        // CAMERA denied but RECORD_AUDIO granted, the first branch fails and the second one
        // applies.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions: Map<String, Boolean> ->
            when {
                Permissions.hasAll(requireContext(), *permsVideo) -> setupCamera()
                // Audio is available but the camera is not, so the placeholder replaces the
                // preview and only joining without video stays possible.
                Permissions.hasAll(requireContext(), *permsAudioOnly) -> {
                    binding.apply {
                        noVideoPlaceholder.visibility = View.VISIBLE
                        joinWithVideo.isEnabled = false
                    }
                }
                else -> {
                    // Without the microphone, neither join button can be used. The only way out is
                    // the close button.
                    binding.apply {
                        noVideoPlaceholder.visibility = View.VISIBLE
                        joinWithVideo.isEnabled = false
                        joinWithoutVideo.isEnabled = false
                    }
                }
            }
        }

        val locals = Injection.translator()

        binding.apply {
            title.text = locals.translate("video_calls.onboard.title")
            subtitle.text = locals.translate("video_calls.onboard.intro")
            joinWithVideo.text = locals.translate("video_calls.onboard.join_with_video")
            joinWithoutVideo.text = locals.translate("video_calls.onboard.join_without_video")

            close.setOnClickListener {
                // Closes the whole activity, not just this dialog.
                activity?.finishAfterTransition()
            }

            joinWithVideo.setOnClickListener {
                // Navigation happens only when the coordinator invokes this callback. The callback
                // adds the video flag to the bundle the coordinator supplies before passing it on
                // as destination arguments.
                videoCallCoordinator.startVideoCall(sessionId, conversationId) { bundle ->
                    bundle.putBoolean("VideoCallFragment.START_WITH_VIDEO", true)
                    NavHostFragment.findNavController(this@OnBoardingDialogFragment)
                        .navigate(
                            R.id.to_fragment_video_call,
                            bundle
                        )
                }
            }

            joinWithoutVideo.setOnClickListener {
                videoCallCoordinator.startVideoCall(sessionId, conversationId) { bundle ->
                    bundle.putBoolean("VideoCallFragment.START_WITH_VIDEO", false)
                    NavHostFragment.findNavController(this@OnBoardingDialogFragment)
                        .navigate(
                            R.id.to_fragment_video_call,
                            bundle
                        )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // On compact devices the dialog keeps its default window. Otherwise the window is made
        // transparent and stretched to fill the screen.
        dialog?.takeUnless {
            DeviceFlags.current().isCompact
        }?.apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // Because this runs on every onStart, returning to the dialog re-checks the permissions
        // and can show the system prompt again.
        permissionLauncher!!.launch(permsVideo)
    }

    private fun setupCamera() {
        // Kept in a field so that onDestroyView can drop the reference.
        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        val cameraProviderF = cameraProviderFuture!!
        val listener = Runnable {
            // The future can complete after the view is destroyed. This check stops the binding
            // getter from throwing.
            if (_binding == null) return@Runnable
            val cameraProvider = cameraProviderF.get()
            bindPreview(cameraProvider)
        }
        val executor = ContextCompat.getMainExecutor(requireContext())
        cameraProviderF.addListener(listener, executor)
    }

    fun bindPreview(cameraProvider: ProcessCameraProvider) {
        val preview: Preview = Preview.Builder().build()
        val cameraSelector: CameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
            .build()
        preview.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
        // The camera is tied to the fragment's own lifecycle, so the preview stops when the
        // fragment stops.
        cameraProvider.bindToLifecycle(this, cameraSelector, preview)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These ids are read back first in onCreate when the dialog is recreated.
        outState.putString("VideoCallActivity.SESSION_ID_KEY", sessionId)
        outState.putString("VideoCallActivity.CONVERSATION_ID_KEY", conversationId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.apply {
            close.setOnClickListener(null)
            joinWithVideo.setOnClickListener(null)
            joinWithoutVideo.setOnClickListener(null)
        }
        _binding = null
        cameraProviderFuture = null
        // A fresh launcher is registered in the next onViewCreated, so this one is released
        // together with the view.
        permissionLauncher!!.unregister()
        permissionLauncher = null
    }
}
