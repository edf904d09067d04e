/*
 * Wraps a drawer action as a launch lambda that ignores its scope and runs the action on the
 * stored content.
 */
package o

internal class DrawerSuspendAction5(
    private val action: suspend ModalDrawerScope.() -> Unit,
    private val content: DrawerContent
) : suspend (LaunchScope) -> Unit {
    override suspend operator fun invoke(scope: LaunchScope) {
        action.invoke(content)
    }
}
