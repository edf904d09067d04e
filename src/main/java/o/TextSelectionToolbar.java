package o;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.configuration.policy.ApplicationPolicy;
import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.yb;
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Contextual toolbar that turns a text selection into actions: it builds its menu once from the
 * attached controller and sends each click to the controller, the clipboard, the share chooser or
 * speech output.
 */
public class TextSelectionToolbar extends ContextualToolbar<TextSelectionController> {

    /**
     * Must be assigned before createMenuItems is called. While it is null, clicks are ignored,
     * hasSelection reports false and createMenuItems does nothing.
     */
    @Nullable public TextSelectionController controller;
    /**
     * Keeps createMenuItems from building the menu more than once. Enabled states are read from
     * the controller only at build time, so they are not refreshed later unless this flag is reset
     * to false.
     */
    public boolean menuItemsCreated = false;

    /**
     * Drawable ids read from the theme in initAttributes. Each falls back to a bundled drawable
     * when the theme does not set it.
     */
    @DrawableRes private int shareIconRes;
    @DrawableRes private int copyIconRes;
    @DrawableRes private int highlightIconRes;
    @DrawableRes private int speakIconRes;
    @DrawableRes private int searchIconRes;
    @DrawableRes private int linkIconRes;

    /**
     * iconColor tints the close item, the title and every menu icon. textColor is used only for
     * the menu item labels.
     */
    @ColorInt private int iconColor;
    @ColorInt private int textColor;

    /**
     * Attribute set and default style passed to obtainStyledAttributes in initAttributes.
     */
    private static final int[] styleableAttrs = ToolbarStyleables.Attrs.textSelectionToolbar;
    private static final int defStyleAttr = 2130969679;

    /**
     * Every constructor calls initAttributes after super, because initAttributes uses the
     * inherited closeItem.
     */
    public TextSelectionToolbar(final Context context) {
        super(context);
        initAttributes(context);
    }

