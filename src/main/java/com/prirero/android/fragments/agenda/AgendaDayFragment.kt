/*
 * Shows one agenda day as a paged RecyclerView whose data comes from a view model built from the
 * parent AgendaProvider and that day's first page. onViewCreated restores the day index, binds the
 * views, attaches the adapter, applies theming and registers the update receiver before subscribe
 * runs, because subscribe reads binding, pagingAdapter and viewModel. The load-state collector
 * toggles the spinner, scrolls once to the current or next session after the first successful
 * refresh, and switches between the list and an empty state when a refresh fails. Local broadcasts
 * about query, row or slot updates refresh the adapter, and the receiver is unregistered when the
 * view is destroyed.
 */
package com.prirero.android.fragments.agenda

import o.App
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.coroutineScope
import androidx.paging.LoadState
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.copaa17.R
import androidx.recyclerview.widget.DividerItemDecoration
import com.prirero.android.adapters.decoration.findCurrentOrNextSessionId
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import com.prirero.android.databinding.FragmentAgendaListBinding
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import o.ImageConverter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import common.ErrorReporter
import app.ImageLoader
import o.Injection
import o.LoadStateAdapterDelegate
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class AgendaDayFragment : CoreFragment(R.layout.fragment_agenda_list) {

    /**
     * Created once per fragment instance and reused when the view is recreated, so paged data
     * outlives the view; onDestroyView detaches it from the RecyclerView.
     */
    private lateinit var pagingAdapter: AgendaDayRecyclerAdapter

    private val contrastModeHelper = Injection.contrastModeHelper

    /**
     * Stays -1 until onViewCreated reads it from saved state or arguments; onSaveInstanceState
     * writes it back.
     */
    private var agendaDayIndex: Int = -1

    /**
     * Must be set before viewModel is first accessed, because the factory below reads it; earlier
     * access throws.
     */
    private lateinit var firstPage: Map<String, Any?>

    private var _binding: FragmentAgendaListBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Guards the one-time automatic scroll: getAndSet(true) lets only the first NotLoading refresh
     * scroll, so later refreshes keep the user's position.
     */
    private val listScrolled = AtomicBoolean(false)

    /**
     * Lazy: the factory runs on first access in subscribe and casts the parent to AgendaProvider,
     * so this fragment must be hosted by a fragment implementing it.
     */
    private val viewModel: AgendaDayViewModel by viewModels(
        factoryProducer = {
            AgendaDayViewModel.Factory(
                (requireParentFragment() as AgendaProvider),
                firstPage
            )
        }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved state takes priority over arguments; arguments!! throws if the fragment was
        // created without arguments.
        agendaDayIndex = savedInstanceState?.getInt(
            KEY_AGENDA_DAY_INDEX
        ) ?: arguments!!.getInt(KEY_AGENDA_DAY_INDEX)

        firstPage = (parentFragment as AgendaProvider).getFirstPage(agendaDayIndex)

        val viewBinding = FragmentAgendaListBinding.bind(view)
        _binding = viewBinding

        if (!this::pagingAdapter.isInitialized) {
            pagingAdapter = AgendaDayRecyclerAdapter().apply {
                withLoadStateFooter(LoadStateAdapterDelegate())
            }
        }

        binding.apply {
            recyclerView.adapter = pagingAdapter

            recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }

        themeViews()

        // One receiver is registered under three filters; the single unregisterReceiver call in
        // onDestroyView removes all three.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            updateReceiver,
            IntentFilter("queryUpdated")
        )
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            updateReceiver,
            IntentFilter("rowsUpdated")
        )
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            updateReceiver,
            IntentFilter("slotUpdated")
        )

        subscribe()
    }

    private fun subscribe() {
        binding.progressBar.visibility = View.VISIBLE

        // Both collectors run in the view lifecycle scope, so they are cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            viewModel.flow.collect {
                pagingAdapter.submitData(it)
            }
        }

        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            pagingAdapter.loadStateFlow.collect { loadStates ->
                binding.progressBar.visibility =
                    if (loadStates.refresh is LoadState.Loading) View.VISIBLE else View.GONE

                if (loadStates.refresh is LoadState.NotLoading &&
                    !listScrolled.getAndSet(true)
                ) {
                    // Position of the last row belonging to the current or next session
                    val sessionId = findCurrentOrNextSessionId(pagingAdapter)
                    // Keeps the highest matching index, so rows at 3, 4 and 5 sharing sessionId
                    // give 5. With no match it stays 0 and the list scrolls to the top.
                    var sessionPosition = 0
                    pagingAdapter.snapshot().items.forEachIndexed { i, row ->
                        if (row.id == sessionId) {
                            sessionPosition = i.coerceAtLeast(sessionPosition)
                        }
                    }
                    // Skips scrolling when the fragment is no longer attached.
                    if (context != null) {
                        with(binding) {
                            recyclerView.scrollToPosition(sessionPosition)
                            // Scroll up 16 to display nicely
                            recyclerView.scrollBy(
                                0,
                                -(Resources.getSystem().displayMetrics.density * 16f).toInt()
                            )
                        }
                    }
                }

                // Only a refresh error shows the empty state; loading and success both restore the
                // list.
                if (loadStates.refresh is LoadState.Error) {
                    showNoData()
                } else {
                    hideNoData()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        with(parentFragment) {
            if (this is AgendaNavFragment) {
                // Leaves 80 dp below the list when the filter chip is visible, otherwise 8 dp; at
                // density 3.0 that is 240 px or 24 px.
                val bottomPadding = when {
                    isFilterChipVisible() -> 80
                    else -> 8
                }
                binding.recyclerView.setPadding(
                    0, 0, 0, (bottomPadding * Resources.getSystem().displayMetrics.density).toInt()
                )
            }
        }
    }

    override fun setTitle() {
        // No title for this fragment
    }

    private fun themeViews() {
        val primaryColors = getNavThemeDirectives()
        binding.noDataDescription.setTypeface(Typeface.DEFAULT, Typeface.BOLD)

        Themer.applyTheme("list", binding.recyclerView, primaryColors, ContrastModeColor.Background3)
        Themer.themeControl("navigation_bar", binding.progressBar, primaryColors)
    }

    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) {
                return
            }
            // The "data" extra is read for every action, but only rowsUpdated depends on it: a
            // rowsUpdated broadcast without it causes no refresh.
            val hashMap = intent.getSerializableExtra("data") as HashMap<*, *>?
            when (intent.action) {
                "queryUpdated" -> {
                    pagingAdapter.refresh()
                }
                "rowsUpdated" -> {
                    if (hashMap != null) {
                        pagingAdapter.refresh()
                    }
                }
                "slotUpdated" -> {
                    pagingAdapter.refresh()
                }
            }
        }
    }

    fun showNoData() {
        // Returns silently when there is no parent; getEmptyStateData()!! throws if the provider
        // returns null.
        val navNode = (parentFragment as AgendaProvider?) ?: return
        val courseEmptyStateData = navNode.getEmptyStateData()!!

        courseEmptyStateData.icon?.takeIf { it.isNotEmpty() }?.let { iconLocation ->
            val fullPath = try {
                // Values containing a scheme or starting with '/' are used as given; other values
                // are appended to the active event's nodeUrl, so nodeUrl "B" and icon "img/e.png"
                // give "B/img/e.png".
                if (iconLocation.contains("://") || iconLocation[0] == '/') {
                    iconLocation
                } else {
                    val activeNode = Injection.repository().activeEvent
                    "${activeNode.nodeUrl}/$iconLocation"
                }
            } catch (e: Exception) {
                // A failure while building the path reports the error and leaves the whole method,
                // so the label and list visibility are not updated either.
                ErrorReporter.report(e)
                return
            }

            ImageLoader.loadImage(
                fullPath,
                binding.noDataImage,
                object : ImageLoader.ImageListener() {
                    override fun onLoadingFailed(e: Exception?) {
                        binding.noDataImage.setVisibility(View.GONE)
                    }

                    // Shows the view again, since an earlier failure may have hidden it, then
                    // tints the image only in non-default contrast appearances.
                    override fun onLoadingComplete(resource: Drawable?) {
                        binding.noDataImage.setVisibility(View.VISIBLE)
                        val bitmap = resource?.let { ImageConverter.toBitmap(it) }
                        binding.noDataImage.setImageBitmap(bitmap)
                        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                            ImageViewCompat.setImageTintList(
                                binding.noDataImage,
                                ColorStateList.valueOf(
                                    contrastModeHelper.getColor(ContrastModeColor.Foreground2)
                                )
                            )
                        }
                    }
                }
            )
        } ?: run {
            // Runs when the icon is null or empty.
            binding.noDataImage.visibility = View.GONE
        }

        val label = courseEmptyStateData.label
        if (label != null && label.isNotEmpty()) {
            Themer.applyTextTheme(
                null,
                binding.noDataDescription,
                NullNode.getInstance(),
                ContrastModeColor.Foreground1
            )
            binding.noDataDescription.visibility = View.VISIBLE
            // Reads the label again through the provider before translating it, instead of using
            // the local label.
            binding.noDataDescription.text =
                Injection.translator().translate(
                    navNode.getEmptyStateData()!!.label
                )
        } else {
            binding.noDataDescription.visibility = View.GONE
        }

        // Hides the list last; hideNoData reverses all three visibility changes.
        binding.recyclerView.visibility = View.GONE
    }

    fun hideNoData() {
        binding.recyclerView.visibility = View.VISIBLE
        binding.noDataImage.visibility = View.GONE
        binding.noDataDescription.visibility = View.GONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets onViewCreated restore the same day when the fragment is recreated.
        outState.putInt(KEY_AGENDA_DAY_INDEX, agendaDayIndex)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses the application instance because LocalBroadcastManager keys its singleton on the
        // application context, so this is the same manager the receiver was registered with.
        LocalBroadcastManager.getInstance(App.instance).unregisterReceiver(updateReceiver)

        // The adapter outlives the view, so detaching it here keeps it from referencing the
        // destroyed RecyclerView.
        binding.recyclerView.adapter = null
        _binding = null
    }

    companion object {
        const val KEY_AGENDA_DAY_INDEX = "AgendaDayFragment#AgendaDayIndex"

        @JvmStatic
        fun newInstance(dayIndex: Int) = AgendaDayFragment().apply {
            // Supplies the day index that onViewCreated reads when there is no saved state.
            arguments = bundleOf(
                KEY_AGENDA_DAY_INDEX to dayIndex,
                "with_toolbar" to false
            )
        }
    }
}
