/*
 * Backs a note editor by wrapping one annotation and exposing permission checks, display data as
 * AnnotationInfo objects, and edits to that annotation and its replies. Capability queries combine
 * the PdfConfiguration, the signature helper from ServiceLocator, and the note color and icon
 * configurations looked up for the tool variant. Most edits call bindAnnotation first, which keeps
 * at most one change tracker running, on the annotation currently being modified. saveChanges
 * writes AnnotationInfo values back, stops that tracker and commits through the annotation cache.
 * Replies are created as hidden notes on the parent's page and announced through the event
 * dispatcher.
 */
package com.pspdfkit.framework;

import android.content.Context;

import com.pspdfkit.annotations.AnnotationFlags;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.annotations.AnnotationReplyFeatures;
import com.pspdfkit.configuration.sharing.ShareFeatures;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import io.reactivex.internal.functions.Functions;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import core.AnnotationConfigurationRegistry;
import core.AnnotationPreferencesManager;
import core.AnnotationState;
import core.AssemblyHooks;
import core.AsyncResult;
import core.MappedAsyncResult;
import core.Mapper;
import core.NativeAnnotation;
import core.NativeNoteAnnotation;
import core.NoteColorConfiguration;
import core.NoteIconConfiguration;
import core.NoteReplyListener;
import core.NullChecks;
import core.ReviewSummary;

public class NoteAnnotationEditor implements NoteEditorController {
    /**
     * Annotation currently watched by boundHandle; null before the first edit and again after
     * saveChanges or deleteAnnotation.
     */
    private NativeAnnotation boundAnnotation;
    /**
     * Tracker started by bindAnnotation; non-null only while boundAnnotation is non-null.
     */
    private AnnotationChangeTracker boundHandle;
    /**
     * Root of the editing session: its info, replies and page index all derive from this
     * annotation.
     */
    private final NativeAnnotation editedAnnotation;
    /**
     * Built lazily by getEditedAnnotationInfo and then reused.
     */
    private AnnotationInfo editedAnnotationInfo;
    private final AnnotationCallbacks eventDispatcher;
    private final PdfConfiguration configuration;
    private final AnnotationPreferencesManager annotationPreferences;
    private final AnnotationCache annotationProvider;
    private final AnnotationToolVariant toolVariant;
    /**
     * Fallback returned by getAnnotationColor when the annotation reports color 0.
     */
    private final int defaultColor;
    /**
     * Filled once in the constructor and empty when no color configuration is registered;
     * getAvailableColors returns this same list instance.
     */
    private final List<Integer> availableColors = new ArrayList();
    private final NoteIconConfiguration noteIconConfig;
    private final NoteColorConfiguration noteColorConfig;
    /**
     * Filled once from the icon configuration, empty when none is registered; returned directly by
     * getAvailableIconNames.
     */
    private List<String> availableIconNames = new ArrayList();

    /**
     * eventDispatcher and toolVariant are not null-checked, unlike the other arguments.
     */
    public NoteAnnotationEditor(Context context, NativeAnnotation editedAnnotation, AnnotationToolVariant toolVariant, PdfConfiguration pdfConfiguration, AnnotationPreferencesManager annotationPreferences, AnnotationCache annotationProvider, AnnotationCallbacks eventDispatcher, AnnotationConfigurationRegistry annotationConfiguration) {
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(editedAnnotation, "editedAnnotation");
        Preconditions.checkNotNull(pdfConfiguration, "pdfConfiguration");
        Preconditions.checkNotNull(annotationPreferences, "annotationPreferences");
        Preconditions.checkNotNull(annotationProvider, "annotationProvider");
        Preconditions.checkNotNull(annotationConfiguration, "annotationConfiguration");
        this.editedAnnotation = editedAnnotation;
        this.configuration = pdfConfiguration;
        this.annotationPreferences = annotationPreferences;
        this.annotationProvider = annotationProvider;
        this.eventDispatcher = eventDispatcher;
        this.toolVariant = toolVariant;
        // Either lookup may yield null, which makes isColorSupported or isIconSupported return
        // false.
        this.noteColorConfig = annotationConfiguration.get(AnnotationTool.NOTE, toolVariant, NoteColorConfiguration.class);
        this.noteIconConfig = annotationConfiguration.get(AnnotationTool.NOTE, toolVariant, NoteIconConfiguration.class);
        if (this.noteColorConfig != null) {
            this.availableColors.addAll(this.noteColorConfig.getAvailableColors());
            this.defaultColor = this.noteColorConfig.getDefaultColor();
        } else {
            // Without a color configuration, the default comes from the tool's per-variant color
            // and availableColors stays empty.
            this.defaultColor = AnnotationUtils.getToolColorForVariant(context, AnnotationTool.NOTE, toolVariant);
        }
        if (this.noteIconConfig != null) {
            this.availableIconNames.addAll(this.noteIconConfig.getAvailableIconNames());
        }
    }

