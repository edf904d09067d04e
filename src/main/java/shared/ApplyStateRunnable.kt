/*
 * Runnable that puts the host's controller into state 3, calling setState only when it is not
 * already there.
 */
package shared

class ApplyStateRunnable(private val encoding: StateHost) : Runnable {
    override fun run() {
        if (encoding.controller.state != 3) {
            encoding.controller.setState(3)
        }
    }
}
