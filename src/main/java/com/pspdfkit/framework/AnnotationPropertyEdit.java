/*
 * Performs undo and redo for a change to one annotation property. Each AnnotationPropertyEditData
 * carries a property id with its old and new values. canUndo and canRedo only check whether the
 * base class's getAnnotation can still resolve the edit's annotation. doUndo writes back oldValue
 * and doRedo writes newValue, both through updateAnnotationProperty. Any failure there is wrapped
 * in the matching Undo/RedoEditFailedException.
 */
package com.pspdfkit.framework;

import android.util.SparseIntArray;

import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.undo.exceptions.RedoEditFailedException;
import com.pspdfkit.undo.exceptions.UndoEditFailedException;

import common.AnnotationItem;

public class AnnotationPropertyEdit extends AnnotationPropertyEditBase {
    private final PdfFragment pdfFragment;

    public AnnotationPropertyEdit(AnnotationCache annotationCache, SparseIntArray sparseIntArray, PdfFragment pdfFragment, UndoableEdit.UndoListener<? super AnnotationPropertyEditData> undoListener) {
        super(annotationCache, sparseIntArray, AnnotationPropertyEditData.class, undoListener);
        this.pdfFragment = pdfFragment;
    }

    @Override
    public boolean canUndo(BaseEdit edit) {
        AnnotationPropertyEditData editData = (AnnotationPropertyEditData) edit;
        // Any exception during lookup, for example when the annotation can no longer be found,
        // makes the edit report as not undoable instead of propagating.
        try {
            getAnnotation(editData);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public boolean canRedo(BaseEdit edit) {
        AnnotationPropertyEditData editData = (AnnotationPropertyEditData) edit;
        try {
            getAnnotation(editData);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public void doRedo(BaseEdit edit) throws RedoEditFailedException {
        AnnotationPropertyEditData editData = (AnnotationPropertyEditData) edit;
        try {
            updateAnnotationProperty(getAnnotation(editData), editData.propertyId, editData.newValue);
        } catch (Exception ex) {
            throw new RedoEditFailedException("Could not perform redo operation.", ex);
        }
    }

    @Override
    public void doUndo(BaseEdit edit) throws UndoEditFailedException {
        AnnotationPropertyEditData editData = (AnnotationPropertyEditData) edit;
        try {
            updateAnnotationProperty(getAnnotation(editData), editData.propertyId, editData.oldValue);
        } catch (Exception ex) {
            throw new UndoEditFailedException("Could not perform undo operation.", ex);
        }
    }

    private void updateAnnotationProperty(AnnotationItem annotationItem, int propertyId, Object value) {
        // Reads the full property set, changes the single entry and writes the whole set back with
        // setProperties. The fragment is then told the item changed so it can refresh what it
        // shows.
        AnnotationProperties annotationProperties = annotationItem.annotation.getProperties();
        annotationProperties.setProperty(propertyId, value);
        annotationItem.annotation.setProperties(annotationProperties);
        this.pdfFragment.notifyAnnotationHasChanged(annotationItem);
    }
}
