package app

import kotlin.jvm.internal.Ref

suspend fun infoBranchStep(
    task: Task<Info>,
    state: StepState,
    onFound: (value: SizeMeasurable) -> Unit,
    onOther: ((value: SizeMeasurable) -> Unit)?,
    ref: Ref.ObjectRef<Info>
): Unit? {
    val info = (task as AwaitableTask<Info>).awaitInfo()
    // Found results mark the state read; any other result marks it written.
    if (info is Info.Found) {
        state.read()
        onFound(SizeMeasurable.write(info.read))
        return Unit
    }
    state.write()
    // A null return means no callback ran.
    if (onOther == null) {
        return null
    }
    // Report the result held in the shared reference instead of the one just awaited.
    onOther(SizeMeasurable.write((ref.element as Info.Found).read))
    return Unit
}
