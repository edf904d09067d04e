package o

import android.content.Context
import android.content.ContextWrapper
import com.prirero.android.PrireRoActivity

/** The PrireRoActivity this context belongs to, through any wrappers; null when there is none. */
fun Context.findPrireRoActivity(): PrireRoActivity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is PrireRoActivity) return context
        context = context.baseContext
    }
    return null
}
