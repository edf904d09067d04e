/*
 * Gives a FrameLayout every DocumentListener callback as a default, so a subclass overrides only
 * the events it needs. The void callbacks do nothing, onDocumentSave answers true, and both click
 * callbacks answer false.
 */
package com.pspdfkit.framework.views.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import o.Document;
import o.DocumentListener;
import o.PageClickSettings;
import o.SaveOptions;

/** A {@link FrameLayout} implementing {@link DocumentListener} with default callbacks. */
public class DocumentListenerFrameLayout extends FrameLayout implements DocumentListener{

    public DocumentListenerFrameLayout(Context context) {
        super(context);
    }

    public DocumentListenerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentListenerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Forwards all four arguments to FrameLayout; this four-argument super constructor exists only
     * from Android API level 21.
     */
    public DocumentListenerFrameLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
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

    @Override
    public void onPageChanged(Document document, int pageIndex) {

    }

    @Override
    public void onPageUpdated(Document document, int pageIndex) {

    }

    /**
     * The only callback whose default is true, given for any document and options; a subclass must
     * override it to answer otherwise.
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

    /**
     * Both click callbacks ignore their arguments and answer false by default; a subclass must
     * override them to return anything else.
     */
    @Override
    public boolean onDocumentClick() {
        return false;
    }

    @Override
    public boolean onPageClick(Document document, int pageIndex, MotionEvent motionEvent, PointF pagePosition, PageClickSettings clickSettings) {
        return false;
    }
}
