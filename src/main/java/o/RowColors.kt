/*
 * Maps a row render type to a table of color roles keyed by "title", "subtitle", "background" and
 * "divider". Listed types get a new mutable HashMap on each call, and unlisted types get an empty
 * map. SpotManItemRow and SyncRow share the private no-argument overload, which builds the only
 * table with a divider.
 */
package o

import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeColor.Background2
import com.prirero.android.helpers.ContrastModeColor.Background3
import com.prirero.android.helpers.ContrastModeColor.Background4
import com.prirero.android.helpers.ContrastModeColor.Foreground1
import com.prirero.android.helpers.ContrastModeColor.Foreground2
import com.prirero.android.models.navdoc.RowRenderType
import kotlin.jvm.JvmStatic

object RowColors {

    @JvmStatic
    fun read(rowRenderType: RowRenderType): Map<String, ContrastModeColor> {
        return when (rowRenderType) {
            // Delegates to the private overload, where title and subtitle both use Foreground1.
            RowRenderType.SpotManItemRow, RowRenderType.SyncRow -> read()

            RowRenderType.TextRowApi -> hashMapOf(
                "title" to Foreground1,
                "subtitle" to Foreground2,
                "background" to Background3
            )

            RowRenderType.SponsorRow, RowRenderType.ConversationMessageRow -> hashMapOf(
                "title" to Foreground1,
                "background" to Background3
            )

            // Uses the same three roles as TextRowApi, but with Background4 in place of
            // Background3.
            RowRenderType.PersonRow, RowRenderType.SpotManSectionHeaderRow, RowRenderType.SpotManNewProfileRow -> hashMapOf(
                "title" to Foreground1,
                "subtitle" to Foreground2,
                "background" to Background4
            )

            // Sets only a background role, so a lookup of "title" or "subtitle" returns null.
            RowRenderType.ConversationRow -> hashMapOf("background" to Background2)

            else -> emptyMap()
        }
    }

    /**
     * Builds a fresh map per call, so a caller that mutates its result does not change what later
     * calls return.
     */
    private fun read(): HashMap<String, ContrastModeColor> {
        return hashMapOf(
            "title" to Foreground1,
            "subtitle" to Foreground1,
            "background" to Background4,
            "divider" to Background3
        )
    }

}
