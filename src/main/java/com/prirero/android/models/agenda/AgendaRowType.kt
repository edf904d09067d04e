package com.prirero.android.models.agenda

import android.view.LayoutInflater
import android.view.ViewGroup
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import com.prirero.copaa17.R

/** The kinds of agenda row; as in AgendaDayRecyclerAdapter, a row's layout is its view type. */
enum class AgendaRowType(val typeString: String, val viewType: Int) {
    REGULAR("regular", R.layout.row_agenda_regular),
    BANNER("banner", R.layout.row_agenda_banner),
    MASTER("master", R.layout.row_agenda_master);

    fun createViewHolder(parent: ViewGroup): AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (this) {
            REGULAR -> AgendaDayRecyclerAdapter.RegularAgendaViewHolder(view)
            BANNER -> AgendaDayRecyclerAdapter.BannerAgendaViewHolder(view)
            MASTER -> AgendaDayRecyclerAdapter.MasterAgendaViewHolder(view)
        }
    }

    companion object {
        /** Any type other than banner or master, null too, is a regular row. */
        @JvmStatic
        fun fromTypeString(typeString: String?): AgendaRowType = values().firstOrNull { it.typeString == typeString } ?: REGULAR

        @JvmStatic
        fun fromViewType(viewType: Int): AgendaRowType = values().first { it.viewType == viewType }
    }
}