    public TextSelectionToolbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context);
    }

    /**
     * The defStyleAttr argument goes only to super. initAttributes always reads from the static
     * style constant with no AttributeSet, so XML attributes do not change these colors or icons.
     */
    public TextSelectionToolbar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context);
    }

    private void initAttributes(Context context) {
        setId(R.id.pspdf__text_selection_toolbar);

        // Extract custom attributes.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, styleableAttrs, defStyleAttr, 0);

        // Icon and text colors.
        iconColor = a.getColor(2, getAlphaComponentDefault());
        textColor = a.getColor(3, getTextColorDefault());

        // Icons for menu items.
        shareIconRes = a.getResourceId(ToolbarStyleables.Attrs.shareAttr, R.drawable.pspdf__ic_share);
        copyIconRes = a.getResourceId(ToolbarStyleables.Attrs.copyAttr, R.drawable.pspdf__ic_content_copy);
        speakIconRes = a.getResourceId(ToolbarStyleables.Attrs.speakAttr, R.drawable.pspdf__ic_hearing);
        highlightIconRes = a.getResourceId(ToolbarStyleables.Attrs.highlightAttr, R.drawable.pspdf__ic_highlight);
        searchIconRes = a.getResourceId(ToolbarStyleables.Attrs.searchAttr, R.drawable.pspdf__ic_search);
        linkIconRes = a.getResourceId(ToolbarStyleables.Attrs.linkAttr, R.drawable.pspdf__ic_link);

        // Recycled only after every value has been read, since a recycled TypedArray must not be
        // read again.
        a.recycle();

        // Update colors.
        closeItem.setIconColor(iconColor);
        setTitleColor(iconColor);
    }

    /**
     * Needs both a controller and a non-null selection, or the click does nothing. The close item
     * is matched by reference, and every other item by its id.
     */
    @Override protected final void onItemClicked(@NonNull final ContextualToolbarMenuItem item) {
        // Grab the text selection from the controller delegate.
        final TextSelection textSelection = controller != null ? controller.getTextSelection() : null;
        if (controller == null || textSelection == null) {
            return;
        }

        // Get the ID of the clicked item.
        final int id = item.getId();

        if (item == this.closeItem) {
            controller.exitActiveMode();
        } else if (id == R.id.pspdf__text_selection_toolbar_item_share) {
            // Share runs only when the selected text is non-empty. The chooser is given a null
            // title, and the analytics event is logged only on this path.
            if (!TextUtils.isEmpty(textSelection.text)) {
                final Context context = getContext();
                final String selectedText = textSelection.text;
                if (!TextUtils.isEmpty(selectedText)) {
                    context.startActivity(Intent.createChooser(ShareIntentFactory.create(selectedText), null));
                }
                // The event records the action name and the selection's page index.
                b.c().a("perform_text_selection_action").a("action", "share").a("page_index", textSelection.pageIndex).a();
            }
        } else if (id == R.id.pspdf__text_selection_toolbar_item_copy) {
            // Copies the text as plain ClipData with an empty label. It then shows a toast and
            // leaves the active mode, so the toolbar goes away after a copy.
            final ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            final ClipData clip = ClipData.newPlainText("", textSelection.text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), 2132017752, Toast.LENGTH_SHORT).show();
            controller.exitActiveMode();
            b.c().a("perform_text_selection_action").a("action", "clipboard").a("page_index", textSelection.pageIndex).a();
        } else if (id == R.id.pspdf__text_selection_toolbar_item_highlight) {
            // Highlight, search and link creation are delegated entirely to the controller. No
            // analytics event is logged here for them.
            controller.highlightSelectedText();
        } else if (id == R.id.pspdf__text_selection_toolbar_item_speak) {
            // The selected text and the context go to yb.a, and then a "tts" event is logged.
            yb.a(getContext(), textSelection.text);
            b.c().a("perform_text_selection_action").a("action", "tts").a("page_index", textSelection.pageIndex).a();
        } else if (id == R.id.pspdf__text_selection_toolbar_item_search && controller != null) {
            controller.searchSelectedText();
        } else if (id == R.id.pspdf__text_selection_toolbar_item_link && controller != null ) {
            controller.createLinkAboveSelectedText();
        }
    }

    /**
     * Reports whether a controller is attached, not whether any text is actually selected.
     */
    @Override public final boolean hasSelection() {
        return controller != null;
    }

    /**
     * Builds the menu in this order: copy, highlight, speak, search, optional share, then link.
     * All items are placed at the END position.
     */
    public final void createMenuItems() {
        if (controller == null) {
            return;
        }

        if (!menuItemsCreated) {
            final Context context = getContext();
            // The capacity of 5 is only a hint. Up to six items can be added, and the list grows
            // as needed.
            final List<ContextualToolbarMenuItem> menuItems = new ArrayList<>(5);

            ContextualToolbarMenuItem copyItem = ContextualToolbarMenuItem.createSingleItem(context,
                    R.id.pspdf__text_selection_toolbar_item_copy,
                    IconResolver.resolve(context, copyIconRes),
                    uf.d(context, 2132017415),
                    iconColor,
                    textColor,
                    ContextualToolbarMenuItem.Position.END,
                    false);
            // Copy needs both document permission for text extraction and the TEXT_COPY_PASTE
            // policy. For example, if the document allows extraction but the policy is off, copy
            // is disabled.
            copyItem.setEnabled(controller.isTextExtractionEnabledByDocumentPermissions() && PolicyAccess.get().isPolicyEnabled(ApplicationPolicy.PolicyEvent.TEXT_COPY_PASTE));
            menuItems.add(copyItem);

            final ContextualToolbarMenuItem highlightItem = ContextualToolbarMenuItem.createSingleItem(context,
                    R.id.pspdf__text_selection_toolbar_item_highlight,
                    IconResolver.resolve(context, highlightIconRes),
                    uf.d(context, 2132017567),
                    iconColor,
                    textColor,
                    ContextualToolbarMenuItem.Position.END,
                    false);
            // Highlighting depends only on configuration, not on document permissions.
            highlightItem.setEnabled(controller.isTextHighlightingEnabledByConfiguration());
            menuItems.add(highlightItem);

            final ContextualToolbarMenuItem speakItem = ContextualToolbarMenuItem.createSingleItem(context,
                    R.id.pspdf__text_selection_toolbar_item_speak,
                    IconResolver.resolve(context, speakIconRes),
                    uf.d(context, 2132017416),
                    iconColor,
                    textColor,
                    ContextualToolbarMenuItem.Position.END,
                    false);
            // Unlike copy, speak uses OR. It is enabled when either extraction or speech is
            // allowed by the document.
            speakItem.setEnabled(controller.isTextExtractionEnabledByDocumentPermissions() || controller.isTextSpeakEnabledByDocumentPermissions());
            menuItems.add(speakItem);

            final ContextualToolbarMenuItem searchItem = ContextualToolbarMenuItem.createSingleItem(context,
                    R.id.pspdf__text_selection_toolbar_item_search,
                    IconResolver.resolve(context, searchIconRes),
                    uf.d(context, 2132017421),
                    iconColor,
                    textColor,
                    ContextualToolbarMenuItem.Position.END,
                    false);
            // No setEnabled call is made for search, so it keeps whatever default state
            // createSingleItem gives it.
            menuItems.add(searchItem);

            // When sharing is turned off in configuration, the share item is left out entirely
            // rather than shown disabled.
            if (controller.isTextSharingEnabledByConfiguration()) {
                final ContextualToolbarMenuItem shareItem = ContextualToolbarMenuItem.createSingleItem(context,
                        R.id.pspdf__text_selection_toolbar_item_share,
                        IconResolver.resolve(context, shareIconRes),
                        uf.d(context, 2132017720),
                        iconColor,
                        textColor,
                        ContextualToolbarMenuItem.Position.END,
                        false);
                // Uses the same permission-and-policy rule as copy.
                shareItem.setEnabled(controller.isTextExtractionEnabledByDocumentPermissions() && PolicyAccess.get().isPolicyEnabled(ApplicationPolicy.PolicyEvent.TEXT_COPY_PASTE));
                menuItems.add(shareItem);
            }

            final ContextualToolbarMenuItem linkItem = ContextualToolbarMenuItem.createSingleItem(context,
                    R.id.pspdf__text_selection_toolbar_item_link,
                    IconResolver.resolve(context, linkIconRes),
                    uf.d(context, 2132017497),
                    iconColor,
                    textColor,
                    ContextualToolbarMenuItem.Position.END,
                    false);
            // Link creation is enabled purely by configuration.
            linkItem.setEnabled(controller != null && controller.isLinkCreationEnabledByConfiguration());
            menuItems.add(linkItem);
            // Hands the complete list to the toolbar in one call, so the item order matches the
            // order in which items were added above.
            setMenuItems(menuItems);

            // Set only after setMenuItems succeeds, so an early return or an exception above
            // leaves the menu able to be built again.
            menuItemsCreated = true;
        }
    }
}