    /**
     * Replying is disabled if any one holds: the reply feature is not ENABLED, contents are
     * locked, the helper reports replies off, or the annotation is not editable.
     */
    public boolean isReplyingDisabled() {
        return this.configuration.getAnnotationReplyFeatures() != AnnotationReplyFeatures.ENABLED || this.editedAnnotation.hasFlag(AnnotationFlags.LOCKEDCONTENTS) || !areRepliesEnabled() || !isAnnotationEditable();
    }

    public boolean isContentEditable() {
        // Free-text and read-only annotations never have editable contents, even when
        // isAnnotationEditable is true.
        return isAnnotationEditable() && this.editedAnnotation.getType() != AnnotationType.FREETEXT && !this.editedAnnotation.isReadOnly();
    }

    /**
     * Never returns null; an unset creator becomes the empty string.
     */
    public String getAnnotationCreator() {
        String annotationCreator = this.annotationPreferences.getAnnotationCreator();
        return annotationCreator == null ? "" : annotationCreator;
    }

    /**
     * The editability flag and review summary are captured when the info is first built and are
     * not refreshed on later calls.
     */
    public AnnotationInfo getEditedAnnotationInfo() {
        if (this.editedAnnotationInfo == null) {
            this.editedAnnotationInfo = createAnnotationInfo(this.editedAnnotation);
        }
        return this.editedAnnotationInfo;
    }

    /**
     * Loads the flattened reply list asynchronously and maps each NativeAnnotation to an
     * AnnotationInfo, keeping order and count.
     */
    public AsyncResult<List<AnnotationInfo>> getRepliesAsync() {
        AsyncResult flattenedAnnotationRepliesAsync = this.annotationProvider.getFlattenedAnnotationRepliesAsync(this.editedAnnotation);
        Mapper mapper = (Mapper<List, List>) list -> {
            ArrayList list2 = new ArrayList(list.size());
            for (Object element : list) {
                list2.add(createAnnotationInfo((NativeAnnotation) element));
            }
            return list2;
        };
        NullChecks.requireNonNull(mapper, "mapper is null");
        AsyncResult result = new MappedAsyncResult<>(flattenedAnnotationRepliesAsync, mapper);
        // Lets an installed assembly hook wrap the mapped result.
        Mapper onAssembly = AssemblyHooks.onAssembly;
        // Without a hook, the plain mapped result is returned.
        return onAssembly != null ? (AsyncResult) AssemblyHooks.apply(onAssembly, result) : result;
    }

    public int getAnnotationColor() {
        int color = AnnotationUtils.getColor(this.editedAnnotation);
        // A stored color of 0 is treated as unset, so it reports defaultColor instead.
        return color == 0 ? this.defaultColor : color;
    }

    public List<Integer> getAvailableColors() {
        return this.availableColors;
    }

    public List<String> getAvailableIconNames() {
        return this.availableIconNames;
    }

