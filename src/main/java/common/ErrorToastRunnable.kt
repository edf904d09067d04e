/*
 * Runnable that shows the given error text as a long Toast in the given context each time it runs.
 */
package common

import android.content.Context
import android.widget.Toast

class ErrorToastRunnable(private val context: Context, private val errorText: String) : Runnable {

    override fun run() {
        val toast = Toast.makeText(context, errorText, Toast.LENGTH_LONG)
        toast.show()
    }
}
