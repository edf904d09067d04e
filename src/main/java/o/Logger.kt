package o

import android.util.Log

/**
 * The app's log, called under several names: each takes a message, a tag and message, a format
 * with its values, or a throwable with a message.
 */
object Logger {
    private const val TAG = "PrireRo"

    @JvmStatic fun d(vararg args: Any?) = emit(Log.DEBUG, args)
    @JvmStatic fun debug(vararg args: Any?) = emit(Log.DEBUG, args)
    @JvmStatic fun logDebug(vararg args: Any?) = emit(Log.DEBUG, args)
    @JvmStatic fun log(vararg args: Any?) = emit(Log.DEBUG, args)
    @JvmStatic fun write(vararg args: Any?) = emit(Log.DEBUG, args)
    @JvmStatic fun info(vararg args: Any?) = emit(Log.INFO, args)
    @JvmStatic fun w(vararg args: Any?) = emit(Log.WARN, args)
    @JvmStatic fun warn(vararg args: Any?) = emit(Log.WARN, args)
    @JvmStatic fun e(vararg args: Any?) = emit(Log.ERROR, args)
    @JvmStatic fun error(vararg args: Any?) = emit(Log.ERROR, args)
    @JvmStatic fun exception(vararg args: Any?) = emit(Log.ERROR, args)
    @JvmStatic fun logError(vararg args: Any?) = emit(Log.ERROR, args)
    @JvmStatic fun logException(vararg args: Any?) = emit(Log.ERROR, args)
    @JvmStatic fun logFailure(vararg args: Any?) = emit(Log.ERROR, args)

    private fun emit(priority: Int, args: Array<out Any?>) {
        val throwable = args.firstOrNull { it is Throwable } as Throwable?
        val values = args.filter { it !is Throwable }
        val texts = values.map { it.toString() }
        // A first text with a format mark is filled with the values after it.
        val message = if (texts.size > 1 && texts[0].contains('%')) {
            String.format(texts[0], *values.drop(1).toTypedArray())
        } else {
            texts.joinToString(" ")
        }
        Log.println(priority, TAG, if (throwable != null) message + "\n" + Log.getStackTraceString(throwable) else message)
    }
}