    public boolean isContentSharingEnabled() {
        return this.configuration.getEnabledShareFeatures().contains(ShareFeatures.NOTE_EDITOR_CONTENT_SHARING);
    }

    public boolean isAnnotationEditable() {
        // All three checks must pass: editing allowed for this annotation type, editing enabled in
        // the configuration, and the annotation itself editable.
        return ServiceLocator.getSignatureHelper().isAnnotationEditingAllowed(this.configuration, this.editedAnnotation.getType()) && ServiceLocator.getSignatureHelper().isAnnotationEditingEnabled(this.configuration) && AnnotationUtils.isEditable(this.editedAnnotation);
    }

    public boolean areRepliesEnabled() {
        return ServiceLocator.getSignatureHelper().areAnnotationRepliesEnabled(this.configuration);
    }

    public boolean isColorSupported() {
        return this.noteColorConfig != null && this.noteColorConfig.getSupportedProperties().contains(AnnotationProperty.COLOR);
    }

    public boolean isStyleEditable() {
        // Only editable, unlocked NOTE annotations qualify, and only if color or icon editing is
        // supported.
        return isAnnotationEditable() && this.editedAnnotation.getType() == AnnotationType.NOTE && !this.editedAnnotation.hasFlag(AnnotationFlags.LOCKEDCONTENTS) && (isColorSupported() || isIconSupported());
    }

    public boolean isIconSupported() {
        return this.noteIconConfig != null && this.noteIconConfig.getSupportedProperties().contains(AnnotationProperty.NOTE_ICON);
    }

    /**
     * Binds first so the tracker sees the change; the native icon is written only for
     * NativeNoteAnnotation, but the info's icon name is updated for any type.
     */
    public void setIconName(AnnotationInfo annotationInfo, String iconName) {
        NativeAnnotation annotation = annotationInfo.getAnnotation();
        bindAnnotation(annotation);
        if (annotation instanceof NativeNoteAnnotation) {
            NativeAnnotation noteAnnotation = (NativeNoteAnnotation) annotation;
            // A null icon name throws here before anything is written.
            Preconditions.checkNotNull((Object) iconName, "iconName", "Note annotation icon name must not be null!");
            // Property 4000 holds the note icon name.
            noteAnnotation.properties.set(4000, iconName);
        }
        annotationInfo.setIconName(iconName);
    }

