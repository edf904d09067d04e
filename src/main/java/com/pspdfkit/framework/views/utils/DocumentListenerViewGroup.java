/*
 * Gives a bare ViewGroup the same DocumentListener defaults as the FrameLayout variant, but the
 * class is abstract. A subclass must implement ViewGroup's onLayout as well as onPageChanged and
 * onPageUpdated, while the other callbacks stay empty or return fixed answers.
 */
package com.pspdfkit.framework.views.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import o.Document;
import o.DocumentListener;
import o.PageClickSettings;
import o.SaveOptions;

/**
 * A {@link ViewGroup} implementing {@link DocumentListener} with default callbacks;
 * page change and page update handling is left to subclasses.
 */
public abstract class DocumentListenerViewGroup extends ViewGroup implements DocumentListener {

    public DocumentListenerViewGroup(Context context) {
        super(context);
    }

    public DocumentListenerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentListenerViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes defStyleRes through to ViewGroup; that super constructor requires Android API level
     * 21.
     */
    public DocumentListenerViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDocumentLoaded(Document document) {

    }

    @Override
    public void onDocumentLoadFailed(Throwable exception) {

    }

    @Override
    public void onDocumentSaved(Document document) {

    }

    @Override
    public void onDocumentZoomed(Document document, int pageIndex, float zoomScale) {
    }

    /**
     * Redeclared abstract, so unlike the FrameLayout variant there is no empty default; every
     * concrete subclass must supply both page callbacks.
     */
    @Override
    public abstract void onPageChanged(Document document, int pageIndex);

    @Override
    public abstract void onPageUpdated(Document document, int pageIndex);

    /**
     * Returns true regardless of document or options, matching the FrameLayout variant.
     */
    @Override
    public boolean onDocumentSave(Document document, SaveOptions options) {
        return true;
    }

    @Override
    public void onDocumentSaveFailed(Document document, Throwable error) {

    }

    @Override
    public void onDocumentSaveCancelled(Document document) {

    }

    @Override
    public boolean onDocumentClick() {
        return false;
    }

    /**
     * The default ignores every argument and answers false, as onDocumentClick does.
     */
    @Override
    public boolean onPageClick(Document document, int pageIndex, MotionEvent motionEvent, PointF pagePosition, PageClickSettings clickSettings) {
        return false;
    }
}
