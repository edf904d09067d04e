/*
 * Resolves incoming nav strings to a navigation constant, falling back to UNKNOWN. Each constant
 * also carries an action id, and fragmentClass loads the named class reflectively on every access.
 * ProvidedItem is a small nested holder that passes a fixed view holder and factory to an item
 * list.
 */
package com.prirero.android

import com.prirero.copaa17.R
import common.ErrorReporter
import common.ItemProvider
import common.ResourceRef
import common.ViewFactory
import kotlin.jvm.JvmStatic

/**
 * Maps each nav string to its navigation action id and fragment class. The class is named, and
 * loaded when a screen of this type is made, so this enum does not need every screen compiled.
 */
enum class NavDirectionsType(
        val navString: String,
        val typeId: Int,
        val fragmentClassName: String) {
    EnumNav("enum_nav", R.id.to_fragment_enum, "com.prirero.android.fragments.EnumNavFragment"),
    BlocksNav("blocks_nav", R.id.to_fragment_blocks, "com.prirero.android.fragments.BlocksNavFragment"),
    BetterBlocksNav("blocks_list_nav", R.id.to_fragment_blocks_list, "com.prirero.android.fragments.BlocksListNavFragment"),
    ConversationNav("conversation_nav", R.id.to_fragment_conversation, "com.prirero.android.fragments.conversation.ConversationNavFragment"),
    CarouselNav("carousel_nav", R.id.to_fragment_carousel, "com.prirero.android.fragments.CarouselNavFragment"),
    ListNav("list_nav", R.id.to_fragment_list_nav, "com.prirero.android.fragments.ListNavFragment"),
    NoteNav("note_nav", R.id.to_fragment_note, "com.prirero.android.notes.NoteNavUi"),
    NewMessageNav("newmessage_nav", R.id.to_fragment_new_message, "com.prirero.android.fragments.conversation.NewMessageNavFragment"),
    NewMeetingNav("newmeeting_nav", R.id.to_fragment_new_meeting, "com.prirero.android.modules.meeting.NewMeetingNavUi"),
    ScanNav("scan_nav", R.id.to_fragment_scan, "com.prirero.android.fragments.ScanNavFragment"),
    ScannerNav("scanner_nav", R.id.to_fragment_scanner, "com.prirero.android.modules.qrscanner.ScannerNavFragment"),
    SessionsNav("sessionslist_nav", R.id.to_fragment_sessions, "com.prirero.android.fragments.SessionsNavFragment"),
    AgendaNav("agenda_nav", R.id.to_fragment_agenda, "com.prirero.android.fragments.agenda.AgendaNavFragment"),
    WebViewNav("webview_nav", R.id.to_fragment_webView, "com.prirero.android.fragments.WebViewNavFragment"),
    DocumentNav("document_nav", R.id.to_fragment_document, "com.prirero.android.fragments.DocumentNavFragment"),
    MediaNav("media_nav", R.id.to_fragment_media, "com.prirero.android.fragments.MediaNavFragment"),
    LoadingNav("downloading_nav", R.id.to_fragment_loading, "com.prirero.android.fragments.LoadingFragment"),
    /**
     * Fallback that fromNavString returns for any string no other constant claims; it leads to the
     * blank screen action.
     */
    UNKNOWN("", R.id.to_fragment_blank, "com.prirero.android.fragments.BlankFragment");

    /** The screen class of this type. */
    val fragmentClass: Class<*>
        get() = Class.forName(fragmentClassName)

    /**
     * Returns navString unchanged; fromNavString(x.toNavString()) gives back x for every constant,
     * since no two constants share a string.
     */
    fun toNavString(): String {
        return navString
    }

    companion object {

        @JvmStatic
        fun fromNavString(navString: String?): NavDirectionsType {
            for (nav in NavDirectionsType.values()) {
                if (nav.navString == navString) return nav
            }

            // navigation_bar_nav is exempt from the report: it still maps to UNKNOWN, but quietly,
            // while any other miss, null included, reports an IllegalStateException first.
            if ("navigation_bar_nav" != navString) {
                ErrorReporter.report(IllegalStateException("Trying to get direction from: $navString"))
            }

            return UNKNOWN
        }
    }

    /**
     * Item provider that hands back the holder and factory given at construction; id and resource
     * are mutable and read by neither method. As a nested class rather than an inner one, it holds
     * no reference to an enum constant.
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
