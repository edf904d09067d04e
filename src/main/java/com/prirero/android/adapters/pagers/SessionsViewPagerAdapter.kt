/*
 * Builds one SessionsListFragment per SessionPage for a state-saving fragment pager, handing each
 * the navigation document, that page's rows and the current search text and filters. The page list
 * is the shared state: updateList replaces it, addList merges into it and clear empties it, each
 * ending with notifyDataSetChanged. Because getItemPosition always answers POSITION_NONE, every
 * such change makes the pager drop and rebuild all its pages from the current list. search and
 * filter keep their value for pages built later and also broadcast it locally, so list fragments
 * that already exist can react without being rebuilt.
 */
package com.prirero.android.adapters.pagers

import o.App
import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

import com.prirero.android.fragments.SessionsListFragment
import com.prirero.android.fragments.SessionsNavFragment.SessionPage
import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.navdoc.SessionsNavDoc

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import common.ErrorReporter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

open class SessionsViewPagerAdapter(
    fragmentManager: FragmentManager,
    protected val mContext: Context,
    protected val mNavDoc: SessionsNavDoc
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Kept so that pages created after a search or filter call are built with the same values the
     * broadcast delivered to existing pages.
     */
    protected var mSearch: String? = null
    protected var mFiltersDocument: FiltersDocument? = null

    /**
     * Backs getCount, getItem and getPageTitle; the update methods below call notifyDataSetChanged
     * after changing it.
     */
    val sessionPages: MutableList<SessionPage> = mutableListOf()

    override fun getItem(i: Int): Fragment {

        // With no pages there is nothing to index, so a blank page is returned instead.
        if (sessionPages.isNotEmpty()) {
            val page = sessionPages[i]

            return SessionsListFragment.newInstance(mNavDoc, page.rows, mSearch, mFiltersDocument)

        } else {
            return Fragment()
        }

    }

    override fun getCount(): Int {
        return sessionPages.size
    }

    override fun getPageTitle(i: Int): String? {
        return sessionPages[i].title
    }

    /**
     * Exceptions thrown while the base class commits its pending fragment transaction are reported
     * here instead of propagating.
     */
    override fun finishUpdate(container: ViewGroup) {
        try {
            super.finishUpdate(container)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }

    }

    /**
     * The text goes out under the SEARCH_RECEIVER action with the extra key "search"; a null value
     * is stored and broadcast as well.
     */
    open fun search(search: String?) {
        this.mSearch = search
        val intent = Intent(SessionsListFragment.SEARCH_RECEIVER)
        intent.putExtra("search", search)
        LocalBroadcastManager.getInstance(App.instance).sendBroadcast(intent)
    }

    /**
     * Same pattern as search, using the FILTER_RECEIVER action and the extra key "filter".
     */
    open fun filter(filter: FiltersDocument?) {
        this.mFiltersDocument = filter
        val intent = Intent(SessionsListFragment.FILTER_RECEIVER)
        intent.putExtra("filter", filter)
        LocalBroadcastManager.getInstance(App.instance).sendBroadcast(intent)
    }

    open fun updateList(sessionPages: List<SessionPage>) {
        try {
            // Clearing before adding means no page from the previous list survives; an empty
            // argument leaves the pager with zero pages.
            this.sessionPages.clear()
            this.sessionPages.addAll(sessionPages)
            this.notifyDataSetChanged()
        } catch (e: Exception) {
            ErrorReporter.report(TAG, "Fragment not in Fragment manager anymore", e)
        }

    }

    /**
     * Matching uses SessionPage equality: if page A holds 3 rows and an incoming A brings 2, A
     * ends with 5 rows, while an incoming B that is absent is appended after the existing pages.
     */
    open fun addList(sessionPages: List<SessionPage>) {
        try {
            for (sessionPage in sessionPages) {

                // Rows of a page that is already present are merged into it
                val existingSessionPage = this.sessionPages.firstOrNull { obj ->
                    sessionPage == obj
                }

                if (existingSessionPage != null) {
                    existingSessionPage.rows.addAll(sessionPage.rows)
                } else {
                    this.sessionPages.add(sessionPage)
                }
            }

            this.notifyDataSetChanged()
        } catch (e: Exception) {
            ErrorReporter.report(TAG, "Fragment not in Fragment manager anymore", e)
        }

    }

    open fun clear() {
        this.sessionPages.clear()
        this.notifyDataSetChanged()
    }

    /**
     * Marking every page as changed forces rebuilt fragments to pick up new rows, search text and
     * filters.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    companion object {
        protected val TAG = SessionsViewPagerAdapter::class.java.simpleName
    }

}
