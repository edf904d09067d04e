/*
 * Holds one composable slot lambda that passes its InputDecorator argument straight to a single
 * static call.
 */
package app

import androidx.compose.runtime.Composable
import o.InputDecorator
import o.`Transition$animateTo$1$1$1`

object DefaultItemSlot {
    val slotBlock : @Composable (InputDecorator) -> Unit = { state ->
        `Transition$animateTo$1$1$1`.RemoteActionCompatParcelizer(state)
    }
}
