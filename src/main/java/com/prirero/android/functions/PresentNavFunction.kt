/*
 * Shows a navigation request either as a bottom-bar tab or on top of the current tab. It reads the
 * NavDoc stored under "nav_doc" and the NavController that owns the fragment, then takes one of
 * three paths. A document whose id matches the decoded string opens the spotman menu. A document
 * whose "_tab_id" parameter is a known tab position replaces that tab's destination. Any other
 * request is presented over the selected tab. The tab paths write
 * BottomNavigationViewModel.selectedTabId, which the present path later reads as its popUpTo
 * target.
 */
package com.prirero.android.functions

import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.bottombar.BottomNavigationViewModel
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.copaa17.R
import o.DecodeState
import common.ErrorReporter
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import core.NavRouting

class PresentNavFunction : OpenNavFunction() {

    override fun addTopFragment(fragment: Fragment, directions: NavDirections) {
        try {
            val controller = NavHostFragment.findNavController(fragment)
            val args = directions.arguments
            // A missing key gives null, which skips both document paths. A stored value of another
            // type throws ClassCastException, and the outer catch reports it.
            val doc = args.getSerializable("nav_doc") as NavDoc?
            var showNavBack = true

            // When the document's id matches the string from decodeString (case-insensitive), it
            // opens the spotman menu with the same args, selects that tab and skips the tab logic
            // below.
            // A failure to decode the id is caught: the document then takes the paths below.
            if (doc != null && try {
                    decodeString(
                        TextUtils.indexOf("", '0', 0) + 12,
                        View.getDefaultSize(0, 0),
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                    ).intern().equals(doc.id, ignoreCase = true)
                } catch (e: Exception) {
                    false
                }
            ) {
                // Null options mean no popUpTo and the default animations. "show_nav_back" is
                // never written on this path.
                controller.navigate(R.id.to_fragment_spotman_menu, args, null, null)
                // Later presents pop back to selectedTabId, so they land above the menu.
                BottomNavigationViewModel.selectedTabId = R.id.fragment_spotman_menu
                return
            }

            // This action id is the target unless the tab path swaps in the tab's destination id.
            var destinationId = directions.actionId
            // A missing "_tab_id" becomes -1. A value that is not numeric throws
            // NumberFormatException, which is reported.
            val tabId = (parameters["_tab_id"] ?: -1).toString().toInt()

            val opts: NavOptions

            if (doc != null && BottomNavigationViewModel.tabIdByPosition.containsKey(tabId)) {
                // Replace the tab's destination with one of the document's nav type
                val graph = controller.graph
                destinationId = BottomNavigationViewModel.tabIdByPosition[tabId] ?: -1
                // Any node already in the graph under the tab's id is removed before NavRouting is
                // given that same id.
                graph.findNode(destinationId)?.let { graph.remove(it) }
                NavRouting.performActionOnActiveStack(controller.navigatorProvider, graph, doc.navType, destinationId)
                // The nav type is recorded per destination id in the bottom bar's shared map.
                BottomNavigationViewModel.navDirections.put(destinationId, doc.navType)
                BottomNavigationViewModel.selectedTabId = destinationId
                // Everything above home is popped without removing home, so the tab replaces the
                // stack instead of piling onto it.
                opts = NavOptions.Builder()
                    .setPopUpTo(R.id.fragment_home, false)
                    .setEnterAnim(R.anim.nav_fade_in)
                    .setExitAnim(R.anim.nav_fade_out)
                    .setPopEnterAnim(R.anim.nav_fade_in)
                    .setPopExitAnim(R.anim.nav_fade_out)
                    .build()
                // A tab root gets no back control.
                showNavBack = false
            } else {
                // Everything above the selected tab is popped, keeping the tab, and the
                // destination is pushed on top with the present_* animations.
                opts = NavOptions.Builder().setPopUpTo(BottomNavigationViewModel.selectedTabId, false)
                    .setEnterAnim(R.anim.present_enter)
                    .setExitAnim(R.anim.present_exit)
                    .setPopEnterAnim(R.anim.present_pop_enter)
                    .setPopExitAnim(R.anim.present_pop_exit)
                    .build()
            }

            // The flag goes into the same Bundle that navigate receives, so the destination can
            // read it from its arguments.
            args.putBoolean("show_nav_back", showNavBack)
            controller.navigate(destinationId, args, opts, null)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    companion object {
        private val decodeKey = 6203743604615775666L
        private val encodedChars = charArrayOf(
            'n', '\u85d3', '\u0b12', '\u9149', '\u16bb', '\u9c0a', '\u2243', '\ua7aa',
            '\u2dfd', '\ub323', '\u389a'
        )

        // Decodes length chars of encodedChars starting at offset
        private fun decodeString(length: Int, offset: Int, key: Char): String {
            // DecodeState.index is a shared static loop counter. Without the lock, concurrent
            // calls would advance each other's index.
            synchronized(DecodeState.lock) {
                val chars = CharArray(length)
                DecodeState.index = 0
                while (DecodeState.index < length) {
                    // Each output char is the encoded char at index+offset, XORed with
                    // index*decodeKey and with key, then cut to 16 bits. At index 0 the decodeKey
                    // term is zero.
                    chars[DecodeState.index] = (encodedChars[DecodeState.index + offset].code.toLong()
                            xor (DecodeState.index * decodeKey) xor key.code.toLong()).toInt().toChar()
                    DecodeState.index++
                }
                return String(chars)
            }
        }
    }
}
