/*
 * Shows a PDF inside a PdfFragment subclass, adds its own overlay views, and acts as the passive
 * view that a presenter drives. newBundleWithPdfFileUriAndNavDoc builds the arguments and also
 * stores the viewer configuration in a static field. onCreate reads those arguments, creates the
 * presenter and opens the document from a content URI. onViewCreated layers the thumbnail bar,
 * thumbnail grid, contextual toolbars, action-bar toolbar and search view over the page view.
 * After that, lifecycle events and toolbar clicks go to the presenter, which calls back into the
 * show/hide, enable/disable and bind/unbind methods.
 */
package com.prirero.android.pdf.showpdf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.fragment.NavHostFragment;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.providers.ContentResolverDataProvider;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.yb;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;
import com.pspdfkit.ui.special_mode.controller.TextSelectionController;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;
import com.pspdfkit.ui.special_mode.manager.TextSelectionManager;
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;
import com.pspdfkit.utils.PdfUtils;
import com.prirero.android.PrireRoActivity;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.navdoc.DocumentNavDoc;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ShowPdfContract;
import app.ShowPdfPresenter;

import internal.AnnotateButtonClickListener;
import internal.CreationInspector;
import internal.CreationToolbar;
import internal.DefaultCreationInspector;
import internal.DefaultEditingInspector;
import internal.EditingInspector;
import internal.EditingToolbar;
import internal.GridButtonClickListener;
import o.Injection;
import internal.InspectorLayout;
import internal.IntentFlags;
import internal.ModularSearchView;
import internal.PdfToolbar;
import internal.PdfToolbarContract;
import internal.QaButtonClickListener;
import internal.SearchButtonClickListener;
import internal.SearchMatch;
import internal.SearchResultsHighlighter;
import internal.SearchViewListener;
import internal.ShareButtonClickListener;
import internal.TextSelectionBar;
import internal.ThumbnailBar;
import internal.ThumbnailBarMode;
import internal.ThumbnailGrid;
import internal.UriDocumentSource;
import internal.ViewLayoutUtils;

/**
 * Plays two roles: it is the view the presenter drives, and the click target that PdfToolbar
 * reports button presses to, which it forwards to the presenter.
 */
public class ShowPdfFragment extends PdfFragment implements ShowPdfContract.View, PdfToolbarContract.ClickListener {
    static final String NAV_DOCUMENT_ARG = "nav_document_arg";
    static final String PDF_FILE_URI_ARG = "pdf_file_uri_arg";

    /**
     * Stored in the same argument bundle as the app's own keys above, so one bundle carries both
     * the viewer settings and the navigation document.
     */
    static final String PSPDFKIT_P_ARG = "PSPDFKit.P";
    static final String PSPDFKIT_CONFIGURATION_ARG = "PSPDFKit.Configuration";
    static final String PSPDFKIT_CONTENT_SIGNATURES_ARG = "PSPDFKit.ContentSignatures";

    /**
     * Created in onCreate and null before then; every lifecycle callback, back press and toolbar
     * click is forwarded to it.
     */
    private ShowPdfContract.Presenter userActionsListener;

    /**
     * Static, so it is shared by every instance and only newBundleWithPdfFileUriAndNavDoc assigns
     * it; the set*Document methods hand this value to the views, so they get the configuration
     * from the most recent bundle built in the process.
     */
    private static PdfConfiguration pspdfConfiguration;

    // Local fragment attributes
    private CreationToolbar annotationCreationToolbar;
    private TextSelectionBar textSelectionToolbar;
    private EditingToolbar annotationEditingToolbar;
    /**
     * Both inspectors draw into the same InspectorLayout that addToolbarCoordinator adds to the
     * root view.
     */
    private CreationInspector annotationCreationInspectorController;
    private EditingInspector annotationEditingInspectorController;
    private ToolbarCoordinatorLayout toolbarCoordinatorLayout;
    /**
     * Stays null until the public no-arg addToolbar() runs, and the enable/disable button methods
     * dereference it, so the presenter must call addToolbar() before any of them.
     */
    private PdfToolbar pdfToolbar;

    private ModularSearchView pspdfSearchViewModular;
    private ThumbnailBar pspdfThumbnailBar;
    private ThumbnailGrid pspdfThumbnailGrid;
    private DocumentListener thumbnailBarListener;

