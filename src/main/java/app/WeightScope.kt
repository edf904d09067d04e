/*
 * Declares a weight extension for layout elements. It also nests a checker that reports whether
 * any capture request in a batch used an auto or always-on flash exposure mode.
 */
package app

import android.hardware.camera2.CaptureRequest
import o.`IntrinsicMeasureBlocks$VerticalMaxWidth$1$2`
import o.getText
import o.setImageURI

interface WeightScope {

    fun `IntrinsicMeasureBlocks$VerticalMaxWidth$1$2`.weight(
        weight: Float,
        fill: Boolean
    ): `IntrinsicMeasureBlocks$VerticalMaxWidth$1$2`

    class FlashModeChecker {

        /**
         * Evaluated once per instance at construction, from whether the lookup for the setImageURI
         * class returns non-null.
         */
        private val isSupported: Boolean =
            getText.RemoteActionCompatParcelizer(setImageURI::class.java) != null

        /**
         * Returns false without reading the list when unsupported or not capturing a photo.
         * Otherwise the first flash mode found returns true, and an empty list gives false.
         */
        fun hasFlashMode(
            results: List<CaptureRequest>,
            capturingPhoto: Boolean
        ): Boolean {
            if (isSupported && capturingPhoto) {
                for (result in results) {
                    val aeMode: Int = result[CaptureRequest.CONTROL_AE_MODE]
                    if (aeMode == CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH ||
                        aeMode == CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH
                    ) {
                        return true
                    }
                }
            }
            return false
        }
    }
}
