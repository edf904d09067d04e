/*
 * Builds and maintains the contextual toolbar shown while an annotation is selected, offering
 * undo/redo, note, style picker, edit, play/record, share, delete, copy and cut items chosen from
 * the selected annotation's type, flags, the document's permissions and the fragment
 * configuration. setAnnotationEditor attaches an editor, registers this toolbar for annotation
 * updates, editing-mode changes and, when the configuration allows it, undo history, then builds
 * the menu; release undoes those registrations and stops any running share. rebuildMenu decides
 * which items exist, while updateItemStates and updateUndoRedoState later adjust enabled and
 * visible state on the existing items. onMenuItemClicked routes clicks by item id to the editor,
 * the undo manager, a share controller or the paste manager.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.AnnotationFlags;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.sharing.ShareFeatures;
import com.pspdfkit.document.DocumentPermissions;
import com.pspdfkit.framework.ac;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.gg;
import com.pspdfkit.framework.lj;
import com.pspdfkit.framework.tj;
import com.pspdfkit.framework.u4;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.v0;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Toolbar with the actions for the currently selected {@link Annotation}.
 *
 * @see AnnotationEditor
 */
public class AnnotationEditingToolbar extends ContextualToolbar<AnnotationEditor> implements AnnotationListeners.OnAnnotationUpdatedListener, ListenerHolder.OnAnnotationEditingModeChangeListener, UndoHistoryChangeListener {

    /**
     * Styleable attribute array handed to obtainStyledAttributes; readStyleAttributes reads the
     * two colours by position in this array, so reordering it changes which values land in
     * toolColor and backgroundColor.
     */
    @NonNull private static final int[] TOOLBAR_ATTRS = AnnotationToolbarStyleable.Attrs.ANNOTATION_TOOLBAR;
    /**
     * Default style attribute used when resolving TOOLBAR_ATTRS against the theme; it is the only
     * style source besides the theme, because no AttributeSet is passed.
     */
    private static final int DEFAULT_STYLE_ATTR = 2130969433;
    /**
     * Icon colour from the style; applied to the back button and toolbar in initialize and passed
     * to every menu item and to the picker icon.
     */
    private int toolColor;
    /**
     * Background colour from the style; passed to every item and used for the picker icon until
     * updateItemStates redraws it with the annotation's colour.
     */
    private int backgroundColor;

    // Icons.
    private int editIconRes;
    /**
     * Icon resource ids are resolved once in readStyleAttributes and only turned into drawables
     * when rebuildMenu creates the items.
     */
    private int undoIconRes;
    private int redoIconRes;
    private int deleteIconRes;
    private int shareIconRes;
    private int noteIconRes;
    private int copyIconRes;
    private int cutIconRes;
    private int playIconRes;
    private int recordIconRes;
    /**
     * Created anew by each rebuildMenu that shows undo, for the collapsed undo/redo item; stays
     * null before that, and updateUndoRedoState only updates it when present.
     */
    private tj undoRedoDrawable;

    /**
     * Current editor we are listening for.
     */
    @Nullable
    private AnnotationEditor annotationEditor;

    /**
     * Controller of the running share action.
     */
    private ac shareController;

    /**
     * For reading if undo/redo is possible.
     */
    @Nullable private UndoManager undoManager;

