package com.prirero.android.fragments.agenda

import androidx.recyclerview.widget.DiffUtil
import com.prirero.android.models.agenda.BaseAgendaRowInfo

/** Agenda rows are the same row when their ids match, and unchanged when they are equal. */
class BaseAgendaRowInfoDiffUtil : DiffUtil.ItemCallback<BaseAgendaRowInfo>() {

    override fun areItemsTheSame(oldItem: BaseAgendaRowInfo, newItem: BaseAgendaRowInfo): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: BaseAgendaRowInfo, newItem: BaseAgendaRowInfo): Boolean =
        oldItem == newItem
}
