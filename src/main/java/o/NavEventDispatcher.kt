package o

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.MustacheHelper
import com.prirero.android.models.NavEvent
import com.prirero.android.utils.RenderValues
import com.prirero.copaa17.R

/**
 * Runs nav event specs ("on" lists: {event, target}) and function uris or maps on the screen that
 * is on top of the activity's nav host.
 */
object NavEventDispatcher {

    private const val TAG = "NavEventDispatcher"

    /**
     * Runs the specs of the given type (all of them when type is null). A target with a scheme is a
     * function uri rendered against the values; any other target runs the values' "action" map.
     */
    @JvmStatic
    fun dispatch(specs: List<NavEvent?>?, type: NavEvent.NavEventType?, values: Map<String, Any?>?, context: Context?) {
        val fragment = currentFragment(context) ?: return
        val renderValues = values as? RenderValues ?: RenderValues(values)
        specs?.filterNotNull()?.filter { type == null || it.type == type }?.forEach { navEvent ->
            try {
                val target = MustacheHelper.render(navEvent.target, renderValues)
                val uri = if (Uri.parse(target).scheme != null) {
                    FunctionUri.parse(target)
                } else {
                    @Suppress("UNCHECKED_CAST")
                    FunctionUri.fromMap(renderValues["action"] as Map<Any?, Any?>?)
                }
                uri.createFunction().execute(fragment)
            } catch (e: Exception) {
                Log.e(TAG, "Unable to execute event!", e)
            }
        }
    }

    /** Runs each function, given as a uri string or as a {method, params} map. */
    @JvmStatic
    fun run(functions: List<Any?>, context: Context?) {
        val fragment = currentFragment(context) ?: return
        for (function in functions) {
            @Suppress("UNCHECKED_CAST")
            val uri = if (function is Map<*, *>) FunctionUri.fromMap(function as Map<Any?, Any?>) else FunctionUri.parse(function?.toString())
            uri.createFunction().execute(fragment)
        }
    }

    /** The screen shown in the nav host of the activity behind the context. */
    @JvmStatic
    fun currentFragment(context: Context?): Fragment? {
        var ctx = context
        while (ctx is ContextWrapper && ctx !is FragmentActivity) {
            ctx = ctx.baseContext
        }
        val host = (ctx as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment)
        return host?.childFragmentManager?.primaryNavigationFragment ?: host
    }
}
