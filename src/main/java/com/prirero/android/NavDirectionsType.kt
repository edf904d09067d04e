package com.prirero.android

import com.prirero.android.fragments.BlankFragment
import com.prirero.android.fragments.BlocksListNavFragment
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.android.fragments.CarouselNavFragment
import com.prirero.android.fragments.DocumentNavFragment
import com.prirero.android.fragments.EnumNavFragment
import com.prirero.android.fragments.ListNavFragment
import com.prirero.android.fragments.LoadingFragment
import com.prirero.android.fragments.MediaNavFragment
import com.prirero.android.fragments.ScanNavFragment
import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.fragments.WebViewNavFragment
import com.prirero.android.fragments.agenda.AgendaNavFragment
import com.prirero.android.fragments.conversation.ConversationNavFragment
import com.prirero.android.fragments.conversation.NewMessageNavFragment
import com.prirero.android.modules.meeting.NewMeetingNavUi
import com.prirero.android.modules.qrscanner.ScannerNavFragment
import com.prirero.android.notes.NoteNavUi
import com.prirero.copaa17.R
import common.ErrorReporter
import common.ItemProvider
import common.ResourceRef
import common.ViewFactory
import kotlin.jvm.JvmStatic

/**
 * Maps each nav string to its navigation action id and fragment class. fragmentClassName defaults to
 * the class name, so it tracks fragmentClass unless passed explicitly.
 */
enum class NavDirectionsType(
        val navString: String,
        val typeId: Int,
        val fragmentClass: Class<*>,
        val fragmentClassName: String = fragmentClass.name) {
    EnumNav("enum_nav", R.id.to_fragment_enum, EnumNavFragment::class.java),
    BlocksNav("blocks_nav", R.id.to_fragment_blocks, BlocksNavFragment::class.java),
    BetterBlocksNav("blocks_list_nav", R.id.to_fragment_blocks_list, BlocksListNavFragment::class.java),
    ConversationNav("conversation_nav", R.id.to_fragment_conversation, ConversationNavFragment::class.java),
    CarouselNav("carousel_nav", R.id.to_fragment_carousel, CarouselNavFragment::class.java),
    ListNav("list_nav", R.id.to_fragment_list_nav, ListNavFragment::class.java),
    NoteNav("note_nav", R.id.to_fragment_note, NoteNavUi::class.java),
    NewMessageNav("newmessage_nav", R.id.to_fragment_new_message, NewMessageNavFragment::class.java),
    NewMeetingNav("newmeeting_nav", R.id.to_fragment_new_meeting, NewMeetingNavUi::class.java),
    ScanNav("scan_nav", R.id.to_fragment_scan, ScanNavFragment::class.java),
    ScannerNav("scanner_nav", R.id.to_fragment_scanner, ScannerNavFragment::class.java),
    SessionsNav("sessionslist_nav", R.id.to_fragment_sessions, SessionsNavFragment::class.java),
    AgendaNav("agenda_nav", R.id.to_fragment_agenda, AgendaNavFragment::class.java),
    WebViewNav("webview_nav", R.id.to_fragment_webView, WebViewNavFragment::class.java),
    DocumentNav("document_nav", R.id.to_fragment_document, DocumentNavFragment::class.java),
    MediaNav("media_nav", R.id.to_fragment_media, MediaNavFragment::class.java),
    LoadingNav("downloading_nav", R.id.to_fragment_loading, LoadingFragment::class.java),
    /**
     * UNKNOWN has an empty nav string, so fromNavString("") matches it in the loop and returns it
     * without a report.
     */
    UNKNOWN("", R.id.to_fragment_blank, BlankFragment::class.java);

    fun toNavString(): String {
        return navString
    }

    companion object {

        /**
         * JvmStatic lets Java callers use NavDirectionsType.fromNavString directly instead of
         * going through Companion.
         */
        @JvmStatic
        fun fromNavString(navString: String?): NavDirectionsType {
            // The first entry with an equal nav string wins, so nav strings must stay unique
            // across entries.
            for (nav in NavDirectionsType.values()) {
                if (nav.navString == navString) return nav
            }

            // "navigation_bar_nav" has no entry but is expected here, so it falls back to UNKNOWN
            // silently. Any other unmatched value, null included, is reported before falling back.
            if ("navigation_bar_nav" != navString) {
                ErrorReporter.get().report(IllegalStateException("Trying to get direction from: $navString"))
            }

            return UNKNOWN
        }
    }

    /**
     * Hands back the holder and factory it was built with. id and resource stay mutable.
     */
    class ProvidedItem(
            var id: Long,
            var resource: ResourceRef,
            private val holder: ViewFactory.Holder,
            private val factory: ViewFactory) : ItemProvider {
        override fun provideView(): ViewFactory {
            return factory
        }

        override fun provideHolder(): ViewFactory.Holder {
            return holder
        }
    }
}
