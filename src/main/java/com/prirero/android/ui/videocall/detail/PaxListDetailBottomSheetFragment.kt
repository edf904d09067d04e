/*
 * Shows a bottom sheet that lists call participants from PaxViewModel in a RecyclerView, with
 * divider lines and a translated title. The view model's participants LiveData feeds the adapter.
 * Its dismissEvent closes the sheet and then asks the host activity to enter picture-in-picture.
 * Both observers use viewLifecycleOwner, so they stop when the view is destroyed. The binding is
 * valid only between onCreateView and onDestroyView.
 */
package com.prirero.android.ui.videocall.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prirero.android.databinding.DialogVideoCallPaxListBinding
import com.prirero.copaa17.R
import o.CallHost
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration as DividerDecoration
import o.Injection
import app.PaxAdapter
import o.PaxViewModel
import o.VideoCallCoordinator

class PaxListDetailBottomSheetFragment(
    private val coordinator: VideoCallCoordinator = VideoCallCoordinator.instance
) : BottomSheetDialogFragment() {

    private var _binding: DialogVideoCallPaxListBinding? = null
    private val binding get() = _binding!!

    private val viewModel by viewModels<PaxViewModel>()
    private lateinit var adapter: PaxAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = DialogVideoCallPaxListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter lives on the fragment rather than the view, so a recreated view reuses the
        // same instance instead of building a new one.
        if (!::adapter.isInitialized) {
            adapter = PaxAdapter(viewModel)
        }

        binding.list.adapter = adapter

        // Adds a divider only if the list has none, so repeated calls don't stack dividers. If the
        // drawable fails to load, the decoration keeps its default divider.
        if (binding.list.itemDecorationCount == 0) {
            val decoration = DividerDecoration(requireContext(), RecyclerView.VERTICAL).apply {
                ContextCompat.getDrawable(requireContext(), R.drawable.divider_line_pax_list)?.let { drawable ->
                    setDrawable(drawable)
                }
            }
            binding.list.addItemDecoration(decoration)
        }

        val translation = Injection.translator()

        binding.title.text = translation.translate("video_calls.labels.participants")
        binding.close.setOnClickListener {
            // Pops this sheet off the navigation back stack instead of calling dismiss directly.
            findNavController().navigateUp()
        }

        viewModel.participants.observe(viewLifecycleOwner) { rooms ->
            adapter.submitList(rooms)
        }

        viewModel.dismissEvent.observe(viewLifecycleOwner) {
            // Closing the sheet first keeps it from appearing inside the picture-in-picture
            // window.
            dismiss()
            // Does nothing if the host activity does not implement CallHost.
            enterPictureInPicture()
        }
    }

    private fun enterPictureInPicture() {
        (activity as? CallHost)?.enterPictureInPicture()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.close.setOnClickListener(null)
        _binding = null
    }
}
