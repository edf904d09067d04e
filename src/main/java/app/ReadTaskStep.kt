/*
 * Awaits the task's info, which requires the task to be an AwaitableTask or the cast throws.
 */
package app

suspend fun readTaskStep(task: Task<Info>): Any? {
    return (task as AwaitableTask<Info>).awaitInfo()
}
