/*
 * Drives the floating toolbar for text selected in a PDF fragment. updateToolbarPosition puts the
 * toolbar above the union of the selected text blocks, but only while that area overlaps the
 * visible page rect. onItemClicked first lets the base class handle an item. It then sends share,
 * copy, annotation, speech, search, link and paste items to the selection or the platform.
 * textSelectionController must be set before the toolbar can act; while it or its selection is
 * null, clicks do nothing yet still count as handled.
 */
package o;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.Toast;

import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.v0;
import com.pspdfkit.framework.yb;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.utils.PdfUtils;
import com.prirero.copaa17.R;

import io.reactivex.internal.functions.Functions;

public final class TextSelectionMenuHandler extends ToolbarPopupHandler {
    /**
     * Public and mutable. Each method reads it afresh and treats null as "no active selection".
     */
    public SelectionController textSelectionController;

    public TextSelectionMenuHandler(PdfFragment pdfFragment) {
        super(pdfFragment);
    }

    public final void updateToolbarPosition() {
        SelectionController controller;
        if ((controller = this.textSelectionController) != null && controller.getTextSelection() != null) {
            TextSelection textSelection = this.textSelectionController.getTextSelection();
            if (textSelection == null || textSelection.textBlocks.isEmpty()) {
                return;
            }
            RectF createPdfRectUnion = PdfUtils.createPdfRectUnion(textSelection.textBlocks);
            RectF rectF = new RectF();
            // Fills rectF with the part of the selection's page that is currently visible.
            fragment.getVisiblePdfRect(rectF, textSelection.pageIndex);
            // Only reposition the toolbar while the selection is still visible
            if (!new RectF(rectF.left, rectF.bottom, rectF.right, rectF.top).intersect(new RectF(createPdfRectUnion.left, createPdfRectUnion.bottom, createPdfRectUnion.right, createPdfRectUnion.top))) {
                return;
            }
            // The toolbar is anchored at the horizontal center and the higher vertical edge. A
            // union with left 100, right 300, bottom 500 and top 520 gives x 200 and y 520.
            showToolbarAt(textSelection.pageIndex, (createPdfRectUnion.left + createPdfRectUnion.right) / 2.0f, Math.max(createPdfRectUnion.bottom, createPdfRectUnion.top));
        }
    }

    @Override // o.ToolbarPopupHandler
    public final int getToolbarId() {
        return R.id.pspdf__text_selection_toolbar;
    }

    @Override // o.ToolbarPopupHandler
    public final void hideToolbar() {
        // After the base class hides the toolbar, yb.a() runs as well. The paste branch below
        // repeats this same pair.
        super.hideToolbar();
        yb.a();
    }

    @Override // o.ToolbarPopupHandler
    public final boolean onItemClicked(ToolbarItemEvent toolbarItemEvent) {
        TextSelection textSelection;
        // Items the base class handles are not processed again here.
        if (super.onItemClicked(toolbarItemEvent)) {
            return true;
        }
        SelectionController controller = this.textSelectionController;
        if (controller != null) {
            textSelection = controller.getTextSelection();
        } else {
            textSelection = null;
        }
        if (this.textSelectionController != null && textSelection != null) {
            int itemId = toolbarItemEvent.itemId;
            Context context = fragment.getContext();
            // Without a context nothing can be started or shown, so the click is reported as not
            // handled.
            if (context == null) {
                return false;
            }
            if (itemId == R.id.pspdf__text_selection_toolbar_item_share) {
                // Empty text does nothing, and then no b.c() entry is sent either.
                if (!TextUtils.isEmpty(textSelection.text)) {
                    String str = textSelection.text;
                    if (!TextUtils.isEmpty(str)) {
                        Intent shareIntent = ShareIntents.createShareIntent(str);
                        context.startActivity(Intent.createChooser(shareIntent, null));
                    }
                    b.c().a("perform_text_selection_action").a("action", "share").a("page_index", textSelection.pageIndex).a();
                }
            } else if (itemId == R.id.pspdf__text_selection_toolbar_item_copy) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
                if (clipboardManager == null) {
                    return false;
                }
                // The clip label is empty. The toast uses duration 0, which is Toast.LENGTH_SHORT,
                // and the copy also ends the selection mode.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", textSelection.text));
                Toast.makeText(context, 2132017752, 0).show();
                this.textSelectionController.exitActiveMode();
                b.c().a("perform_text_selection_action").a("action", "clipboard").a("page_index", textSelection.pageIndex).a();
            } else if (itemId == R.id.pspdf__text_selection_toolbar_item_highlight) {
                this.textSelectionController.highlightSelectedText();
            } else if (itemId == R.id.pspdf__text_selection_toolbar_item_redact) {
                this.textSelectionController.redactSelectedText();
            } else if (itemId == R.id.pspdf__text_selection_toolbar_item_strikeout) {
                this.textSelectionController.strikeoutSelectedText();
            } else if (itemId == R.id.pspdf__text_selection_toolbar_item_underline) {
                this.textSelectionController.underlineSelectedText();
            } else if (itemId == R.id.pspdf__text_selection_toolbar_item_speak) {
                yb.a(context, textSelection.text);
                b.c().a("perform_text_selection_action").a("action", "tts").a("page_index", textSelection.pageIndex).a();
            } else if (itemId == R.id.pspdf__text_selection_toolbar_item_search) {
                SelectionController searchController = this.textSelectionController;
                if (searchController != null) {
                    searchController.searchSelectedText();
                }
            } else if (itemId == R.id.pspdf__text_selection_toolbar_item_link) {
                SelectionController linkController = this.textSelectionController;
                if (linkController != null) {
                    linkController.createLinkAboveSelectedText();
                }
            } else if (itemId == R.id.pspdf__text_selection_toolbar_item_paste_annotation && this.textSelectionController != null) {
                v0 pasteManager = fragment.getPasteManager();
                // Paste continues only when there is a paste manager and its a() returns true.
                // Otherwise the click is still reported as handled.
                if (pasteManager != null && pasteManager.a()) {
                    RectF createPdfRectUnion = PdfUtils.createPdfRectUnion(textSelection.textBlocks);
                    // The paste point is the horizontal center of the selection at its top edge. A
                    // union from 100 to 300 with top 520 pastes at (200, 520).
                    pasteManager.a(textSelection.pageIndex, new PointF((createPdfRectUnion.right + createPdfRectUnion.left) / 2.0f, createPdfRectUnion.top)).read(Functions.IconCompatParcelizer(), Functions.IconCompatParcelizer, Functions.write);
                    super.hideToolbar();
                    yb.a();
                }
            }
        }
        // Unmatched item ids, and clicks with no selection, also end up here and count as handled.
        return true;
    }
}
