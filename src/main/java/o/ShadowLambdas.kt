package o

import androidx.compose.runtime.Composable

/**
 * Holds an empty composable lambda.
 */
internal object ShadowLambdas {
    /**
     * One shared instance, so every caller gets the same lambda reference.
     */
    val lambda: @Composable () -> Unit = {
    }
}
