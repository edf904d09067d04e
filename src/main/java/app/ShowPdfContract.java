/*
 * Declares the two sides of the document screen. The View exposes each panel (toolbar, thumbnail
 * bar, grid, search, annotation creation) as show, hide and, for most, a visibility query; it also
 * exposes feature toggles, orientation locking, and binding points for the PSPDFKit controllers
 * and listeners. The Presenter receives the screen's lifecycle steps and the taps on the toolbar's
 * search, grid, edit and share actions, and drives the View through these calls.
 */
package app;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;
import com.pspdfkit.ui.special_mode.controller.TextSelectionController;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;
import com.pspdfkit.ui.special_mode.manager.TextSelectionManager;

/**
 * The document screen: ShowPdfFragment is the view, ShowPdfPresenter the presenter.
 */
public interface ShowPdfContract {

    /**
     * Most panels come as an is-visible query plus show and hide, so the presenter can toggle a
     * panel by reading its state first.
     */
    interface View {
        boolean isToolbarVisible();
        void showToolbar();
        void hideToolbar();
        boolean isThumbnailBarVisible();
        void showThumbnailBar();
        void hideThumbnailBar();
        void addToolbar();
        void removeToolbar();
        void setToolbarTitle(String text);
        void enableGrid();
        void disableGrid();
        void enableSearch();
        void disableSearch();
        void enableSharing();
        void disableSharing();
        void enableEdit();
        void disableEdit();
        void enableTextHighlight();
        void disableTextHighlight();
        void disableQnA();
        boolean isGridViewVisible();
        void showGridView();
        void hideGridView();
        boolean isSearchViewVisible();
        void showSearchView();
        void hideSearchView();
        boolean isCreationViewVisible();
        void showCreationView();
        void hideCreationView();
        void showShareView(String text);
        void showToastMessage(String text);
        void lockScreenInPortraitMode();
        void clearScreenOrientationMode();
        /**
         * Each bind has an unbind, and each register has an unregister taking the same listener,
         * so whatever is attached can be detached again with the same object.
         */
        void bindAnnotationCreationController(AnnotationCreationController controller);
        void unbindAnnotationCreationController();
        void bindAnnotationEditingController(AnnotationEditingController controller);
        void unbindAnnotationEditingController();
        void bindTextSelectionController(TextSelectionController controller);
        void unbindTextSelectionController();
        /**
         * These three setters hand the same kind of PdfDocument to the thumbnail bar, the modular
         * search view and the thumbnail grid, each separately.
         */
        void setThumbnailBarDocument(PdfDocument document);
        void setModularSearchViewDocument(PdfDocument document);
        void setThumbnailGridDocument(PdfDocument document);
        void registerDocumentListener(DocumentListener listener);
        void unregisterDocumentListener(DocumentListener listener);
        void registerAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener listener);
        void unregisterAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener listener);
        void registerAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener listener);
        void unregisterAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener listener);
        void registerTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener listener);
        void unregisterTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener listener);
        void notifyAnnotationHasChanged(Annotation annotation);
    }

    /**
     * Lifecycle calls (create, resume, pause, close) and back presses come from the view, as do
     * the four toolbar action clicks.
     */
    interface Presenter {
        void onCreate();
        void onResume();
        void onPause();
        void onClose();
        boolean onBackPressed();
        void onSearchClicked();
        void onGridClicked();
        void onEditClicked();
        void onShareClicked();
    }
}
