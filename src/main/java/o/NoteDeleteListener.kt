/*
 * On a delete click, runs the controller's scriptInfo as an app script when it is set and rethrows
 * any failure as IOException, which skips the rest; otherwise it sends 4 to the controller's
 * output and posts a ReleaseRunnable on its handler 500 ms later.
 */
package o

import android.view.View
import java.io.IOException

/**
 * Listener that handles delete click.
 *
 * @param controller note controller
 */
class NoteDeleteListener(private val controller: NoteController) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            controller.scriptInfo?.let { ScriptExecutorProvider.executor().executeAppScript(it) }
        } catch (e: Throwable) {
            throw IOException("Unable to delete note: js is failed.", e)
        }
        controller.output.send(4)
        controller.handler.postDelayed(
            ReleaseRunnable(controller),
            500L
        )
    }
}
