/*
 * Stores detectGestures' suspended state between resumptions: a label, the last result, and five
 * spare Any? slots as public fields. On resumption it saves the result and calls detectGestures
 * again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package o

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateMachineContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    @JvmField
    var spilled0: Any? = null;
    @JvmField
    var label = 0;
    @JvmField
    var result: Any? = null;
    @JvmField
    var spilled1: Any? = null;
    @JvmField
    var spilled2: Any? = null;
    @JvmField
    var spilled3: Any? = null;
    @JvmField
    var spilled4: Any? = null;

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value;
        // OR with Int.MIN_VALUE sets only the sign bit and keeps the state number in the lower
        // bits.
        this.label = this.label or Int.MIN_VALUE;
        return GesturesKt.detectGestures(null, null, null, null, null, this);
    }
}