    /**
     * Creates an empty note at the edited annotation's page and bounds, links it as a reply,
     * stamps creator, time and flags, adds it to the page and returns its info.
     */
    public AnnotationInfo createReply() {
        NativeAnnotation nativeAnnotation = this.editedAnnotation;
        // Property 1 holds the page index.
        NativeAnnotation nativeNoteAnnotation = new NativeNoteAnnotation(this.editedAnnotation.properties.getInteger(1, Integer.MIN_VALUE).intValue(), this.editedAnnotation.getBounds(null), "", null);
        // The license check runs before linking or adding, so a refusal leaves nothing on any
        // page.
        if (!ServiceLocator.getSignatureHelper().canCreateAnnotationReplies()) {
            throw new InvalidPSPDFKitLicenseException("Your current license doesn't allow creating annotation replies.");
        }
        // Linking runs only when the new note is not already linked to the edited annotation.
        if (nativeAnnotation != nativeNoteAnnotation.inReplyTo) {
            // Reply and parent must share a page; both indexes come from the same property of the
            // edited annotation here.
            if (nativeAnnotation != null && nativeAnnotation.properties.getInteger(1, Integer.MIN_VALUE).intValue() != nativeNoteAnnotation.properties.getInteger(1, Integer.MIN_VALUE).intValue()) {
                throw new IllegalArgumentException("The annotation that this annotation replies to must have the same page index.");
            }
            // Detaches any listener from a previous parent before relinking.
            if (!(nativeNoteAnnotation.inReplyTo == null || nativeNoteAnnotation.inReplyToListener == null)) {
                nativeNoteAnnotation.inReplyTo.annotation.removeOnAnnotationUpdatedListener(nativeNoteAnnotation.inReplyToListener);
                nativeNoteAnnotation.inReplyToListener = null;
            }
            nativeNoteAnnotation.inReplyTo = nativeAnnotation;
            if (nativeNoteAnnotation.inReplyTo != null) {
                nativeNoteAnnotation.setContents(nativeNoteAnnotation.contents);
                // A NoteReplyListener on the parent's annotation ties the reply to parent updates.
                nativeNoteAnnotation.inReplyToListener = new NoteReplyListener(nativeNoteAnnotation, nativeAnnotation);
                nativeAnnotation.annotation.addOnAnnotationUpdatedListener(nativeNoteAnnotation.inReplyToListener);
                // Records the parent's UUID on the reply so the link can be resolved by id.
                nativeNoteAnnotation.annotation.setInReplyToUuid(nativeNoteAnnotation.inReplyTo.annotation.getUuid());
                nativeNoteAnnotation.notifyChanged();
            }
        }
        String creator = getAnnotationCreator();
        nativeNoteAnnotation.properties.set(6, creator);
        Date time = Calendar.getInstance().getTime();
        nativeNoteAnnotation.properties.set(7, time);
        AbstractCollection flags = nativeNoteAnnotation.getFlags();
        // The reply is flagged HIDDEN before it is added to the page.
        flags.add(AnnotationFlags.HIDDEN);
        Preconditions.checkNotNull((Object) flags, "flags");
        nativeNoteAnnotation.properties.set(16, flags);
        nativeNoteAnnotation.annotation.setVariant(this.toolVariant);
        this.annotationProvider.addAnnotationToPage(nativeNoteAnnotation);
        // Binding after adding lets later edits to this reply be tracked; the added event follows.
        bindAnnotation(nativeNoteAnnotation);
        ((AnnotationEventDispatcher) this.eventDispatcher).dispatch(AnnotationSnapshot.added(nativeNoteAnnotation));
        return createAnnotationInfo(nativeNoteAnnotation);
    }

    public void saveColorPreference(int color) {
        this.annotationPreferences.setColor(AnnotationTool.NOTE, this.toolVariant, color);
    }

    public void saveIconPreference(String iconName) {
        this.annotationPreferences.setNoteAnnotationIcon(AnnotationTool.NOTE, this.toolVariant, iconName);
    }

    /**
     * Appends the state, then recomputes the review summary for the current creator so the info
     * shows the new state.
     */
    public void setAnnotationState(AnnotationInfo annotationInfo, AnnotationState annotationState) {
        NativeAnnotation annotation = annotationInfo.getAnnotation();
        bindAnnotation(annotation);
        this.annotationProvider.appendAnnotationState(annotation, annotationState);
        annotationInfo.setReviewSummary(this.annotationProvider.getReviewSummary(annotation, this.annotationPreferences.getAnnotationCreator()));
    }

    /**
     * Writes to both the native annotation and the info so they stay in sync until saveChanges.
     */
    public void setContents(AnnotationInfo annotationInfo, String contents) {
        NativeAnnotation annotation = annotationInfo.getAnnotation();
        bindAnnotation(annotation);
        annotation.setContents(contents);
        annotationInfo.setContents(contents);
    }

    /**
     * Collects replies off the calling thread and removes each from its page; nothing is bound and
     * no removal events are dispatched here.
     */
    public void removeReplies(AnnotationInfo annotationInfo) {
        NativeAnnotation annotation = annotationInfo.getAnnotation();
        AsyncResult.fromCallable(() -> ((AnnotationLoader) this.annotationProvider).collectReplies(annotation, true)).subscribe(list -> {
            list.forEach(this.annotationProvider::removeAnnotationFromPage);
        }, Functions.IconCompatParcelizer);
    }

