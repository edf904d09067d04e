/*
 * Commands that the event list view model posts for its screen to perform.
 */
package com.prirero.android.eventlist.data

enum class EventListActionType {
    POP_FRAGMENT,
    SWITCH_EVENT,
    CLEAR_TOOLBAR_NAVIGATION,
    UPDATE_LAYOUT,
    HIDE_WATERMARK,
    SHOW_WATERMARK
}
