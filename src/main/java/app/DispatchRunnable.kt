package app

import androidx.compose.ui.input.pointer.PointerEventPass
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * Both fields must be set before run, or the lateinit access throws.
 */
internal class DispatchRunnable() : Runnable {
    lateinit var listener : RegisteredListener
    lateinit var mode: ListenerEvent

    constructor(l: RegisteredListener, m: ListenerEvent) : this(){
        listener = l
        mode = m

    }

    override fun run() {
        listener.callback.dispatch(mode)

    }

    companion object{
        /**
         * Runs [content] for as long as the coroutine is active, waiting after each run until
         * no pointer is pressed. A cancellation of [content] while still active also waits, and
         * the loop goes on.
         */
        @JvmStatic
        suspend fun readModal(
            drawerScope: ModalDrawerScope,
            content: suspend ModalDrawerScope.() -> Unit,
        ) {
            val currentContext = coroutineContext
            while (currentContext.isActive) {
                try {
                    content(drawerScope)
                    drawerScope.withPointerInput { readPointer() }
                } catch (ce: CancellationException) {
                    // If the outer context is no longer active, the exception is rethrown and the
                    // loop ends.
                    if (currentContext.isActive) {
                        drawerScope.withPointerInput { readPointer() }
                    } else {
                        throw ce
                    }
                }
            }
        }

        /**
         * Returns true if no pointer of the scope's current event is pressed.
         */
        @JvmStatic
        fun hasNoPressedChange(scope: PointerInputScope): Boolean =
            !scope.currentEvent().changes.any { it.pressed }

        /**
         * Returns once no pointer is pressed, awaiting final-pass events as needed.
         */
        @JvmStatic
        suspend fun PointerInputScope.readPointer() {
            // Checking the current event first avoids waiting for another event when no pointer is
            // pressed.
            if (hasNoPressedChange(this)) return
            do {
                val event = awaitPointerEvent(PointerEventPass.Final)
            } while (event.changes.any { it.pressed })
        }

        @JvmStatic
        fun stripWhitespace(s: String?): String? {
            // Null and empty input come back unchanged.
            if (s.isNullOrEmpty()) return s

            val buffer = CharArray(s.length)
            var length = 0

            for (i in s.indices) {
                if (!s[i].isWhitespace()) {
                    buffer[length++] = s[i]
                }
            }

            // The same instance is returned when nothing was removed: "ab" returns s itself, and
            // "a b" gives a new "ab".
            return if (length == s.length) s else String(buffer, 0, length)
        }
    }

}