    /**
     * All three constructors call initialize after super, so styling and the id are applied once
     * the base toolbar, including backButton, exists.
     */
    public AnnotationEditingToolbar(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public AnnotationEditingToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AnnotationEditingToolbar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Gives the view its toolbar id, reads style attributes, applies the tool colour and installs
     * the default grouping rule; readStyleAttributes must run first, otherwise toolColor would
     * still be 0 when applied.
     */
    private void initialize(@NonNull Context context) {
        setId(R.id.pspdf__annotation_editing_toolbar);

        // Load annotation toolbar style attrs.
        readStyleAttributes(context);

        // Set styles, most of them have default values set by now.
        backButton.setIconColor(toolColor);
        setColor(toolColor);

        // Set the default grouping rule.
        setMenuItemGroupingRule(new ToolbarGroupingRule(getContext()));
    }

    /**
     * Entry point for attaching an editor: listeners go onto that editor's annotation manager and
     * undo manager, and the menu is built for whatever annotation it currently selects; release is
     * the matching call that detaches them.
     */
    public final void setAnnotationEditor(@NonNull AnnotationEditor editor) {
        this.annotationEditor = editor;
        editor.getAnnotationManager().addOnAnnotationUpdatedListener(this);
        editor.getAnnotationManager().addOnAnnotationEditingModeChangeListener(this);
        subscribeToUndoHistory();
        rebuildMenu();
    }

    /**
     * Subscribes to the fragment's undo manager only when its configuration's
     * ComponentActivity$4() is true; otherwise undoManager stays null, which makes
     * updateUndoRedoState and the undo/redo click handlers do nothing.
     */
    private void subscribeToUndoHistory() {
        final FragmentHost currentEditor = annotationEditor;
        if (currentEditor == null) return;

        final PdfFragment fragment = currentEditor.getFragment();

        // Undo/Redo.
        if (fragment.getConfiguration().ComponentActivity$4()) {
            undoManager = fragment.getUndoManager();
            undoManager.addOnUndoHistoryChangeListener(this);
        }
    }

    @Override
    public final boolean isEditing() {
        // True from setAnnotationEditor (or an editing-mode change) until release clears the
        // editor.
        return annotationEditor != null;
    }

    /**
     * Listeners are removed from the editor's manager before the reference is dropped; the undo
     * manager is only detached inside that branch, while a running share controller has a() called
     * even if no editor is attached.
     */
    public final void release() {
        if (annotationEditor != null) {
            annotationEditor.getAnnotationManager().removeOnAnnotationUpdatedListener(this);
            annotationEditor.getAnnotationManager().removeOnAnnotationEditingModeChangeListener(this);
            annotationEditor = null;

            if (undoManager != null) {
                undoManager.removeOnUndoHistoryChangeListener(this);
                undoManager = null;
            }
        }

        if (shareController != null) {
            shareController.a();
            shareController = null;
        }
    }

    @Override
    public void onEnterAnnotationEditingMode(@NonNull AnnotationEditor annotationEditor) {
    }

    /**
     * Switches to the editor reported by the mode change and rebuilds the items for its selection;
     * listener registrations are left as they were made in setAnnotationEditor.
     */
    @Override
    public void onChangeAnnotationEditingMode(@NonNull AnnotationEditor annotationEditor) {
        this.annotationEditor = annotationEditor;
        rebuildMenu();
    }

    @Override
    public void onExitAnnotationEditingMode(@NonNull AnnotationEditor annotationEditor) {
    }

    /**
     * Called by the undo manager this toolbar registered with in subscribeToUndoHistory.
     */
    @Override
    public final void onUndoHistoryChanged() {
        // Update undo/redo state.
        updateUndoRedoState();
    }

    @Override
    public void onAnnotationUpdated(@NonNull Annotation annotation) {
        // Only refreshes state on the existing items (picker colour, enabled flags, play/record
        // visibility); the set of items is not rebuilt here.
        updateItemStates();
    }

    @Override
    public void onAnnotationCreated(@NonNull Annotation annotation) {
    }

    @Override
    public void onAnnotationRemoved(@NonNull Annotation annotation) {
    }

    @Override
    public void onAnnotationZOrderChanged(final int i, @NonNull final List<Annotation> oldOrder, @NonNull final List<Annotation> newOrder) {
    }

    /**
     * Recomputes the whole item list from the current editor and selection and hands it to
     * setMenuItems; with no editor it returns without touching the menu, and with no selection it
     * installs an empty list, clearing the toolbar.
     */
    private void rebuildMenu() {
        final AnnotationEditor fragmentHost = annotationEditor;
        if (fragmentHost == null) {
            return;
        }

        Context context = getContext();

        final Annotation selectedAnnotation = fragmentHost.getCurrentlySelectedAnnotation();
        final PdfFragment fragment = fragmentHost.getFragment();

        // The capacity of 4 is only an initial size; the list grows as more items are added.
        final List<ContextualToolbarMenuItem> items = new ArrayList<>(4);
        if (selectedAnnotation != null) {
            PdfConfiguration config = fragmentHost.getConfiguration();

            // Undo/Redo.
            if (shouldShowUndoOption() && (config == null || config.ComponentActivity$4())) {
                items.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_undo,
                        DrawableLoader.loadDrawable(context, undoIconRes), uf.d(context, 2132017755), toolColor, backgroundColor, ContextualToolbarMenuItem.Position.END, false));

                if (config == null || config.reportFullyDrawn()) {
                    items.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_redo,
                            DrawableLoader.loadDrawable(context, redoIconRes), uf.d(context, 2132017682), toolColor, backgroundColor, ContextualToolbarMenuItem.Position.END, false));
                }