    /**
     * Used both to open the document and as the EXTRA_STREAM attachment in showShareView.
     */
    private Uri pdfFileUri;
    /**
     * Added as a drawable provider in addSearchView and removed in onDestroyView; the search
     * listener feeds it the matches to draw.
     */
    private SearchResultsHighlighter highlighter;

    private View actionBarButtonView;  // Custom action bar buttons
    private Toolbar toolbar;           // Actual toolbar view
    /**
     * Cached so onCreateOptionsMenu can apply the title again after the menu is rebuilt.
     */
    private String toolbarTitle;
    /**
     * Read only when a creation controller is bound, so a change shows up on the creation toolbar
     * at its next bind, not on one already shown.
     */
    private boolean isTextHighlightEnabled;

    /**
     * Builds the fragment arguments with horizontal scrolling, single-page layout, fit-to-screen
     * and highlight/note annotations excluded. As a side effect it replaces the static
     * configuration for all instances. navDocJson must be non-null because isFullscreen() is
     * called on it. onCreate casts it to DocumentNavDoc, so other NavDoc types fail there.
     */
    public static Bundle newBundleWithPdfFileUriAndNavDoc(Uri pdfFileUri, NavDoc navDocJson) {
        final PdfConfiguration.Builder builder = new PdfConfiguration.Builder();

        final PageScrollDirection scrollDirection = PageScrollDirection.HORIZONTAL;
        c.a(scrollDirection, "orientation");
        builder.scrollDirection(scrollDirection);
        builder.read = false;
        builder.MediaDescriptionCompat = true;
        final PageLayoutMode layoutMode = PageLayoutMode.SINGLE;
        c.a(layoutMode, "mode");
        builder.layoutMode(layoutMode);
        final PageFitMode fitMode = PageFitMode.FIT_TO_SCREEN;
        c.a(fitMode, "mode");
        builder.fitMode(fitMode);
        builder.IconCompatParcelizer = false;

        final List<AnnotationType> excludedAnnotations = Arrays.asList(AnnotationType.HIGHLIGHT, AnnotationType.NOTE);
        if (excludedAnnotations == null) {
            builder.excludedAnnotationTypes(new ArrayList<>());
        } else {
            builder.excludedAnnotationTypes(excludedAnnotations);
        }
        // Assigned before the bundle is filled, so live instances see the new configuration as
        // soon as this returns.
        pspdfConfiguration = builder.build();

        final Bundle pdfBundle = new Bundle();
        final ArrayList<String> singleStringArrayList = null;
        pdfBundle.putStringArrayList(PSPDFKIT_P_ARG, singleStringArrayList);
        pdfBundle.putStringArrayList(PSPDFKIT_CONTENT_SIGNATURES_ARG, singleStringArrayList);
        pdfBundle.putParcelable(PSPDFKIT_CONFIGURATION_ARG, pspdfConfiguration);
        pdfBundle.putSerializable(NAV_DOCUMENT_ARG, navDocJson);
        pdfBundle.putParcelable(PDF_FILE_URI_ARG, pdfFileUri);
        // Copied out of the nav document so the fullscreen flag is also available as a plain
        // boolean.
        pdfBundle.putBoolean("fullscreen", navDocJson.isFullscreen());
        return pdfBundle;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Manual DI
        this.userActionsListener = new ShowPdfPresenter(this, (DocumentNavDoc) getArguments().getSerializable(NAV_DOCUMENT_ARG));
        // getArguments() is dereferenced without a null check, so this fragment must be created
        // with a bundle from newBundleWithPdfFileUriAndNavDoc.
        pdfFileUri = getArguments().getParcelable(PDF_FILE_URI_ARG);

        // Load the document from the content URI
        final ContentResolverDataProvider dataProvider = new ContentResolverDataProvider(pdfFileUri);
        // The PDF is read through the content resolver rather than as a file path, so a content
        // URI granted by another app works here.
        setCustomPdfSource(new UriDocumentSource(dataProvider));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tied to the view lifecycle owner, so the callback is dropped when the view is destroyed
        // and a recreated view adds a fresh one; the owner only exists once the view has been
        // created.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Let the presenter handle the back press first, otherwise navigate back
                if (!userActionsListener.onBackPressed()) {
                    NavHostFragment.findNavController(ShowPdfFragment.this).navigateUp();
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are layered in the order they are added, bottom-most first.
        addBottomThumbnailBar(view);
        // The thumbnail grid is added over the bottom bar, so when shown it covers the bar.
        addThumbnailGrid(view);
        // Also adds the inspector container directly to the root view.
        addToolbarCoordinator(view);
        addToolbar(view);
        // Must follow addToolbar, because addSearchView reads the toolbar field to pad itself
        // below the toolbar.
        addSearchView(view);

        view.setBackgroundColor(getResources().getColor(android.R.color.background_light));

        // Without this, onCreateOptionsMenu is not called, and the menu clearing and title restore
        // there would not happen.
        setHasOptionsMenu(true);
    }

    /**
     * Inflates the top toolbar, tints it from the theme's navigation_bar background_color, pins it
     * to the top and installs it as the support action bar. That is how isToolbarVisible,
     * showToolbar, hideToolbar and setToolbarTitle reach this view. The host must be a
     * PrireRoActivity or the cast fails.
     */
    private void addToolbar(View view) {
        toolbar = (Toolbar) getLayoutInflater().inflate(2131624413, null);
        toolbar.setId(R.id.fragment_toolbar_id);
        final String backgroundColorPath = ThemeHelper.getInstance().getTheme().getDefault().path("navigation_bar").path("background_color").asText();
        final Number resolvedBackgroundColor = ThemeHelper.getInstance().parseColor(backgroundColorPath);
        // parseColor can return null; the toolbar then keeps the background from its layout.
        if (resolvedBackgroundColor != null) {
            toolbar.setBackgroundColor(resolvedBackgroundColor.intValue());
        }

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;

        ((ViewGroup) view).addView(toolbar, layoutParams);

        ((PrireRoActivity) requireActivity()).setSupportActionBar(toolbar);
    }

    /**
     * Adds the thumbnail strip pinned to the bottom; picking a thumbnail moves the main viewer to
     * that page.
     */
    private void addBottomThumbnailBar(@NonNull View view) {
        pspdfThumbnailBar = new ThumbnailBar(requireContext());
        pspdfThumbnailBar.setId(R.id.pspdf_thumbnailbar_id);
        final FrameLayout.LayoutParams thumbnailBarParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        thumbnailBarParams.gravity = Gravity.BOTTOM;

        pspdfThumbnailBar.setOnPageChangedListener((documentId, pageIndex) -> {
            // The page index from the bar is applied to this fragment directly, with no presenter
            // involvement.
            setPageIndex(pageIndex);
        });

        getResources();
        // Semi-transparent black
        pspdfThumbnailBar.setBackgroundColor(0x60000000);
        ((ViewGroup) view).addView(pspdfThumbnailBar, thumbnailBarParams);

        // A null mode throws, so view creation fails instead of going on without the bar's
        // document listener.
        final ThumbnailBarMode thumbnailMode = pspdfThumbnailBar.mode;
        if (thumbnailMode == null) {
            throw new AssertionError("Thumbnail bar mode not set");
        } else {
            // Kept, because each getDocumentListener call makes a new listener and onDestroyView
            // must unregister the one registered here.
            thumbnailBarListener = thumbnailMode.getDocumentListener();
            registerDocumentListener(thumbnailBarListener);
        }
    }

    /**
     * Adds the search overlay, full size and hidden (GONE) until showSearchView. The highlighter
     * is added as a drawable provider first, so the match highlights drawn over pages come from
     * the search results.
     */
    private void addSearchView(@NonNull View view) {
        highlighter = new SearchResultsHighlighter(requireContext());
        addDrawableProvider(highlighter);

        pspdfSearchViewModular = new ModularSearchView(requireContext());
        pspdfSearchViewModular.setId(R.id.pspdf_searchview_modular_id);
        pspdfSearchViewModular.setVisibility(View.GONE);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        pspdfSearchViewModular.setLayoutParams(params);
        // Push the search view below the toolbar once the toolbar has been measured
        ViewLayoutUtils.Measurer.runAfterMeasure(toolbar, () -> {
            // Top padding equals the toolbar's measured height: a 168 px toolbar gives 168 px
            // padding, so results start below the toolbar instead of under it.
            pspdfSearchViewModular.setPadding(0, toolbar.getMeasuredHeight(), 0, 0);
        });
        ((ViewGroup) view).addView(pspdfSearchViewModular);

        // Registered so the view receives document events; onDestroyView unregisters it.
        registerDocumentListener(pspdfSearchViewModular);

        pspdfSearchViewModular.setSearchViewListener(new SearchViewListener() {
            @Override
            public void onSearchCleared() {
                // Clearing the search also removes every highlight from the pages.
                highlighter.clearResults();
            }

            @Override
            public void onSearchResultSelected(SearchMatch searchResult) {
                // Passed on even when null; only a non-null match leads to a scroll.
                highlighter.setSelectedResult(searchResult);
                if (searchResult != null) {
                    // Scrolls to the union of the match's rectangles on its page, with a 250 ms
                    // duration, so a match spanning several lines is framed as one area.
                    scrollTo(PdfUtils.createPdfRectUnion(searchResult.textBlock.pageRects), searchResult.pageIndex, 250L, false);
                }
            }

            @Override
            public void onMoreSearchResults(List<SearchMatch> searchResultList) {
                // Results arrive in batches and each batch is added to the ones already
                // highlighted.
                highlighter.addResults(searchResultList);
            }
        });
    }

    /**
     * Adds the full-size page grid, INVISIBLE until showGridView. Layout direction is forced to
     * left-to-right, so page order does not flip in right-to-left locales.
     */
    private void addThumbnailGrid(@NonNull View view) {
        pspdfThumbnailGrid = new ThumbnailGrid(requireContext());
        pspdfThumbnailGrid.setId(R.id.pspdf_thumbnail_grid_id);
        pspdfThumbnailGrid.setClipToPadding(false);
        pspdfThumbnailGrid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        final FrameLayout.LayoutParams thumbnailGridParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        pspdfThumbnailGrid.setVisibility(View.INVISIBLE);

        ((ViewGroup) view).addView(pspdfThumbnailGrid, thumbnailGridParams);

        registerDocumentListener(pspdfThumbnailGrid);

        pspdfThumbnailGrid.setOnPageClickListener((thumbnailGridView, pageNumber) -> {
            // The tapped page number is used directly as the page index, and the grid closes after
            // each pick.
            setPageIndex(pageNumber);
            thumbnailGridView.hide();
        });
    }

    /**
     * Wraps the coordinator in a full-size container and creates the three contextual toolbars
     * without adding them. They appear only when a bind method passes one to
     * displayContextualToolbar.
     */
    private void addToolbarCoordinator(@NonNull View view) {
        final FrameLayout toolbarContainer = new FrameLayout(requireContext());
        toolbarContainer.setId(R.id.pspdf_toolbar_coordinator_container_id);
        final FrameLayout.LayoutParams multipleContextualToolbarsParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        toolbarCoordinatorLayout = new ToolbarCoordinatorLayout(requireContext());
        toolbarContainer.addView(toolbarCoordinatorLayout);
        ((ViewGroup) view).addView(toolbarContainer, multipleContextualToolbarsParams);

        annotationCreationToolbar = new CreationToolbar(requireContext());
        textSelectionToolbar = new TextSelectionBar(requireContext());
        annotationEditingToolbar = new EditingToolbar(requireContext());

        final InspectorLayout inspectorContainer = new InspectorLayout(requireContext());
        // Elevation 16 (pixels) draws the inspector container above siblings with lower elevation,
        // even those added after it.
        inspectorContainer.setElevation(16);
        ((ViewGroup) view).addView(inspectorContainer);
        annotationEditingInspectorController = new DefaultEditingInspector(requireContext(), inspectorContainer);
        annotationCreationInspectorController = new DefaultCreationInspector(requireContext(), inspectorContainer);
    }

    // LIFECYCLE METHODS
    @Override
    public void onStart() {
        super.onStart();
        // The presenter's onCreate runs on every onStart, so it can run many times for one
        // fragment, paired with onClose in onStop.
        userActionsListener.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        userActionsListener.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        userActionsListener.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the onCreate call in onStart, so whatever the presenter opens there is closed
        // each time the fragment stops.
        userActionsListener.onClose();
    }

    @Override
    public void onDestroyView() {
        // What onViewCreated registered goes with the view; a recreated view registers its own.
        unregisterDocumentListener(thumbnailBarListener);
        unregisterDocumentListener(pspdfThumbnailGrid);
        unregisterDocumentListener(pspdfSearchViewModular);
        // Pairs with addDrawableProvider in addSearchView, so a recreated view does not stack a
        // second highlighter.
        removeDrawableProvider(highlighter);
        super.onDestroyView();
    }

    // Lifecycle end

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Drops any menu items so only the custom action bar buttons show, then applies the cached
        // title again.
        menu.clear();
        setToolbarTitle(toolbarTitle);
    }

