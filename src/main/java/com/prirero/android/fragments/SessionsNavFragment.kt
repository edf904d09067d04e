package com.prirero.android.fragments

import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.models.navdoc.SessionsNavDoc
import com.prirero.copaa17.R

/**
 * The sessions screen: the event's sessions in pages (one [SessionPage] a page) under a title
 * indicator. Its rows are of three [SessionType]s, each with its own render info in the doc.
 */
class SessionsNavFragment : NavFragment<SessionsNavDoc, Any>(R.layout.fragment_sessions_nav) {

    override fun onReloadTriggered() {}

    /** The kinds of session row; the type name keys the doc's per-type render info. */
    enum class SessionType(val typeName: String, @JvmField val renderType: String) {
        Regular("regular", "regularsessionrow_nav"),
        Master("master", "mastersessionrow_nav"),
        Track("track", "tracksessionrow_nav");

        companion object {
            @JvmStatic
            fun fromRowRenderType(type: RowRenderType?): SessionType = when (type) {
                RowRenderType.MasterSessionRow, RowRenderType.MasterSession2Row -> Master
                RowRenderType.TrackSessionRow, RowRenderType.TrackSession2Row -> Track
                else -> Regular
            }

            /** A row's type from its "session_type" value; anything else is a regular session. */
            @JvmStatic
            fun fromRenderValues(row: Map<String, Any?>?): SessionType =
                values().firstOrNull { it.typeName == row?.get("session_type") } ?: Regular
        }
    }

    /** One page of the pager: its title and its rows. */
    class SessionPage(@JvmField var title: String? = null, val rows: MutableList<Map<String, Any?>> = mutableListOf())
}
