/*
 * Builds a contextual toolbar of annotation-creation tools and keeps it in step with one
 * AnnotationCreationController at a time. bind registers for the controller's AnnotationManager
 * callbacks and attaches the fragment's undo manager when its configuration allows it. It then
 * builds tool items from the AnnotationCreationToolMenuItem values plus undo, redo and picker
 * items, recording each tool item's id against its (tool, variant) pair. Clicks go back to the
 * controller as mode changes, undo or redo calls, or an inspector toggle. Controller and
 * undo-history callbacks come back in to update selection, enabled state, picker visibility and
 * icon styling. Id-to-tool lookups try an optional AnnotationToolMapper first and the toolbar's
 * own map second.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.lj;
import com.pspdfkit.framework.tj;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.vf;
import com.pspdfkit.framework.wf;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.ui.toolbar.AnnotationCreationToolMenuItem;
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Listens to mode changes, mode-settings changes and undo history, so one instance registers
 * itself on the controller's AnnotationManager and on the undo manager during bind and removes
 * itself in unbind.
 */
public class AnnotationCreationToolbar extends ContextualToolbar<AnnotationCreationController>
        implements AnnotationManager.OnAnnotationCreationModeSettingsChangeListener,
        AnnotationManager.OnAnnotationCreationModeChangeListener, UndoHistoryListener {

    /**
     * Default style attribute passed to both obtainStyledAttributes calls, so initialize and
     * createMenuItems resolve the same themed values.
     */
    private static final int DEFAULT_STYLE_ATTR = 2130969432;
    private static final int[] TOOLBAR_STYLEABLE = StyleableResources.ToolbarStyleables.ANNOTATION_CREATION_TOOLBAR;
    /**
     * Maps a tool menu item id to the (tool, variant) pair it activates. It is filled only by
     * createMenuItems and is used as the fallback after the mapper in getPairForId and
     * findIdForPair.
     */
    private SparseArray<Pair<AnnotationTool, AnnotationToolVariant>> toolPairs = new SparseArray<>();
    /**
     * Ids of tool items whose AudioAttributesImplBaseParcelizer flag was set at creation. When no
     * mapper is enabled, isSelectableId accepts only these ids for tool styling.
     */
    private Set<Integer> variantItemIds = new HashSet<>();
    /**
     * Optional external id-to-pair source. Its pairs take precedence over toolPairs, and when its
     * mapping is enabled every id counts as selectable.
     */
    private AnnotationToolMapper toolMapper;
    private AnnotationCreationController controller;
    /**
     * Set by attachUndoManager only when the fragment configuration permits it. While it is null,
     * undo and redo clicks do nothing and updateUndoRedo returns early.
     */
    @Nullable private UndoManager undoManager;
    @DrawableRes private int undoIconRes;
    @DrawableRes private int redoIconRes;
    @ColorInt private int iconColor;
    @ColorInt private int accentColor;
    /**
     * Icon object of the grouped undo/redo item, created in createMenuItems and told the current
     * canUndo and canRedo values on each updateUndoRedo.
     */
    private tj undoRedoDrawable;

    /**
     * Takes effect on the next lookup, since getPairForId, findIdForPair and isSelectableId read
     * the field on every call.
     */
    public void setItemToAnnotationToolMapper(AnnotationToolMapper toolMapper) {
        this.toolMapper = toolMapper;
    }

    private boolean isSelectableId(int id) {
        // A missing mapper counts as mapping disabled.
        boolean toolMapperActive = toolMapper != null ? toolMapper.isMappingEnabled() : false;
        // With an enabled mapper this returns true for every id; otherwise only ids recorded in
        // variantItemIds pass.
        return toolMapperActive ? toolMapperActive : variantItemIds.contains(id);
    }

    public AnnotationCreationToolbar(Context context) {
        super(context);
        initialize(context);
    }

    public AnnotationCreationToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AnnotationCreationToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        setId(R.id.pspdf__annotation_creation_toolbar);

        // Themed attributes are read with no AttributeSet, so only the theme and the default style
        // supply values. The array must be recycled once the colors and icon ids are copied out.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, TOOLBAR_STYLEABLE, DEFAULT_STYLE_ATTR, 0);
        iconColor = a.getColor(StyleableResources.ToolbarStyleables.ICON_COLOR, getDefaultIconColor());
        accentColor = a.getColor(StyleableResources.ToolbarStyleables.ACCENT_COLOR, getDefaultAccentColor());
        // The undo and redo icon ids fall back to the bundled drawables when the theme leaves them
        // unset. They are kept as resource ids because createMenuItems builds drawables from them
        // again on each bind.
        undoIconRes = a.getResourceId(StyleableResources.ToolbarStyleables.UNDO_ICON, R.drawable.pspdf__ic_undo);
        redoIconRes = a.getResourceId(StyleableResources.ToolbarStyleables.REDO_ICON, R.drawable.pspdf__ic_redo);
        a.recycle();

        closeButton.setIconColor(iconColor);
        setTitleColor(iconColor);
        // The toolbar can be dragged, and its layout params below accept every Position value.
        setDraggable(true);

        // Determine the position for the toolbar.
        ToolbarCoordinatorLayout.LayoutParams.Position defaultPosition = vf.e(getContext()) ?
                ToolbarCoordinatorLayout.LayoutParams.Position.LEFT :
                ToolbarCoordinatorLayout.LayoutParams.Position.TOP;

        // ToolOrderResolver may replace the computed default, e.g. LEFT when vf.e is true, with a
        // position it resolves for this toolbar.
        ToolbarCoordinatorLayout.LayoutParams.Position resolvedPosition = ToolOrderResolver
                .forContext(getContext())
                .resolvePosition(this, defaultPosition);

        // The second argument lists the allowed positions, which here is all of them.
        setLayoutParams(new ToolbarCoordinatorLayout.LayoutParams(resolvedPosition,
                EnumSet.allOf(ToolbarCoordinatorLayout.LayoutParams.Position.class)));

        setMenuItemGroupingRule(new MenuItemGroupingRule(getContext()));

        // Don't use the back button as close button in a horizontal configuration.
        setUseBackButtonForCloseWhenHorizontal(false);
    }

    /**
     * Builds the full item list for the bound controller. It also fills toolPairs and
     * variantItemIds and creates undoRedoDrawable as side effects. With no controller, config is
     * null and every tool and the undo/redo items are exposed.
     */
    private List<ContextualToolbarMenuItem> createMenuItems() {
        final Context themedContext = getContext();
        closeButton.setIconColor(iconColor);

        // The helper decides per configuration whether a tool or annotation type is exposed. A
        // null config skips it entirely.
        final wf signatureHelper = b.j();
        final PdfConfiguration config = controller != null ? controller.getConfiguration() : null;

        // The 20 is only an initial capacity, and the list grows past it if needed.
        final List<ContextualToolbarMenuItem> items = new ArrayList<>(20);

        final TypedArray attr = themedContext.getTheme().obtainStyledAttributes(null, TOOLBAR_STYLEABLE, DEFAULT_STYLE_ATTR, 0);

        for (final AnnotationCreationToolMenuItem toolMenuItem : AnnotationCreationToolMenuItem.values()) {
            // The eraser is available if ink annotations and the eraser tool is exposed.
            final boolean exposeItem = toolMenuItem == AnnotationCreationToolMenuItem.ERASER_ITEM ?
                    config == null || signatureHelper.a(config, AnnotationType.INK) && signatureHelper.a(config, AnnotationTool.ERASER) :
                    config == null || signatureHelper.a(config, toolMenuItem.RemoteActionCompatParcelizer);

            if (!exposeItem) {
                continue;
            }

            // The icon comes from the theme attribute at the item's
            // AudioAttributesImplApi26Parcelizer index, falling back to its
            // AudioAttributesCompatParcelizer resource. If no drawable results, the item is
            // neither added nor mapped in toolPairs.
            final Drawable toolDrawable = DrawableResources.getDrawable(themedContext, attr.getResourceId(toolMenuItem.AudioAttributesImplApi26Parcelizer, toolMenuItem.AudioAttributesCompatParcelizer));
            if (toolDrawable != null) {
                final String title;
                if (toolMenuItem.MediaBrowserCompat$CustomActionResultReceiver != null) {
                    // An item with a second string gets a combined title such as "first: second".
                    // Otherwise only the first string is used.
                    title = String.format("%s: %s", uf.d(themedContext, toolMenuItem.MediaBrowserCompat$ItemReceiver),
                            uf.d(themedContext, toolMenuItem.MediaBrowserCompat$CustomActionResultReceiver));
                } else {
                    title = uf.d(themedContext, toolMenuItem.MediaBrowserCompat$ItemReceiver);
                }

                items.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(themedContext, toolMenuItem.IconCompatParcelizer,
                        toolDrawable, title, iconColor, accentColor, ContextualToolbarMenuItem.Position.START, true));
                // Keyed by the same id given to the menu item, so clicks and selection lookups can
                // go from item id to (tool, variant) and back.
                toolPairs.put(toolMenuItem.IconCompatParcelizer, new Pair<>(toolMenuItem.RemoteActionCompatParcelizer, toolMenuItem.write));

                if (toolMenuItem.AudioAttributesImplBaseParcelizer) {
                    variantItemIds.add(toolMenuItem.IconCompatParcelizer);
                }
            }
        }
        // Recycled only after the loop, because every item reads its icon attribute from this
        // array.
        attr.recycle();


        // Add undo button.
        if (config == null || config.ComponentActivity$4()) {
            // The standalone undo item is placed at the END position and is not selectable, unlike
            // the tool items created with true.
            items.add(
                    ContextualToolbarMenuItem.RemoteActionCompatParcelizer(
                            themedContext,
                            R.id.pspdf__annotation_creation_toolbar_item_undo,
                            DrawableResources.getDrawable(themedContext, undoIconRes),
                            uf.d(themedContext, 2132017755),
                            iconColor,
                            accentColor,
                            ContextualToolbarMenuItem.Position.END,
                            false));
            // Redo is nested inside the undo check, so a configuration that hides undo also drops
            // redo, grouped item and all.
            if (config == null || config.reportFullyDrawn()) {
                // Add redo button.
                items.add(
                        ContextualToolbarMenuItem.RemoteActionCompatParcelizer(
                                themedContext,
                                R.id.pspdf__annotation_creation_toolbar_item_redo,
                                DrawableResources.getDrawable(themedContext, redoIconRes),
                                uf.d(themedContext, 2132017682),
                                iconColor,
                                accentColor,
                                ContextualToolbarMenuItem.Position.END,
                                false));


            }


            // The undo/redo dual drawable is used for the grouped undo/redo menu item.
            final boolean undoVisible = config == null || config.ComponentActivity$4();
            // These flags tell the grouped icon which halves to draw. They match the checks that
            // decided whether the standalone items were added.
            final boolean redoVisible = config == null || config.reportFullyDrawn();
            // The inner item reuses the undo id. A click that lands on it is treated as undo in
            // handleMenuItemClick, just as the group's undo_redo id is.
            final ContextualToolbarMenuItem undoRedoMenuItem = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(
                    themedContext,
                    R.id.pspdf__annotation_creation_toolbar_item_undo,
                    undoRedoDrawable = new tj(themedContext, undoVisible, redoVisible, undoIconRes, redoIconRes),
                    uf.d(themedContext, 2132017755),
                    iconColor,
                    accentColor,
                    ContextualToolbarMenuItem.Position.END,
                    false);

            // Group item with an empty submenu list whose selected item is undoRedoMenuItem.
            // handleMenuItemClick swaps in that selected item, so a tap on the group runs undo.
            final ContextualToolbarMenuItem undoRedoPopupMenuItem = ContextualToolbarMenuItem
                    .write(
                            R.id.pspdf__annotation_creation_toolbar_item_undo_redo,
                            ContextualToolbarMenuItem.Position.END,
                            false,
                            new ArrayList<ContextualToolbarMenuItem>(),
                            undoRedoMenuItem);
            undoRedoPopupMenuItem.setOpenSubmenuOnClick(false);
            undoRedoPopupMenuItem.setCloseSubmenuOnItemClick(false);
            items.add(undoRedoPopupMenuItem);
            // Runs after undoRedoDrawable has been assigned above. Because the items are not
            // installed yet, bind's refreshState repeats this once setMenuItems has run.
            updateUndoRedo();
        }

        // Add picker.
        final ContextualToolbarMenuItem pickerToggleItem = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(
                themedContext,
                R.id.pspdf__annotation_creation_toolbar_item_picker,
                lj.a(themedContext, iconColor, accentColor),
                uf.d(themedContext, 2132017564),
                iconColor,
                accentColor,
                ContextualToolbarMenuItem.Position.END,
                false);
        // Tinting is disabled because the icon's colors are supplied directly to lj.a, first the
        // accent color here and later the controller color in updatePicker.
        pickerToggleItem.setTintingEnabled(false);
        // Starts hidden. updatePicker makes it visible only when the controller asks for the
        // picker.
        pickerToggleItem.setVisibility(View.INVISIBLE);
        items.add(pickerToggleItem);
        return items;
    }

    /**
     * Syncs the enabled state of the undo, redo and grouped items and the grouped icon with the
     * undo manager's current history.
     */
    private void updateUndoRedo() {
        if (undoManager == null) {
            // We don't have an undo manager, so we can't really update undo/redo.
            return;
        }
        final PdfConfiguration config = controller != null ? controller.getConfiguration() : null;
        final boolean showUndoInBottomBar = config == null || config.ComponentActivity$4();
        final boolean showRedoInBottomBar = config == null || config.reportFullyDrawn();

        final boolean canUndo = undoManager.canUndo();
        final boolean canRedo = undoManager.canRedo();

        // Update the grouped undo/redo item.
        setItemEnabled(R.id.pspdf__annotation_creation_toolbar_item_undo_redo,
                (showUndoInBottomBar && canUndo) || (showRedoInBottomBar && canRedo));

        setItemEnabled(R.id.pspdf__annotation_creation_toolbar_item_undo, canUndo);
        setItemEnabled(R.id.pspdf__annotation_creation_toolbar_item_redo, canRedo);

        // Update the undo/redo dual drawable of the grouped item.
        undoRedoDrawable.b(canUndo);
        // Assumes createMenuItems built undoRedoDrawable; both steps depend on the same
        // configuration flag that gates the undo items.
        undoRedoDrawable.a(canRedo);
    }

    /**
     * Shows or hides the picker from controller.shouldDisplayPicker. The icon is rebuilt with the
     * controller's current color only while the picker is visible.
     */
    private void updatePicker() {
        if (controller == null) {
            return;
        }
        final boolean pickerVisible = controller.shouldDisplayPicker();
        final ContextualToolbarMenuItem pickerItem = getMenuItemById(R.id.pspdf__annotation_creation_toolbar_item_picker);

        if (pickerItem != null && pickerVisible) {
            // Update the icon color of the picker drawable.
            pickerItem.setIcon(lj.a(getContext(), iconColor,
                    controller.getColor()));
        }

        // Applied even when the item lookup returned null, so visibility follows the controller on
        // every call.
        setItemVisibility(R.id.pspdf__annotation_creation_toolbar_item_picker, pickerVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Brings the whole toolbar in line with the controller: undo/redo, the picker, the selected
     * tool, then item styles. Styles come last so they see the final selection.
     */
    private void refreshState() {
        if (controller == null) {
            return;
        }
        updateUndoRedo();
        updatePicker();

        // Select the active tool.
        if (controller != null) {
            final AnnotationTool activeTool = controller.getActiveAnnotationTool();
            final AnnotationToolVariant activeToolVariant = controller.getActiveAnnotationToolVariant();

            // A null tool or variant leaves the current selection untouched, whereas NONE
            // explicitly clears every selection.
            if (activeTool == null || activeToolVariant == null) {
                // No active tool or variant, nothing to select.
            } else if (activeTool == AnnotationTool.NONE) {
                clearAllSelectedItems();
            } else {
                Pair<AnnotationTool, AnnotationToolVariant> activePair = new Pair<>(activeTool, activeToolVariant);
                // The active pair is mapped back to an item id, mapper first. If no item carries
                // that pair, nothing is selected.
                Integer id = findIdForPair(activePair);

                if (id != null) {
                    final ContextualToolbarMenuItem selectedMenuItem = getMenuItemById(id);

                    if (selectedMenuItem != null) {
                        selectMenuItem(selectedMenuItem);
                    }
                }
            }
        }

        // Restyles every installed item, including those inside submenus, from the saved
        // preferences.
        applyItemStyles(getMenuItems());
    }

    /**
     * Recursively colors tool items with the preferred color and thickness of their (tool,
     * variant) and resets all other items. Submenus are styled before their parent.
     */
    private void applyItemStyles(@NonNull List<ContextualToolbarMenuItem> items) {
        if (controller == null) {
            return;
        }

        for (final ContextualToolbarMenuItem item : items) {
            boolean hasSubmenu = (item.AudioAttributesImplBaseParcelizer != null && !item.AudioAttributesImplBaseParcelizer.isEmpty());

            if (hasSubmenu) {
                applyItemStyles(item.AudioAttributesImplBaseParcelizer);
            }

            Pair<AnnotationTool, AnnotationToolVariant> pair = null;

            let:
            {
                // A group item is styled by its current selected item, for example a group showing
                // a pen item draws with the pen's preferred color and thickness. A group with no
                // selected item or with a non-selectable one is reset.
                if (hasSubmenu) {
                    View actionView = item.RemoteActionCompatParcelizer;
                    int id;
                    if (actionView != null && isSelectableId(actionView.getId())) {
                        id = actionView.getId();
                    } else {
                        // Leaving the labeled block skips the styling branch and falls through to
                        // the reset below.
                        break let;
                    }

                    pair = getPairForId(id);
                } else {
                    if (isSelectableId(item.getId())) {
                        pair = getPairForId(item.getId());
                    } else {
                        break let;
                    }
                }

                if (pair != null) {
                    final AnnotationPreferences preferences = controller.getAnnotationPreferences();
                    item.write(preferences.getColor(pair.first, pair.second),
                            preferences.getThickness(pair.first, pair.second));
                    // Styled items skip the reset. Only items with no selectable id or no pair
                    // reach it.
                    continue;
                }
            }

            // Reset items without a tool pair to their original styles.
            item.AudioAttributesImplApi21Parcelizer.write = null;
            item.AudioAttributesImplApi21Parcelizer.AudioAttributesCompatParcelizer = null;
            item.MediaBrowserCompat$ItemReceiver = false;
            // Clears the item's stored style values and flag, then redraws it with its original
            // look.
            item.write();
        }
    }

    /**
     * Mapper pairs override the toolbar's own. For example, if the mapper maps an id to a
     * different pair than toolPairs does, the mapper's pair is returned. An id unknown to both
     * yields null.
     */
    private Pair<AnnotationTool, AnnotationToolVariant> getPairForId(int id) {
        Pair<AnnotationTool, AnnotationToolVariant> pair = null;
        if (toolMapper != null) {
            pair = toolMapper.getToolPairs().get(id);
        }
        if (pair == null) {
            pair = toolPairs.get(id);
        }
        return pair;
    }

    /**
     * Reverse lookup from an active (tool, variant) to an item id, using Pair.equals on both
     * members. Within each map the last matching key in index order wins, because the loop does
     * not stop on a match.
     */
    private Integer findIdForPair(Pair<AnnotationTool, AnnotationToolVariant> activePair) {
        Integer id = null;

        if (toolMapper != null) {
            SparseArray<Pair<AnnotationTool, AnnotationToolVariant>> toolPairs = toolMapper.getToolPairs();
            for(int i = 0; i < toolPairs.size(); i++) {
                int key = toolPairs.keyAt(i);
                Pair pair = toolPairs.get(key);
                if (pair.equals(activePair)) {
                    id = key;
                }
            }
        }

        // The toolbar's own map is searched only when the mapper found nothing or is absent.
        if (id == null) {
            // Fall back to the toolbar's own tool pairs.
            for(int i = 0; i < toolPairs.size(); i++) {
                int key = toolPairs.keyAt(i);
                Pair pair = toolPairs.get(key);
                if (pair.equals(activePair)) {
                    id = key;
                }
            }
        }
        return id;
    }

    @Override
    protected final void handleMenuItemClick(ContextualToolbarMenuItem item) {
        c.a(controller != null,
                "Controller must be bind to the AnnotationCreationToolbar before menu clicks can be handled.");
        // Read from the clicked item before it may be swapped for a group's selected item, so the
        // re-click check uses the clicked item's own selection state.
        final boolean wasSelected = item.AudioAttributesCompatParcelizer;

        // Clicks on a group item are handled by its selected item.
        if (item.RemoteActionCompatParcelizer != null) {
            item = item.RemoteActionCompatParcelizer;
        }

        // Disabled items, such as undo with empty history, swallow the click.
        if (!item.isEnabled()) {
            return;
        }

        // Checked in this order: picker, close button, undo/redo, then tool items. Anything with
        // no pair falls through and does nothing.
        if (item.getId() == R.id.pspdf__annotation_creation_toolbar_item_picker) {
            controller.toggleAnnotationInspector();
            return;
        }

        if (item == closeButton) {
            controller.exitActiveMode();
            return;
        }

        if (item.getId() == R.id.pspdf__annotation_creation_toolbar_item_undo
                || item.getId() == R.id.pspdf__annotation_creation_toolbar_item_undo_redo) {
            // The manager is checked again at click time because history can change after the
            // enabled state was last set.
            if (undoManager != null && undoManager.canUndo()) {
                undoManager.undo();
            }
        } else if (item.getId() == R.id.pspdf__annotation_creation_toolbar_item_redo) {
            if (undoManager != null && undoManager.canRedo()) {
                undoManager.redo();
            }
        } else {
            final Pair<AnnotationTool, AnnotationToolVariant> pair = getPairForId(item.getId());
            if (pair != null) {
                AnnotationTool tool = pair.first;
                final AnnotationToolVariant variant = pair.second;
                final AnnotationTool activeTool = controller.getActiveAnnotationTool();

                // Selecting NONE while nothing is active is a no-op, so no mode change is issued.
                if (activeTool == AnnotationTool.NONE && tool == AnnotationTool.NONE) {
                    return;
                }

                // Clicking the active tool again turns annotation creation off.
                if (tool == controller.getActiveAnnotationTool()
                        && variant.equals(controller.getActiveAnnotationToolVariant()) && wasSelected) {
                    // A second click on the already selected active tool turns creation off: the
                    // same tool, an equal variant and wasSelected true all lead to NONE.
                    tool = AnnotationTool.NONE;
                }

                final AnnotationToolVariant newVariant = tool == AnnotationTool.NONE
                        ? AnnotationToolVariant.RemoteActionCompatParcelizer() : variant;
                controller.changeAnnotationCreationMode(tool, newVariant);
            }
        }
    }

    // region Binding
    @Override
    public final boolean isBound() {
        return controller != null;
    }

    /**
     * Replaces any previous controller. It unbinds first, registers listeners, attaches the undo
     * manager before the items are built, so updateUndoRedo has a manager, then installs the items
     * and syncs their state.
     */
    public final void bind(AnnotationCreationController newController) {
        // First, ensure we have no connected components anymore.
        unbind();

        //Then bind to new controller.
        controller = newController;

        // Registering both listeners lets settings changes restyle items and mode changes refresh
        // selection.
        controller.getAnnotationManager().addOnAnnotationCreationModeSettingsChangeListener(this);
        controller.getAnnotationManager().addOnAnnotationCreationModeChangeListener(this);

        attachUndoManager(controller);

        setMenuItems(createMenuItems());
        // Runs after setMenuItems, so the enabled states, selection and styles apply to the
        // installed items.
        refreshState();
    }

    /**
     * Detaches both listeners from the current controller and drops it. The undo manager is
     * released in the same step; with no controller bound, this does nothing.
     */
    public final void unbind() {
        // Remove listeners.
        if (controller != null) {
            controller.getAnnotationManager().removeOnAnnotationCreationModeSettingsChangeListener(this);
            controller.getAnnotationManager().removeOnAnnotationCreationModeChangeListener(this);
            controller = null;

            // Remove undo manager.
            if (undoManager != null) {
                undoManager.removeOnUndoHistoryChangeListener(this);
                undoManager = null;
            }
        }
    }

    // endregion

    // region Menu item preparation
    @NonNull
    @Override
    public final List<ContextualToolbarMenuItem> onPrepareMenuItems(@NonNull List<ContextualToolbarMenuItem> menuItems) {
        // Tool order used to choose each group's default item. A lower index means earlier.
        final List<Pair<AnnotationTool, AnnotationToolVariant>> toolOrder = ToolOrderResolver.forContext(getContext()).getToolOrder();

        // The default selected item of a group is the submenu item that comes first in the tool order.
        for (ContextualToolbarMenuItem item : menuItems) {
            // Skips items with no tool pair anywhere in their submenu tree. The close, undo and
            // picker items do not reach the default-selection logic.
            if (!containsToolId(item.getId(), menuItems)) {
                continue;
            }

            // If parent item has no submenu, skip it (no need for calculating default).
            if (item.AudioAttributesImplBaseParcelizer == null || item.AudioAttributesImplBaseParcelizer.isEmpty()) {
                continue;
            }

            List<ContextualToolbarMenuItem> submenuItems = item.AudioAttributesImplBaseParcelizer;
            ContextualToolbarMenuItem defaultItem = null;
            // Starting at MAX_VALUE lets any found index win the first comparison.
            int lastActiveIndex = Integer.MAX_VALUE;

            for (final ContextualToolbarMenuItem toolMenuItem : submenuItems) {
                // A submenu item whose pair is absent from the order gets -1 and cannot become the
                // default. For example, items at order indices 5 and 2 give the item at index 2.
                final int activeIndex = toolOrder.indexOf(getPairForId(toolMenuItem.getId()));

                if (activeIndex != -1 && activeIndex < lastActiveIndex) {
                    lastActiveIndex = activeIndex;
                    defaultItem = toolMenuItem;
                }
            }

            // The first-item fallback applies only when no item matched the order and the group
            // has no selected item yet. An existing selection is left alone.
            if (defaultItem != null) {
                item.setDefaultSelectedMenuItem(defaultItem);
            } else if (item.RemoteActionCompatParcelizer == null) {
                // Without a selected item yet, use the first submenu item as default.
                item.setDefaultSelectedMenuItem(submenuItems.get(0));
            }
        }
        // Post the style update to run on the next animation frame.
        postOnAnimation(new Runnable() {
            // Deferred so styling runs against the items once they are installed, not during
            // preparation.
            @Override
            public void run() {
                // Update styles of menu items.
                applyItemStyles(getMenuItems());
            }
        });
        return menuItems;
    }

    /**
     * True if the id itself has a pair, or if any submenu item under it does, searched
     * recursively. The short-circuit stops recursion once a match is found.
     */
    private boolean containsToolId(int id, List<ContextualToolbarMenuItem> menuItems) {
        if (getPairForId(id) != null) {
            return true;
        } else {
            ContextualToolbarMenuItem currentItem = findMenuItemInList(id, menuItems);
            if (currentItem != null && currentItem.AudioAttributesImplBaseParcelizer != null && !currentItem.AudioAttributesImplBaseParcelizer.isEmpty()) {
                // Recursive search.
                boolean result = false;
                for (ContextualToolbarMenuItem item : currentItem.AudioAttributesImplBaseParcelizer) {
                    result = result || containsToolId(item.getId(), currentItem.AudioAttributesImplBaseParcelizer);
                }
                return result;
            } else {
                return false;
            }
        }
    }
    // endregion

    // region UndoHistoryListener
    @Override
    public final void onUndoHistoryChanged() {
        // Each history change re-syncs the undo, redo and grouped item states.
        updateUndoRedo();
    }

    // endregion

    // region AnnotationManager.OnAnnotationCreationModeChangeListener
    @Override
    public void onEnterAnnotationCreationMode(@NonNull AnnotationCreationController controller) {

    }

    @Override
    public void onChangeAnnotationCreationMode(@NonNull AnnotationCreationController controller) {
        // A mode change can alter the active tool, the picker and undo availability, so the full
        // refresh runs.
        refreshState();
    }

    @Override
    public void onExitAnnotationCreationMode(@NonNull AnnotationCreationController controller) {

    }

    // endregion

    // region AnnotationManager.OnAnnotationCreationModeSettingsChangeListener
    @Override
    public void onAnnotationCreationModeSettingsChange(@NonNull AnnotationCreationController controller) {
        // Settings changes can alter the picker color or visibility, so the picker is refreshed
        // before the tool item is restyled.
        updatePicker();

        // Update the selected toolbar item and its icon styling when color or thickness change.
        if (this.controller != null) {
            final AnnotationTool activeTool = this.controller.getActiveAnnotationTool();
            final AnnotationToolVariant activeVariant = this.controller.getActiveAnnotationToolVariant();

            if (activeTool == null || activeVariant == null) {
                return;
            }

            // The active pair is resolved to an item id. If no toolbar item carries it, nothing is
            // restyled.
            final Integer newSelectedToolId = findIdForPair(new Pair<>(activeTool, activeVariant));

            if (newSelectedToolId == null) {
                return;
            }

            // The ID of the group item whose selected item is the new tool item, otherwise null.
            Integer parentId = null;
            for (ContextualToolbarMenuItem item : getMenuItems()) {
                // Finds the top-level group currently showing the selected item. Its icon mirrors
                // that item, so both need the same style.
                if (item.RemoteActionCompatParcelizer != null && item.RemoteActionCompatParcelizer.getId() == newSelectedToolId) {
                    parentId = item.getId();
                }
            }

            ContextualToolbarMenuItem selectedMenuItem = getMenuItemById(newSelectedToolId);
            ContextualToolbarMenuItem parentMenuItem = null;

            if (parentId != null) {
                parentMenuItem = getMenuItemById(parentId);
            }

            // Unlike applyItemStyles, this uses the controller's live color and thickness, so
            // edits show immediately on the selected item and its group.
            if (isSelectableId(newSelectedToolId)) {
                // Style both the selected menu item and its group item.
                int color = this.controller.getColor();
                float thickness = this.controller.getThickness();

                if (selectedMenuItem != null) {
                    selectedMenuItem.write(color, thickness);
                }
                if (parentMenuItem != null) {
                    parentMenuItem.write(color, thickness);
                }
            } else {
                if (selectedMenuItem != null) {
                    // A non-selectable item is reset to its original look, in the same way as in
                    // applyItemStyles.
                    selectedMenuItem.AudioAttributesImplApi21Parcelizer.write = null;
                    selectedMenuItem.AudioAttributesImplApi21Parcelizer.AudioAttributesCompatParcelizer = null;
                    selectedMenuItem.MediaBrowserCompat$ItemReceiver = false;
                    selectedMenuItem.write();
                }
                if (parentMenuItem != null) {
                    parentMenuItem.AudioAttributesImplApi21Parcelizer.write = null;
                    parentMenuItem.AudioAttributesImplApi21Parcelizer.AudioAttributesCompatParcelizer = null;
                    parentMenuItem.MediaBrowserCompat$ItemReceiver = false;
                    parentMenuItem.write();
                }
            }
        }
    }

    // endregion

    public interface AnnotationToolMapper {
        /**
         * When this returns true, isSelectableId accepts every id, so any item with a pair gets
         * tool styling.
         */
        boolean isMappingEnabled();
        /**
         * Keys are menu item ids. getPairForId and findIdForPair check these pairs before the
         * toolbar's own map.
         */
        SparseArray<Pair<AnnotationTool, AnnotationToolVariant>> getToolPairs();
    }

    private void attachUndoManager(AnnotationCreationController controller) {
        PdfFragment fragment = controller.getFragment();
        // Uses the same configuration flag that gates the undo items in createMenuItems. When it
        // is false, undoManager stays null and no history listener is added.
        if (fragment.getConfiguration().ComponentActivity$4()) {
            undoManager = fragment.getUndoManager();
            undoManager.addOnUndoHistoryChangeListener(this);
        }
    }
}
