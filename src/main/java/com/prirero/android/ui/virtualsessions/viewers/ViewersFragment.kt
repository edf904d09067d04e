/*
 * Shows one live stream's participants as a list with dividers, or an empty view when there are
 * none. onCreate resolves the stream id and gets a view model scoped to the activity.
 * onViewCreated then binds the layout, attaches the adapter and divider, and observes the
 * participants list.
 */
package com.prirero.android.ui.virtualsessions.viewers

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.prirero.android.databinding.FragmentWatchersBinding
import com.prirero.copaa17.R
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.lifecycle.LifecycleObserver as LifecycleEventListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import o.ParticipantsAdapter
import o.LiveStreamViewModel
import androidx.core.os.bundleOf
import androidx.core.view.isVisible

class ViewersFragment() : Fragment(R.layout.fragment_watchers),
    LifecycleEventListener {

    private lateinit var viewModel: LiveStreamViewModel
    private lateinit var binding: FragmentWatchersBinding
    private lateinit var liveStreamId: String

    private lateinit var adapter: ParticipantsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored state takes priority over the arguments set by newInstance; if neither holds
        // the key, the id becomes an empty string.
        liveStreamId = savedInstanceState?.getString(LIVE_STREAM_ID_KEY)
            ?: arguments?.getString(LIVE_STREAM_ID_KEY)
            ?: ""
        val activity = requireActivity() as ViewModelStoreOwner
        val provider = ViewModelProvider(activity, LiveStreamViewModel.Factory(liveStreamId))
        // Keyed by liveStreamId in the activity's store, each stream gets its own view model,
        // shared by every fragment asking with that key.
        viewModel = provider.get(liveStreamId, LiveStreamViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentWatchersBinding.bind(view)

        initUI()
        subscribe()
    }

    private fun initUI() {
        // The fragment can outlive its view, so this may run again; the adapter is built once and
        // reattached to each new RecyclerView.
        if (!::adapter.isInitialized) {
            adapter = ParticipantsAdapter(viewModel)
        }

        binding.recyclerView.adapter = adapter

        // Adding the divider only when none exists keeps repeated setup from stacking dividers;
        // without the drawable, the default divider stays.
        if (binding.recyclerView.itemDecorationCount == 0) {
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
                .apply {
                    ContextCompat.getDrawable(requireContext(), R.drawable.divider_line_agenda)?.let {
                        setDrawable(it)
                    }
                }
                .also { binding.recyclerView.addItemDecoration(it) }
        }
    }

    private fun subscribe() {
        // Tied to viewLifecycleOwner, updates stop once the view is destroyed; an empty list hides
        // the RecyclerView and shows emptyView.
        viewModel.participants.observe(viewLifecycleOwner) {
            binding.recyclerView.isVisible = it.isNotEmpty()
            binding.emptyView.isVisible = it.isEmpty()
            adapter.submitList(it)
        }
    }

    companion object {
        const val LIVE_STREAM_ID_KEY = "QnaFragment.LIVE_STREAM_ID_KEY"
        fun newInstance(liveStreamId: String) = ViewersFragment().apply {
            this.arguments = bundleOf(LIVE_STREAM_ID_KEY to liveStreamId)
        }
    }
}
