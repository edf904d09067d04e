package com.prirero.android.ui.virtualsessions

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import com.prirero.android.ui.virtualsessions.qna.QnaFragment
import com.prirero.android.ui.virtualsessions.viewers.ViewersFragment
import o.Injection

/** The live session's tabs under the player: its web page (the nav doc), its Q&A and who is watching. */
class VirtualSessionFragmentAdapter(private val fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    enum class Tabs(val titleKey: String) {
        WEB_VIEW("live-stream.tabs.info"),
        QNA("live-stream.tabs.qna"),
        VIEWERS("live-stream.tabs.viewers")
    }

    var doc: WebViewNavDoc? = null
    var session: VirtualSession? = null
    lateinit var tabs: ArrayList<Tabs>

    override fun getCount(): Int = if (::tabs.isInitialized) tabs.size else 0

    override fun getItem(position: Int): Fragment {
        val streamId = session?.id.orEmpty()
        return when (tabs[position]) {
            // the web page is the nav doc's own screen, named as the nav graph names it
            Tabs.WEB_VIEW -> fragmentManager.fragmentFactory
                .instantiate(javaClass.classLoader!!, "com.prirero.android.fragments.WebViewNavFragment")
                // a page of the session screen, under the session's own toolbar
                .apply { arguments = bundleOf(NavFragment.NAV_DOC_KEY to doc, "with_toolbar" to false) }
            Tabs.QNA -> QnaFragment.newInstance(streamId)
            Tabs.VIEWERS -> ViewersFragment.newInstance(streamId)
        }
    }

    override fun getPageTitle(position: Int): CharSequence = Injection.translator().translate(tabs[position].titleKey)

    // the tabs change with the session, so every page is looked up again
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
