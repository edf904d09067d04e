/*
 * Holds a token-checked expiry runnable plus two static helpers: background builds a result on the
 * receiver from the color and shape, and imageUrl resolves an event's image path prefixed by its
 * eid.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.utils.RenderValues

/**
 * Runs the owner's expiry callback only if the owner's token still matches the one captured here.
 */
class ExpiringCallback : Runnable {
   @JvmField
   var owner: LogoHolder? = null

   @JvmField
   var token: Long = 0L

   constructor()

   constructor(owner: LogoHolder, token: Long) {
      this.owner = owner
      this.token = token
   }

   /**
    * The no-argument constructor leaves owner null, so run throws unless owner is assigned first;
    * a differing token makes the run do nothing.
    */
   override fun run() {
      val owner = this.owner
      if (token == owner!!.expiryToken) {
         owner.onExpired(null)
      }
   }

   companion object {
      @JvmStatic
      fun background(
         receiver: `IntrinsicMeasureBlocks$VerticalMaxWidth$1$2`,
         color: Long,
         shape: `LazySemanticsKt$lazyListSemantics$1$accessibilityScrollState$2`
      ): `IntrinsicMeasureBlocks$VerticalMaxWidth$1$2` {
         val boxedColor = `LazyListKt$LazyList$1`.AudioAttributesCompatParcelizer(color)
         // When TypographyKt$LocalTypography$1.read() is true, the lambda records color and shape
         // as named entries; otherwise the value from AudioAttributesCompatParcelizer() is used
         // instead.
         val inspectorInfo: Function1<*, *> = if (`TypographyKt$LocalTypography$1`.read()) {
            { info: `AlignmentLineKt$LastBaseline$1`.IconCompatParcelizer ->
               `LazyListKt$LazyList$1`.AudioAttributesCompatParcelizer(color)
               info.read.read.add(`TextKt$Text$1`("color", `LazyListKt$LazyList$1`.AudioAttributesCompatParcelizer(color)))
               info.read.read.add(`TextKt$Text$1`("shape", shape))
               Unit
            }
         } else {
            `TypographyKt$LocalTypography$1`.AudioAttributesCompatParcelizer()
         }
         return receiver.RemoteActionCompatParcelizer(setCollapseContentDescription(boxedColor, shape, inspectorInfo))
      }

      @JvmStatic
      fun imageUrl(event: PrireRoEvent?): String? {
         if (event == null) {
            throw RuntimeException("PrireRoEvent is Null!")
         }
         val translator = Injection.translator()
         val eventDescription = event.eventDescription
         val imagePath = translator.resolve("img", eventDescription, null, true)
         val translations = RenderValues.values
         // Only paths starting with a slash produce a result: path /a.png with eid 7 gives
         // /7/a.png, and anything else gives null.
         return if (imagePath.startsWith("/")) "/" + event.eid + imagePath else null
      }
   }
}
