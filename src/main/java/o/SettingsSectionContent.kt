/*
 * Draws one settings section as a padded column whose size changes animate with a spring. It emits
 * the column layout node directly and sets its measure policy, density and layout direction. It
 * then composes a bold title in the theme's primary color, followed by each item with a divider
 * before it. The start and end calls for the groups and the node must stay balanced and in
 * matching order.
 */
package o

import androidx.compose.ui.unit.LayoutDirection
import com.prirero.android.helpers.Themer

class SettingsSectionContent(
    private val section: SettingsSection,
    private val viewModel: CloudPhotoFragment,
    private val label: Label,
    private val dirty: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        if (((changed and 0xb) xor 2) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        val padded = PaddingKt.padding(MeasureResult.Companion, SizeChecks.dp(16.0f))
        // The spring spec drives the size animation attached to the padded modifier below.
        val spec = AnimationSpecKt.spring(0.0f, 0.0f, null, 7) as AnimationSpec
        // Inspector info is built only when inspection is enabled; otherwise the shared no-op
        // value is used.
        val animated = ComposedModifierKt.composed(
            padded,
            if (InspectableValueKt.isInspectorInfoEnabled()) SizeAnimationInspector(spec, null) else InspectableValueKt.getNoInspectorInfo(),
            SizeAnimationFactory(null, spec),
        )
        composer.startReplaceableGroup(-1113031299)
        val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.getTop(), MeasureSpec.Companion.getStart(), composer)
        composer.startReplaceableGroup(1376089335)
        val density = composer.consume(CompositionLocals.getLocalDensity()) as Density
        val layoutDirection = composer.consume(CompositionLocals.getLocalLayoutDirection()) as LayoutDirection
        val constructor = ComposeUiNode.Companion.getConstructor()
        val materializer = LayoutKt.materializerOf(animated)
        // The node can only be emitted through a StackOwner applier; any other applier throws
        // here.
        if (composer.getApplier() !is StackOwner) {
            throw IllegalStateException("Invalid applier".toString())
        }
        composer.startReusableNode()
        // A new node is created while inserting; otherwise the existing node is reused.
        if (composer.getInserting()) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        composer.disableReusing()
        Updater.set(composer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy())
        Updater.set(composer, density, ComposeUiNode.Companion.getSetDensity())
        Updater.set(composer, layoutDirection, ComposeUiNode.Companion.getSetLayoutDirection())
        composer.enableReusing()
        materializer.invoke(SkippableUpdater(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)
        composer.startReplaceableGroup(276693241)
        val colorPrimary: Int = Themer.getColorPrimary()
        // Packs the ARGB int into the upper 32 bits of the color value
        val color = ColorKt.fromValue(colorPrimary.toULong() shl 32)
        TextKt.Text(this.section.title, PaddingKt.paddingDefault(MeasureResult.Companion, 0.0f, 0.0f, 0.0f, SizeChecks.dp(16.0f), 7), color, 0L, null, FontWeight.getBold(), null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 48, 64, 65496)
        // Every item, including the first, gets a divider before it, so an empty list yields only
        // the title.
        this.section.items.map { item ->
            DividerKt.Divider(null, 0L, 0.0f, 0.0f, composer, 0, 15)
            CloudPhotoFragment.ResourceItem(this.viewModel, item, this.label, composer, (this.dirty and 0x380) or 0x40)
        }
        // Closes in reverse order of opening: the two inner groups, then the node, then the two
        // outer groups.
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }
}
