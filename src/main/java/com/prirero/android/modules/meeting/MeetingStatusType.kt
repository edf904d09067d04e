/*
 * Meeting response statuses, each holding the lowercase label compared against a meeting's status
 * text.
 */
package com.prirero.android.modules.meeting

enum class MeetingStatusType(private val label: String){
    YES("yes"),
    NO("no"),
    MAYBE("maybe"),
    UNKNOWN("unknown");

    companion object {
        fun labelOf(meetingStatus: MeetingStatusType) = meetingStatus.label
    }
}
