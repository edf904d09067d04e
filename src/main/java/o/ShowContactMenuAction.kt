/*
 * Builds and shows a themed popup menu of actions for one call participant. run first collects the
 * business-cards request-states script flow until it ends and uses the result to decide whether
 * the add-to-contacts item is shown. It then sets translated titles, wires each item to the
 * matching PaxViewModel action and shows the menu.
 */
package o

import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.view.ContextThemeWrapper
import com.prirero.android.models.AppScriptInfo
import com.prirero.copaa17.R
import kotlinx.coroutines.flow.catch
import app.MustacheHelper.execute

class ShowContactMenuAction(
        private val peerId: String,
        private val viewModel: PaxViewModel,
        private val name: String,
        private val anchor: View
) {

    suspend fun run() {
        // This stays true if the flow emits no states map, so the item is shown by default. An
        // emitted states map decides the value: only the string "none" for this peer keeps the
        // item. For example, "pending" or a missing entry hides it.
        var businessCardRequestMenuItemEnabled = true

        viewModel.appScriptsExecutor.executeAppScriptFlow<Map<String, Any>>(
            AppScriptInfo(
                jsPath = "business-cards/request-states",
                params = mapOf("peerIds" to arrayOf<String>(peerId))
            )
        )
        .catch {
            // A failed lookup hides the item instead of letting the error escape run.
            businessCardRequestMenuItemEnabled = false
        }
        .collect { args ->
            (args["states"] as? Map<*, *>)?.let { states ->
                businessCardRequestMenuItemEnabled = "none" == (states[peerId] as? String)
            }
        }

        // The translated open-profile template is rendered with the participant's name as fname.
        val showProfileItemText = name.let { it ->
            execute(viewModel.trHelper.translate("video_calls.labels.open_profile"), mapOf("fname" to it))
        }


        val popupMenu = PopupMenu(
                ContextThemeWrapper(anchor.context, R.style.videoCallPaxPopupMenuStyle),
                anchor
        ).apply {
            // Items come from the inflated resource. Each findItem result is null-checked, so a
            // missing id is simply skipped.
            this.inflate(R.menu.vw_pax_menu)
            this.setForceShowIcon(true)
            //Customize menu items
            menu.findItem(R.id.show_profile)?.run {
                title = showProfileItemText
            }
            menu.findItem(R.id.business_cards)?.run {
                title = viewModel.trHelper.translate("video_calls.labels.add_to_contacts")
            }
            menu.findItem(R.id.send_message)?.run {
                title = viewModel.trHelper.translate("video_calls.labels.send_message")
            }
            // Visibility is applied from the value already settled by the completed flow
            // collection.
            menu.findItem(R.id.business_cards)?.run {
                this.isVisible = businessCardRequestMenuItemEnabled
            }

            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.show_profile -> viewModel.openDocument(peerId)
                    R.id.business_cards -> viewModel.sendBusinessCardRequest(peerId)
                    R.id.send_message -> viewModel.sendMessage(peerId)
                }

                // Every click, including one with an unknown id, is reported as handled.
                return@setOnMenuItemClickListener true
            }
            //Remove listener for memory leaks avoid
            setOnDismissListener { menu ->
                menu.setOnMenuItemClickListener(null)
                menu.setOnDismissListener(null)
            }
            // Shown only after every item has been configured.
            show()
        }
    }
}
