/*
 * Implements `DeferrableSurface$SurfaceUnavailableException` as a stateless singleton whose
 * methods delegate to the measurable they receive. The parameterless
 * AudioAttributesCompatParcelizer always returns true. The Long overload of
 * RemoteActionCompatParcelizer passes the constraints through
 * `CombinedModifier$toString$1`.`MediaBrowserCompat$ItemReceiver`, then reads a value from the
 * measurable with that result. It turns the value back into a Long through
 * `CombinedModifier$toString$1`.read. The Int overloads forward their argument unchanged:
 * RemoteActionCompatParcelizer and AudioAttributesCompatParcelizer both call read,
 * IconCompatParcelizer calls IconCompatParcelizer, and read calls write.
 */
package o

public object IntrinsicWidthModifier : `DeferrableSurface$SurfaceUnavailableException` {
    public override fun AudioAttributesCompatParcelizer(): Boolean {
        return true
    }

    // Fixes the width to the intrinsic width measured against the incoming constraints.
    public override fun RemoteActionCompatParcelizer(
        layoutScope: `MenuKt$DropdownMenuContent$2`,
        measurable: `DrawerKt$Scrim$dismissDrawer$1$1`,
        constraints: Long
    ): Long {
        val minIntrinsicWidth = measurable.read(`CombinedModifier$toString$1`.`MediaBrowserCompat$ItemReceiver`(constraints))
        return `CombinedModifier$toString$1`.read.AudioAttributesCompatParcelizer(minIntrinsicWidth)
    }

    public override fun RemoteActionCompatParcelizer(
        intrinsicMeasureScope: `DrawerKt$Scrim$dismissDrawer$2$1$1`,
        intrinsicMeasurable: `DrawerKt$Scrim$dismissDrawer$1$1`,
        i: Int
    ): Int {
        return intrinsicMeasurable.read(i)
    }

    public override fun IconCompatParcelizer(
        intrinsicMeasureScope: `DrawerKt$Scrim$dismissDrawer$2$1$1`,
        measurable: `DrawerKt$Scrim$dismissDrawer$1$1`,
        width: Int
    ): Int {
        return measurable.IconCompatParcelizer(width)
    }

    public override fun AudioAttributesCompatParcelizer(
        intrinsicMeasureScope: `DrawerKt$Scrim$dismissDrawer$2$1$1`,
        intrinsicMeasurable: `DrawerKt$Scrim$dismissDrawer$1$1`,
        i: Int
    ): Int {
        return intrinsicMeasurable.read(i)
    }

    public override fun read(
        intrinsicMeasureScope: `DrawerKt$Scrim$dismissDrawer$2$1$1`,
        measurable: `DrawerKt$Scrim$dismissDrawer$1$1`,
        width: Int
    ): Int {
        return measurable.write(width)
    }
}
