package o

import android.content.Context

/** Reads the steps counted between two times (seconds) and reports their sum. */
interface StepReader {
    fun readSteps(context: Context, fromTime: Long, toTime: Long, callback: Callback)

    interface Callback {
        fun onValueReady(resultSum: Int)
        fun onValueError(errorMessage: String?)
    }
}