    public void setColor(AnnotationInfo annotationInfo, int color) {
        NativeAnnotation annotation = annotationInfo.getAnnotation();
        bindAnnotation(annotation);
        annotation.properties.set(10, Integer.valueOf(ViewUtils.getAlphaComponent(color)));
        annotationInfo.setColor(color);
    }

    /**
     * Writes each info back, binding each annotation in turn. For [root, reply], binding the reply
     * stops the root's tracker after resetting its variant. The final teardown stops the reply's
     * tracker, then one commit covers the whole list.
     */
    public void saveChanges(List<AnnotationInfo> list) {
        for (AnnotationInfo annotationInfo : list) {
            NativeAnnotation annotation = annotationInfo.getAnnotation();
            bindAnnotation(annotation);
            annotation.setContents(annotationInfo.getContents());
            annotation.annotation.setVariant(this.toolVariant);
            if (annotation.properties.getInteger(10, 0).intValue() != annotationInfo.getColor()) {
                annotation.properties.set(10, Integer.valueOf(ViewUtils.getAlphaComponent(annotationInfo.getColor())));
            }
            if (annotation instanceof NativeNoteAnnotation) {
                NativeAnnotation noteAnnotation = (NativeNoteAnnotation) annotation;
                String iconName = annotationInfo.getIconName();
                // A null icon name on a note throws mid-loop, before the commit.
                Preconditions.checkNotNull((Object) iconName, "iconName", "Note annotation icon name must not be null!");
                noteAnnotation.properties.set(4000, iconName);
            }
        }
        // The last tracker is stopped and cleared before committing, so the next edit starts a
        // fresh one.
        ChangeTracker annotationChangeTracker = this.boundHandle;
        if (annotationChangeTracker != null) {
            annotationChangeTracker.stop();
            this.boundHandle = null;
        }
        this.boundAnnotation = null;
        this.annotationProvider.commitChanges();
    }

    /**
     * Single-item form of saveChanges, with the same teardown and commit.
     */
    public void saveChange(AnnotationInfo annotationInfo) {
        saveChanges(Collections.singletonList(annotationInfo));
    }

    /**
     * No-op when the annotation is already bound. Otherwise resets the variant on the old
     * annotation and stops its tracker, then starts one for the new annotation; null only
     * releases.
     */
    private void bindAnnotation(NativeAnnotation nativeAnnotation) {
        if (this.boundAnnotation != nativeAnnotation) {
            if (this.boundHandle != null) {
                this.boundAnnotation.annotation.setVariant(this.toolVariant);
                this.boundHandle.stop();
                this.boundHandle = null;
            }
            this.boundAnnotation = nativeAnnotation;
            if (this.boundAnnotation != null) {
                this.boundHandle = AnnotationChangeTracker.create(this.boundAnnotation, this.eventDispatcher);
                this.boundHandle.start();
            }
        }
    }

    /**
     * Removes the annotation from its page, releases any bound tracker, then dispatches a removed
     * event.
     */
    public void deleteAnnotation(AnnotationInfo annotationInfo) {
        NativeAnnotation annotation = annotationInfo.getAnnotation();
        this.annotationProvider.removeAnnotationFromPage(annotation);
        bindAnnotation(null);
        ((AnnotationEventDispatcher) this.eventDispatcher).dispatch(AnnotationSnapshot.removed(annotation));
    }

    /**
     * The review summary is fetched only when replies are enabled, else null. The editable flag
     * requires editing allowed, not free-text, and unlocked contents.
     */
    private AnnotationInfo createAnnotationInfo(NativeAnnotation nativeAnnotation) {
        ReviewSummary reviewSummary = areRepliesEnabled() ? this.annotationProvider.getReviewSummary(nativeAnnotation, this.annotationPreferences.getAnnotationCreator()) : null;
        return new AnnotationInfo(nativeAnnotation, reviewSummary, isAnnotationEditable() && nativeAnnotation.getType() != AnnotationType.FREETEXT && !nativeAnnotation.hasFlag(AnnotationFlags.LOCKEDCONTENTS));
    }
}
