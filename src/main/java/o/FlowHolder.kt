/*
 * Pairs a stream of page updates with a receiver for retry, refresh and viewport hints. The
 * constructor stores the stream under an unchecked cast. Info carries an integer code with an
 * optional type and an optional Bundle of extras.
 */
package o

import android.os.Bundle

@Suppress("UNCHECKED_CAST")
public class FlowHolder<T>(
    flow: EventStream<out PageUpdate<T>>,
    receiver: HintReceiver
) {
    @JvmField
    val flow: EventStream<PageUpdate<T>>
    @JvmField
    val receiver: HintReceiver

    init {
        // The unchecked cast turns the out-projected stream into an invariant one; generics are
        // erased, so the cast itself checks nothing at runtime.
        this.flow = flow as EventStream<PageUpdate<T>>
        this.receiver = receiver
    }

    class Info(
        @JvmField var code: Int,
        @JvmField var kind: Type?,
        @JvmField var extras: Bundle?
    ) {
        private constructor() : this(0, null, null)

        constructor(code: Int) : this(code, null)

        private constructor(code: Int, kind: Type?) : this(code, kind, null)
    }

    companion object {

        init {
            // A receiver whose callbacks all do nothing, paired below with a stream holding one
            // empty loaded page update.
            val receiver: HintReceiver = object : HintReceiver {
                override fun retry() {}

                override fun refresh() {}

                override fun onHint(viewportHint: ViewportHint) {}
            }
            val produceNewData = PageUpdate.Loaded.empty()
            val stream = SingleValueStream(produceNewData) as EventStream<PageUpdate<Any?>>
            // The empty holder is built but not kept.
            FlowHolder(stream, receiver)
        }
    }
}
