/*
 * Fires documentEvent, waits half a second, then runs the open-document app script with the
 * participant's pid as its id.
 */
package o

import com.prirero.android.models.AppScriptInfo
import com.prirero.android.ui.virtualsessions.model.Participant
import kotlinx.coroutines.delay

internal suspend fun LiveStreamViewModel.openDocument(participant: Participant) {
    documentEvent.call()
    delay(500L)
    appScriptsExecutor.executeAppScript(AppScriptInfo("actions/open-document", mapOf("id" to participant.pid)))
}
