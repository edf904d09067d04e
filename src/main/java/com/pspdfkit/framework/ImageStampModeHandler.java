/*
 * Specializes BaseImageModeHandler for image stamps. It reports the IMAGE tool and
 * IMAGE_ANNOTATIONS group, derives a fragment tag per handler, detaches its pager adapter through
 * read(), and ignores received URIs.
 */
package com.pspdfkit.framework;

import android.net.Uri;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import o.PagerAdapter;

public class ImageStampModeHandler extends BaseImageModeHandler {
    public ImageStampModeHandler(ToolHost toolHost, AnnotationToolVariant annotationToolVariant) {
        super(toolHost, annotationToolVariant);
    }

    @Override
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.IMAGE;
    }

    @Override
    public AnnotationGroup getAnnotationGroup() {
        return AnnotationGroup.IMAGE_ANNOTATIONS;
    }

    @Override
    protected String getFragmentTag() {
        StringBuilder sb = new StringBuilder("com.pspdfkit.ui.GalleryImageStampAnnotationModeHandler.FRAGMENT_TAG.");
        // Appending handlerId gives each handler id its own tag string; for example, id 3 yields a
        // tag ending in ".3".
        sb.append(this.handlerId);
        return sb.toString();
    }

    @Override
    protected void detachPagerAdapter() {
        PagerAdapter pagerAdapter = this.pagerAdapter;
        // With no pager adapter attached there is nothing to detach, so the call is skipped.
        if (pagerAdapter != null) {
            pagerAdapter.read();
        }
    }

    @Override
    protected void onUriReceived(Uri uri) {
    }
}
