package com.prirero.android.services.job

/** The kinds of work the app's job service runs, stored in a job's JOB_KIND extra. */
enum class JobKindType(val value: Int) {
    NOTIFICATION(1),
    UNKNOWN(0);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): JobKindType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
