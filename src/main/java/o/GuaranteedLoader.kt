package o

import app.SyncActivationUseCase
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.node.NodeInfo
import kotlinx.coroutines.coroutineScope
import loader.EventLoadTask
import loader.EventLoader

/**
 * Installs the event of an activation code: joins it (or refreshes it when it is the current
 * event), then loads it from its node. Errors of either step reach onNodeError; the loaded event
 * reaches onActivationSucceeded.
 */
class GuaranteedLoader(
    private val useCase: SyncActivationUseCase = SyncActivationUseCase(),
    private val loader: EventLoader = EventLoader()
) {

    suspend fun load(
        activationCode: String,
        paxKey: String?,
        paxValue: String?,
        onNodeError: (Throwable, Int?) -> Unit,
        onActivationSucceeded: (PrireRoEvent) -> Unit
    ) {
        var joined: PrireRoEvent? = null
        useCase.activate(activationCode, paxKey, paxValue, onNodeError) { joined = it }
        val event = joined ?: return
        val nodeInfo = NodeInfo(event.nodeUrl, event.nodeApiUrl, event.eid ?: "", event.stage)
        coroutineScope {
            EventLoadTask(event, nodeInfo, loader, onNodeError, onActivationSucceeded)(this)
        }
    }
}
