package o

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.api.NodeUrls
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The replication of the event's documents that the app holds: the nav docs the node sent, each
 * with its "_id" and "_rev". A flush fetches each of them again from the node, keeps those whose
 * "_rev" changed and sends the document-changed broadcast of each, which the screens whose
 * "reload_on" names the document reload on. The sync state is true while a flush runs.
 */
class ReplicationManager {

    private val syncing = MutableLiveData(false)

    fun syncState(): LiveData<Boolean> = syncing

    fun flush() {
        // The state changes and the broadcasts happen on the main thread; the requests on the
        // repository's own dispatcher.
        Injection.scope.launch(Dispatchers.Main) {
            val repository = Injection.repository()
            if (!repository.hasActiveEvent()) return@launch
            val event = repository.activeEvent
            syncing.value = true
            try {
                val held = App.instance.navDocs()
                for (docId in held.keys.toList()) {
                    val result = repository.fetchUrl(NodeUrls.AudioAttributesCompatParcelizer(event.nodeUrl, event.eid, docId))
                    @Suppress("UNCHECKED_CAST")
                    val doc = (result as? NetworkResult.Success)?.data as? Map<String, Any> ?: continue
                    if (doc["_rev"] == (held[docId] as? Map<*, *>)?.get("_rev")) continue
                    held[docId] = doc
                    LocalBroadcastManager.getInstance(App.instance)
                        .sendBroadcast(BaseAppReloadReceiver.documentChangedIntent(docId, HashMap(doc)))
                }
            } finally {
                syncing.value = false
            }
        }
    }
}