                // Undo and redo in a collapsed container (when collapsed).
                boolean undoEnabled = config == null || config.ComponentActivity$4();
                // Besides the separate undo and redo items, a container wrapping a single undo
                // item with the combined drawable is added, so the grouping rule can show one
                // collapsed control instead of two.
                boolean redoEnabled = config == null || config.reportFullyDrawn();
                ContextualToolbarMenuItem undoRedoItem = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_undo,
                        undoRedoDrawable = new tj(context, undoEnabled, redoEnabled, undoIconRes, redoIconRes),
                        uf.d(context, 2132017755), toolColor, backgroundColor,
                        ContextualToolbarMenuItem.Position.END, false);
                // The container is built with an empty item list plus undoRedoItem, and it neither
                // opens a submenu on click nor closes on item click, so a tap reaches
                // onMenuItemClicked, where its id is handled as undo.
                ContextualToolbarMenuItem undoRedoMenu =  ContextualToolbarMenuItem.write(R.id.pspdf__annotation_editing_toolbar_item_undo_redo, ContextualToolbarMenuItem.Position.END, false, new ArrayList<ContextualToolbarMenuItem>(), undoRedoItem);
                undoRedoMenu.setOpenSubmenuOnClick(false);
                undoRedoMenu.setCloseSubmenuOnItemClick(false);
                items.add(undoRedoMenu);

                // This early call only reaches the combined drawable; the call at the end of the
                // method runs again after setMenuItems, once the new items are in place.
                updateUndoRedoState();

            }

            // Annotation note.
            final boolean notesSupported = fragment.getAnnotationConfiguration()
                    .isAnnotationPropertySupported(selectedAnnotation.getType(), AnnotationProperty.ANNOTATION_NOTE);
            // The note item appears when gg.l accepts the annotation and the note property is
            // supported, or for FREETEXT annotations that support notes when b.j().c accepts the
            // fragment configuration.
            if (shouldShowNotesOption(notesSupported) || (selectedAnnotation.getType() == AnnotationType.FREETEXT && notesSupported && b.j().c(fragment.getConfiguration())))  {
                ContextualToolbarMenuItem annotationItem = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_annotation_note,
                        DrawableLoader.loadDrawable(context, noteIconRes), uf.d(context, 2132017573), toolColor, backgroundColor, ContextualToolbarMenuItem.Position.END, false);
                annotationItem.setDisplayOutsideOfSubmenuIfPossible(true);
                items.add(annotationItem);
            }

            // Every type except NOTE and SOUND gets the style picker, whose icon is drawn by lj.a
            // from the tool and background colours; tinting is turned off so that drawn icon is
            // not recoloured.
            if (selectedAnnotation.getType() != AnnotationType.NOTE && selectedAnnotation.getType() != AnnotationType.SOUND) {
                ContextualToolbarMenuItem item = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_picker, lj.a(context, toolColor, backgroundColor), uf.d(context, 2132017564), toolColor, backgroundColor, ContextualToolbarMenuItem.Position.END, false);
                item.setTintingEnabled(false);
                items.add(item);
            }

            // NOTE annotations get an edit item instead of the picker; both ids lead to
            // openEditor(false), where a note opens its editor.
            if (selectedAnnotation.getType() == AnnotationType.NOTE) {
                items.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_edit,
                        DrawableLoader.loadDrawable(context, editIconRes), uf.d(context, 2132017562), toolColor, backgroundColor, ContextualToolbarMenuItem.Position.END, false));
            }

            // SOUND annotations get play and record items; their visibility is decided afterwards
            // by the editor in updateItemStates.
            if (selectedAnnotation.getType() == AnnotationType.SOUND) {
                ContextualToolbarMenuItem playItem = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_play,
                        DrawableLoader.loadDrawable(context, playIconRes), uf.d(context, 2132017467), toolColor, backgroundColor, ContextualToolbarMenuItem.Position.END, false);
                playItem.setDisplayOutsideOfSubmenuIfPossible(true);
                items.add(playItem);

                ContextualToolbarMenuItem recordItem = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_record,
                        DrawableLoader.loadDrawable(context, recordIconRes), uf.d(context, 2132017468), toolColor, backgroundColor, ContextualToolbarMenuItem.Position.END, false);
                recordItem.setDisplayOutsideOfSubmenuIfPossible(true);
                items.add(recordItem);
            }

            // Whether a share item exists depends only on share features and type; canShare adds
            // the permission and content checks and drives the enabled state in updateItemStates.
            // Example: a FREETEXT with empty contents but free-text sharing on gets a share item
            // that is disabled.
            boolean canShare = canShareText() || canShareFile() || canShareStamp() || canShareSound();
            if (canShare) {
                ContextualToolbarMenuItem shareItem = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_share,
                        DrawableLoader.loadDrawable(context, shareIconRes), uf.d(context, 2132017720), toolColor, backgroundColor, ContextualToolbarMenuItem.Position.END, false);
                shareItem.setDisplayOutsideOfSubmenuIfPossible(true);
                items.add(shareItem);
            }

            // Delete follows the same rule as undo (any type but FILE); whether it is enabled
            // depends on isLocked in updateItemStates.
            if (shouldShowDeleteOption()) {
                items.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_delete,
                        DrawableLoader.loadDrawable(context, deleteIconRes),
                        uf.d(context, 2132017506), toolColor, backgroundColor, ContextualToolbarMenuItem.Position.END, false));
            }


            // Checks whether can show the copy/cut button.
            final boolean isCopyEnabled = fragmentHost != null && fragmentHost.getFragment().getConfiguration()._lambda$new$0$androidx_activity_ComponentActivity();
            // Copy needs the configuration's _lambda$new$0$androidx_activity_ComponentActivity()
            // flag and b.d().a to accept the selection; copy and cut are the only items placed at
            // START.
            final boolean canShowCopy = isCopyEnabled && fragmentHost != null && fragmentHost.getCurrentlySelectedAnnotation() != null && b.d().a(fragmentHost.getCurrentlySelectedAnnotation());

            if(canShowCopy) {
                ContextualToolbarMenuItem item = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_copy, DrawableLoader.loadDrawable(context, copyIconRes),
                        uf.d(context, 2132017496), toolColor, backgroundColor, ContextualToolbarMenuItem.Position.START, false);
                items.add(item);

                // Cut is only considered when copy is shown, and is left out for annotations that
                // are locked or carry LOCKEDCONTENTS.
                final boolean canShowCut = fragmentHost != null && fragmentHost.getCurrentlySelectedAnnotation() != null && !fragmentHost.getCurrentlySelectedAnnotation().isLocked() && !fragmentHost.getCurrentlySelectedAnnotation().hasFlag(AnnotationFlags.LOCKEDCONTENTS);

                if (canShowCut) {
                    ContextualToolbarMenuItem cutItem = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_cut, DrawableLoader.loadDrawable(context, cutIconRes), uf.d(context, 2132017503), toolColor, backgroundColor, ContextualToolbarMenuItem.Position.START, false);
                    items.add(cutItem);
                }
            }
        }

        // Replaces the entire item set; state updates follow because freshly built items carry
        // default enabled and visible states.
        setMenuItems(items);

        updateItemStates();
        updateUndoRedoState();
    }


    @Override
    protected final void onMenuItemClicked(@NonNull ContextualToolbarMenuItem item) {
        if (item.RemoteActionCompatParcelizer != null) {
            item = item.RemoteActionCompatParcelizer;
        }
        if (item == null || annotationEditor == null || !item.isEnabled()) {
            return;
        }

        final int id = item.getId();

        // Back button.
        if (id == backButton.getId()) {
            annotationEditor.exitActiveMode();
        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_edit ||
                id == R.id.pspdf__annotation_editing_toolbar_item_picker) {
            // Edit and picker share one path; openEditor decides between the note editor and the
            // inspector by annotation type.
            openEditor(false);
        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_annotation_note) {
            openEditor(true);
        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_share) {
            // The share conditions are checked again at click time because the selection or
            // permissions may have changed since the last updateItemStates.
            final AnnotationEditor currentEditor = annotationEditor;
            if (currentEditor != null) {
                final Annotation selectedAnnotation = currentEditor.getCurrentlySelectedAnnotation();
                if (selectedAnnotation != null && canShare()) {
                    // A previous controller has a() called before it is replaced; the new
                    // controller is created for the fragment and selection, then b() is called on
                    // it.
                    if (shareController != null) {
                        shareController.a();
                    }
                    shareController = ac.a(annotationEditor.getFragment(), selectedAnnotation);
                    shareController.b();
                }
            }

        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_delete) {
            annotationEditor.deleteCurrentlySelectedAnnotation();
        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_undo || id == R.id.pspdf__annotation_editing_toolbar_item_undo_redo) {
            // Both the plain undo item and the collapsed container undo; nothing happens when the
            // undo manager is absent or reports nothing to undo.
            if (undoManager != null && undoManager.canUndo()) {
                undoManager.undo();
            }
        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_redo) {
            if (undoManager != null && undoManager.canRedo()) {
                undoManager.redo();
            }
        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_play) {
            annotationEditor.enterAudioPlaybackMode();
        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_record) {
            annotationEditor.enterAudioRecordingMode();
        } else {
            // Remaining ids are copy and cut, which both need a selection and a paste manager; any
            // other id falls through with no action.
            Annotation currentAnnotation = annotationEditor.getCurrentlySelectedAnnotation();
            v0 pasteManager = annotationEditor.getFragment().getPasteManager();
            if (currentAnnotation == null || pasteManager == null) {
                return;
            }
            if (id == R.id.pspdf__annotation_editing_toolbar_item_copy) {
                // After the callback registered on the copy result runs, the active mode is left;
                // the editor is read again inside the callback because release may have cleared it
                // by then.
                pasteManager.a(currentAnnotation)
                        .RemoteActionCompatParcelizer(() -> {
                            final AnnotationEditor currentEditor = annotationEditor;
                            if (currentEditor != null) {
                                currentEditor.exitActiveMode();
                            }
                        });
            } else if (item.getId() == R.id.pspdf__annotation_editing_toolbar_item_cut) {
                pasteManager.b(currentAnnotation)
                        .A_();
            }
        }
    }

    /**
     * Undo is hidden when there is no editor or selection, and for FILE annotations.
     */
    private boolean shouldShowUndoOption() {
        return annotationEditor != null && annotationEditor.getCurrentlySelectedAnnotation() != null && annotationEditor.getCurrentlySelectedAnnotation().getType() != AnnotationType.FILE;
    }

    private boolean shouldShowNotesOption(final boolean notesSupported) {
        // Precondition: annotationEditor must be non-null; rebuildMenu only calls this after its
        // own null check.
        return gg.l(this.annotationEditor.getCurrentlySelectedAnnotation()) && notesSupported;
    }

    private boolean shouldShowDeleteOption() {
        return annotationEditor != null && annotationEditor.getCurrentlySelectedAnnotation() != null && annotationEditor.getCurrentlySelectedAnnotation().getType() != AnnotationType.FILE;
    }

    // region Share/Export

    private boolean hasExtractPermission() {
        // False when there is no editor or no loaded document; otherwise true only if the document
        // permissions include EXTRACT.
        return annotationEditor != null && annotationEditor.getFragment().getDocument() != null && annotationEditor.getFragment().getDocument().getPermissions().contains(DocumentPermissions.EXTRACT);
    }

    private boolean isFeatureEnabled(@NonNull ShareFeatures feature) {
        final AnnotationEditor annotationEditorHost = annotationEditor;
        // Looks the feature up in the set returned by the fragment configuration's
        // AudioAttributesImplApi26Parcelizer(); false without an editor.
        return annotationEditorHost != null && annotationEditorHost.getFragment().getConfiguration().AudioAttributesImplApi26Parcelizer().contains(feature);
    }

    private boolean canShare() {
        // Sharing is possible in four cases, each also requiring EXTRACT permission: text with
        // non-empty contents, a FILE with an embedded file, a stamp with image content, or a SOUND
        // whose audioSource is non-null, returns true from h(), and is accepted by u4.f.b.
        // Example: a FILE without an embedded file and with file sharing enabled returns false.
        return (canShareText() && hasExtractPermission() && annotationEditor != null && annotationEditor.getCurrentlySelectedAnnotation() != null && !TextUtils.isEmpty(annotationEditor.getCurrentlySelectedAnnotation().getContents())) ||
                (canShareFile() && hasExtractPermission() && annotationEditor != null && annotationEditor.getCurrentlySelectedAnnotation() != null &&
                        annotationEditor.getCurrentlySelectedAnnotation().getType() == AnnotationType.FILE && ((FileAnnotation) annotationEditor.getCurrentlySelectedAnnotation()).getEmbeddedFile() != null) ||
                (canShareStamp() && hasExtractPermission())
                || (canShareSound() && hasExtractPermission() && annotationEditor != null && annotationEditor.getCurrentlySelectedAnnotation() != null &&
                annotationEditor.getCurrentlySelectedAnnotation().getType() == AnnotationType.SOUND
                && ((SoundAnnotation) annotationEditor.getCurrentlySelectedAnnotation()).audioSource != null
                && ((SoundAnnotation) annotationEditor.getCurrentlySelectedAnnotation()).audioSource.h()
                && u4.f.b((SoundAnnotation) annotationEditor.getCurrentlySelectedAnnotation()));
    }

    /**
     * Text sharing is type-specific: FREETEXT checks the free-text feature, NOTE the note feature,
     * and any other type or a missing selection yields false.
     */
    private boolean canShareText() {
        if (annotationEditor == null) {
            return false;
        }

        Annotation selectedAnnotation = annotationEditor.getCurrentlySelectedAnnotation();
        if (selectedAnnotation == null) {
            return false;
        }

        if (selectedAnnotation.getType() == AnnotationType.FREETEXT) {
            return isFeatureEnabled(ShareFeatures.FREE_TEXT_ANNOTATION_SHARING);
        }
        if (selectedAnnotation.getType() == AnnotationType.NOTE) {
            return isFeatureEnabled(ShareFeatures.NOTE_ANNOTATION_SHARING);
        }
        return false;
    }
    private boolean canShareStamp() {
        // Requires image sharing, a STAMP selection and image content; the cast is reached only
        // after the type check.
        return isFeatureEnabled(ShareFeatures.IMAGE_SHARING) && annotationEditor != null
                && annotationEditor.getCurrentlySelectedAnnotation() != null
                && annotationEditor.getCurrentlySelectedAnnotation().getType() == AnnotationType.STAMP
                && ((StampAnnotation) annotationEditor.getCurrentlySelectedAnnotation()).hasImageContent();
    }

    private boolean canShareFile() {
        // Only checks the feature and FILE type; the embedded-file check lives in canShare.
        return isFeatureEnabled(ShareFeatures.EMBEDDED_FILE_SHARING) && annotationEditor != null && annotationEditor.getCurrentlySelectedAnnotation() != null && annotationEditor.getCurrentlySelectedAnnotation().getType() == AnnotationType.FILE;
    }

    private boolean canShareSound() {
        // Only checks the feature and SOUND type; the audio source checks live in canShare.
        return isFeatureEnabled(ShareFeatures.SOUND_SHARING) && annotationEditor != null && annotationEditor.getCurrentlySelectedAnnotation() != null && annotationEditor.getCurrentlySelectedAnnotation().getType() == AnnotationType.SOUND;
    }

    // endregion

    /**
     * Updates the Undo/Redo items depending on undo state.
     */
    private void updateUndoRedoState() {
        // No-op when undo history was never subscribed, so the undo items keep whatever state
        // rebuildMenu gave them.
        if (undoManager == null) {
            return;
        }

        // The undo manager can not be null here, we null-checked above.
        AnnotationEditor currentEditor = annotationEditor;
        PdfConfiguration config = currentEditor != null ? currentEditor.getConfiguration() : null;
        final boolean undoIsEnabled = (config == null || config.ComponentActivity$4());
        final boolean redoIsEnabled = (config == null || config.reportFullyDrawn());
        final boolean undoActive = undoManager.canUndo();
        final boolean redoActive = undoManager.canRedo();
        // The container shows if at least one action is both allowed by configuration and
        // currently possible, while the separate items follow canUndo and canRedo alone. Example:
        // canUndo true, reportFullyDrawn() false, canRedo false leaves the container and undo
        // visible and redo hidden.
        setItemVisible(R.id.pspdf__annotation_editing_toolbar_item_undo_redo, (undoIsEnabled && undoActive) || (redoIsEnabled && redoActive));
        setItemVisible(R.id.pspdf__annotation_editing_toolbar_item_undo, undoActive);
        setItemVisible(R.id.pspdf__annotation_editing_toolbar_item_redo, redoActive);
        if (undoRedoDrawable != null) {
            // The combined drawable receives the same possible-now flags so its two halves match
            // the separate items.
            undoRedoDrawable.b(undoActive);
            undoRedoDrawable.a(redoActive);
        }
    }


    // region Style/Color

    private void readStyleAttributes(@NonNull Context context) {
        // Passing no AttributeSet means values come only from the theme and the default style
        // attribute, not from XML attributes on the view.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(null, TOOLBAR_ATTRS, DEFAULT_STYLE_ATTR, 0);
        // Colours are read by position in TOOLBAR_ATTRS and fall back to the toolbar's default
        // colours when the theme does not set them.
        toolColor = typedArray.getColor(5, getDefaultColor());
        backgroundColor = typedArray.getColor(6, getDefaultBackgroundColor());

        editIconRes = typedArray.getResourceId(AnnotationToolbarStyleable.Attrs.editIcon, R.drawable.pspdf__ic_edit);
        deleteIconRes = typedArray.getResourceId(AnnotationToolbarStyleable.Attrs.deleteIcon, R.drawable.pspdf__ic_delete);
        shareIconRes = typedArray.getResourceId(AnnotationToolbarStyleable.Attrs.shareIcon, R.drawable.pspdf__ic_share);
        noteIconRes = typedArray.getResourceId(AnnotationToolbarStyleable.Attrs.noteIcon, R.drawable.pspdf__ic_note);
        copyIconRes = typedArray.getResourceId(AnnotationToolbarStyleable.Attrs.copyIcon, R.drawable.pspdf__ic_content_copy);
        cutIconRes = typedArray.getResourceId(AnnotationToolbarStyleable.Attrs.cutIcon, R.drawable.pspdf__ic_content_cut);
        undoIconRes = typedArray.getResourceId(AnnotationToolbarStyleable.Attrs.undoIcon, R.drawable.pspdf__ic_undo);
        redoIconRes = typedArray.getResourceId(AnnotationToolbarStyleable.Attrs.redoIcon, R.drawable.pspdf__ic_redo);
        playIconRes = typedArray.getResourceId(AnnotationToolbarStyleable.Attrs.playIcon, R.drawable.pspdf__ic_play);
        recordIconRes = typedArray.getResourceId(AnnotationToolbarStyleable.Attrs.recordIcon, R.drawable.pspdf__ic_record);

        // The TypedArray must be recycled after reading; every value needed later has been copied
        // into fields before this.
        typedArray.recycle();
    }


    // endregion

    private void updateItemStates() {
        // Returns early without an editor or a selection; each item below is adjusted only if
        // findItem returns it, that is, only if rebuildMenu created it for this annotation.
        final AnnotationEditor fragmentHost = this.annotationEditor;
        if (fragmentHost == null) {
            return;
        }
        final Annotation currentlySelectedAnnotation = fragmentHost.getCurrentlySelectedAnnotation();
        if (currentlySelectedAnnotation == null) {
            return;
        }

        ContextualToolbarMenuItem picker = findItem(R.id.pspdf__annotation_editing_toolbar_item_picker);
        if (picker != null) {
            // A shown picker gets its icon redrawn with the colour gg.a takes from the annotation
            // and is disabled when the annotation has LOCKEDCONTENTS.
            if (annotationEditor.shouldDisplayPicker()) {
                boolean isLocked = currentlySelectedAnnotation.hasFlag(AnnotationFlags.LOCKEDCONTENTS);

                Context context = getContext();
                int annotationColor = gg.a(currentlySelectedAnnotation);
                picker.setIcon(lj.a(context, toolColor, annotationColor));
                picker.setEnabled(!isLocked);
                picker.setVisibility(VISIBLE);
            } else {
                picker.setVisibility(GONE);
            }
        }

        final View deleteBtn = findItem(R.id.pspdf__annotation_editing_toolbar_item_delete);
        if (deleteBtn != null) {
            // Delete checks isLocked, a different condition than the LOCKEDCONTENTS flag used for
            // the picker and cut.
            deleteBtn.setEnabled(!fragmentHost.getCurrentlySelectedAnnotation().isLocked());
        }

        final View shareBtn = findItem(R.id.pspdf__annotation_editing_toolbar_item_share);
        if (shareBtn != null) {
            // Enabled state comes from the full canShare check, including permission and content.
            shareBtn.setEnabled(canShare());
        }

        final ToolbarButton playBtn = findItem(R.id.pspdf__annotation_editing_toolbar_item_play);
        if (playBtn != null) {
            // Play and record visibility is decided by the editor, so the items built for SOUND
            // annotations can still be hidden.
            if (fragmentHost.shouldDisplayPlayAudioButton()) {
                playBtn.setVisibility(VISIBLE);
            } else {
                playBtn.setVisibility(GONE);
            }
        }

        final ToolbarButton recordBtn = findItem(R.id.pspdf__annotation_editing_toolbar_item_record);
        if (recordBtn != null) {
            if (fragmentHost.shouldDisplayRecordAudioButton()) {
                recordBtn.setVisibility(VISIBLE);
            } else {
                recordBtn.setVisibility(GONE);
            }
        }
    }

    /**
     * NOTE annotations open their editor whatever the flag says; for other types true opens the
     * annotation editor (note item) and false toggles the annotation inspector (picker). Nothing
     * happens without an editor or selection.
     */
    private void openEditor(boolean openNoteEditorOption) {
        final AnnotationEditor currentEditor = annotationEditor;
        if (currentEditor != null) {
            Annotation currentAnnotation = currentEditor.getCurrentlySelectedAnnotation();
            if (currentAnnotation != null) {

                if (currentAnnotation.getType() == AnnotationType.NOTE) {
                    NoteAnnotation annotation = (NoteAnnotation) currentAnnotation;
                    annotationEditor.showAnnotationEditor(annotation);
                } else {
                    if (openNoteEditorOption) {
                        annotationEditor.showAnnotationEditor(currentAnnotation);
                    } else {
                        annotationEditor.toggleAnnotationInspector();
                    }
                }
            }
        }
    }
}