    @Override
    public boolean isToolbarVisible() {
        // Returns false when detached; when attached it assumes a support action bar is set, which
        // addToolbar(View) provides.
        if (getActivity() != null) {
            return ((PrireRoActivity) getActivity()).getSupportActionBar().isShowing();
        } else {
            return false;
        }
    }

    @Override
    public void showToolbar() {
        if (getActivity() != null) {
            ((PrireRoActivity) getActivity()).getSupportActionBar().show();
        }
    }

    @Override
    public void hideToolbar() {
        if (getActivity() != null) {
            ((PrireRoActivity) getActivity()).getSupportActionBar().hide();
        }
    }

    @Override
    public boolean isThumbnailBarVisible() {
        // Only VISIBLE counts; INVISIBLE and GONE both return false.
        return pspdfThumbnailBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showThumbnailBar() {
        pspdfThumbnailBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideThumbnailBar() {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        pspdfThumbnailBar.setVisibility(View.GONE);
    }

    /**
     * Inflates the action bar buttons into a new PdfToolbar built with this fragment as its
     * ClickListener, so presses come back to onSearchClicked and the other on*Clicked methods.
     * With no activity or action bar nothing is created and pdfToolbar stays null. Calling again
     * replaces both pdfToolbar and the custom view.
     */
    @Override
    public void addToolbar() {
        if (getActivity() != null) {
            final ActionBar actionBar = ((PrireRoActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);

                pdfToolbar = new PdfToolbar(this);

                View v = getActivity().getLayoutInflater().inflate(2131624226, null);
                pdfToolbar.searchButton = v.findViewById(R.id.searchButton);
                pdfToolbar.gridButton = v.findViewById(R.id.gridButton);
                pdfToolbar.annotateButton = v.findViewById(R.id.annotateButton);
                pdfToolbar.qaButton = v.findViewById(R.id.qaButton);
                pdfToolbar.shareButton = v.findViewById(R.id.shareButton);

                pdfToolbar.searchButton.setOnClickListener(new SearchButtonClickListener(pdfToolbar));
                pdfToolbar.gridButton.setOnClickListener(new GridButtonClickListener(pdfToolbar));
                pdfToolbar.annotateButton.setOnClickListener(new AnnotateButtonClickListener(pdfToolbar));
                pdfToolbar.qaButton.setOnClickListener(new QaButtonClickListener(pdfToolbar));
                pdfToolbar.shareButton.setOnClickListener(new ShareButtonClickListener(pdfToolbar));

                actionBarButtonView = v;
                // Gravity.END keeps the buttons at the trailing edge of the action bar, next to
                // the title.
                actionBar.setCustomView(actionBarButtonView, new ActionBar.LayoutParams(Gravity.END));
            }
        }
    }

    @Override
    public void removeToolbar() {
        // Only detaches the button view; pdfToolbar is kept, so later enable/disable calls still
        // work on the detached buttons.
        if (actionBarButtonView != null && actionBarButtonView.getParent() != null) {
            ((ViewGroup) actionBarButtonView.getParent()).removeView(actionBarButtonView);
        }
    }

    @Override
    public void setToolbarTitle(String text) {
        // Stored even when detached, so onCreateOptionsMenu can apply it once an activity is
        // present.
        toolbarTitle = text;
        if (getActivity() != null) {
            ((PrireRoActivity) getActivity()).getSupportActionBar().setTitle(text);
        }
    }

    @Override
    public void enableGrid() {
        // Each enable/disable pair toggles one button between VISIBLE and GONE, and each needs
        // addToolbar() to have created pdfToolbar.
        pdfToolbar.gridButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableGrid() {
        pdfToolbar.gridButton.setVisibility(View.GONE);
    }

    @Override
    public void enableSearch() {
        pdfToolbar.searchButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableSearch() {
        pdfToolbar.searchButton.setVisibility(View.GONE);
    }

    @Override
    public void enableSharing() {
        pdfToolbar.shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableSharing() {
        pdfToolbar.shareButton.setVisibility(View.GONE);
    }

    @Override
    public void enableEdit() {
        pdfToolbar.annotateButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableEdit() {
        pdfToolbar.annotateButton.setVisibility(View.GONE);
    }

    @Override
    public void enableTextHighlight() {
        // Only recorded here; enableOrDisableTextHighlight applies it when a creation controller
        // is next bound.
        isTextHighlightEnabled = true;
    }

    @Override
    public void disableTextHighlight() {
        isTextHighlightEnabled = false;
    }

    public void enableQnA() {
        pdfToolbar.qaButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableQnA() {
        pdfToolbar.qaButton.setVisibility(View.GONE);
    }

    @Override
    public boolean isGridViewVisible() {
        // Uses the grid's own displayed state rather than its view visibility, which starts as
        // INVISIBLE.
        return pspdfThumbnailGrid.isDisplayed();
    }

    @Override
    public void showGridView() {
        pspdfThumbnailGrid.show();
    }

    @Override
    public void hideGridView() {
        pspdfThumbnailGrid.hide();
    }

    @Override
    public boolean isSearchViewVisible() {
        return pspdfSearchViewModular.isDisplayed();
    }

    @Override
    public void showSearchView() {
        pspdfSearchViewModular.show();
    }

    @Override
    public void hideSearchView() {
        pspdfSearchViewModular.hide();
    }

    @Override
    public boolean isCreationViewVisible() {
        // True while any contextual toolbar is shown, whether creation, editing or text selection.
        return toolbarCoordinatorLayout.getCurrentlyDisplayedContextualToolbar() != null;
    }

    @Override
    public void showCreationView() {
        enterAnnotationCreationMode();
    }

    @Override
    public void hideCreationView() {
        // Ends whatever special mode is active, so this also closes editing or text selection.
        exitCurrentlyActiveMode();
    }

    @Override
    public void showShareView(String text) {
        // Shares the PDF as an attachment, with the same text as subject and body and a PDF MIME
        // type. The chooser is started from the activity, so the result is delivered to the
        // activity, not to this fragment.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, text);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_STREAM, pdfFileUri);
        shareIntent.setType("application/pdf");
        shareIntent.setFlags(IntentFlags.shareFlags());
        if (getActivity() != null) {
            getActivity().startActivityForResult(
                Intent.createChooser(shareIntent, Injection.translator().translate("general.share_using")), 27083);
        }
    }

    @Override
    public void showToastMessage(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void lockScreenInPortraitMode() {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void clearScreenOrientationMode() {
        if (getActivity() != null) {
            // UNSPECIFIED lets the system choose the orientation again, undoing
            // lockScreenInPortraitMode.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void bindAnnotationCreationController(AnnotationCreationController controller) {
        // The inspector is bound even when the toolbar or coordinator is missing; the toolbar is
        // bound and shown only when both exist.
        if (annotationCreationInspectorController != null) annotationCreationInspectorController.bindCreationController(controller);
        if (annotationCreationToolbar != null && toolbarCoordinatorLayout != null) {
            annotationCreationToolbar.bindController(controller);
            toolbarCoordinatorLayout.displayContextualToolbar(annotationCreationToolbar);
        }

        // Runs after bindController because the highlight item is looked up among the toolbar's
        // current child views.
        enableOrDisableTextHighlight();
    }

    private void enableOrDisableTextHighlight() {
        final View textHighlightButton = annotationCreationToolbar.findViewById(R.id.pspdf__annotation_creation_toolbar_item_highlight);
        // If the toolbar has no highlight item, the flag is ignored.
        if (textHighlightButton != null) {
            if (isTextHighlightEnabled) {
                textHighlightButton.setVisibility(View.VISIBLE);
            } else {
                textHighlightButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void unbindAnnotationCreationController() {
        // Removes the toolbar first, then unbinds the toolbar and inspector from the controller.
        toolbarCoordinatorLayout.removeContextualToolbar(true);
        annotationCreationToolbar.unbindController();
        annotationCreationInspectorController.unbindCreationController();
    }

    @Override
    public void bindAnnotationEditingController(AnnotationEditingController controller) {
        if (annotationEditingInspectorController != null) annotationEditingInspectorController.bindEditingController(controller);
        if (annotationEditingToolbar != null && toolbarCoordinatorLayout != null) {
            annotationEditingToolbar.bindController(controller);
            toolbarCoordinatorLayout.displayContextualToolbar(annotationEditingToolbar);
        }
    }

    @Override
    public void unbindAnnotationEditingController() {
        toolbarCoordinatorLayout.removeContextualToolbar(true);
        annotationEditingToolbar.unbindController();
        annotationEditingInspectorController.unbindEditingController();
    }

    @Override
    public void bindTextSelectionController(TextSelectionController controller) {
        if (textSelectionToolbar != null && toolbarCoordinatorLayout != null) {
            // Release any previously bound controller before binding the new one
            if (textSelectionToolbar.controller != null) {
                textSelectionToolbar.controller = null;
                yb.a();
            }
            // Reset before assigning the new controller and calling updateItems, which matches the
            // state unbindTextSelectionController leaves behind.
            textSelectionToolbar.itemsReady = false;
            textSelectionToolbar.controller = controller;
            textSelectionToolbar.updateItems();
            toolbarCoordinatorLayout.displayContextualToolbar(textSelectionToolbar);
        }
    }

    @Override
    public void unbindTextSelectionController() {
        // Repeats the release steps of bindTextSelectionController after removing the shown
        // toolbar.
        toolbarCoordinatorLayout.removeContextualToolbar(true);
        if (textSelectionToolbar.controller != null) {
            textSelectionToolbar.controller = null;
            yb.a();
        }
        textSelectionToolbar.itemsReady = false;
    }

    @Override
    public void setThumbnailBarDocument(PdfDocument document) {
        // The bar, grid and search view all get the static configuration, not one read from this
        // fragment's arguments.
        pspdfThumbnailBar.setDocument(document, pspdfConfiguration);
    }

    @Override
    public void setModularSearchViewDocument(PdfDocument document) {
        pspdfSearchViewModular.setDocument(document, pspdfConfiguration);
    }

    @Override
    public void setThumbnailGridDocument(PdfDocument document) {
        pspdfThumbnailGrid.setDocument(document, pspdfConfiguration);
    }

    @Override
    public void registerDocumentListener(DocumentListener dListener) {
        // These register/unregister pairs let the presenter attach its listeners to the base
        // fragment through the view contract.
        addDocumentListener(dListener);
    }

    @Override
    public void unregisterDocumentListener(DocumentListener dListener) {
        removeDocumentListener(dListener);
    }

    @Override
    public void registerAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener acMode) {
        addOnAnnotationCreationModeChangeListener(acMode);
    }

    @Override
    public void unregisterAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener acMode) {
        removeOnAnnotationCreationModeChangeListener(acMode);
    }

    @Override
    public void registerAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener aeMode) {
        addOnAnnotationEditingModeChangeListener(aeMode);
    }

    @Override
    public void unregisterAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener aeMode) {
        removeOnAnnotationEditingModeChangeListener(aeMode);
    }

    @Override
    public void registerTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener tsMode) {
        addOnTextSelectionModeChangeListener(tsMode);
    }

    @Override
    public void unregisterTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener tsMode) {
        removeOnTextSelectionModeChangeListener(tsMode);
    }

    @Override
    public void onSearchClicked() {
        // Each toolbar click is forwarded unchanged; the presenter decides which views to show or
        // hide.
        userActionsListener.onSearchClicked();
    }

    @Override
    public void onGridClicked() {
        userActionsListener.onGridClicked();
    }

    @Override
    public void onEditClicked() {
        userActionsListener.onEditClicked();
    }

    @Override
    public void onShareClicked() {
        userActionsListener.onShareClicked();
    }

    @Override
    public void onQnAClicked() {

    }
}
