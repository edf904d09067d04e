/*
 * Turns an image Uri into a getOldPosition placed on a document page. Image info is loaded through
 * PageSizeProvider, and a mapping function turns it into a getOldPosition built from the page
 * index, a rect and the image. The rect is sized from the image to fit the configured bounds, kept
 * between the padding values and the page size, centred on the given position and fitted inside
 * the page. The source and mapper are wrapped in a hasAsValue, which may pass through a static
 * hook before it is returned.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import com.pspdfkit.utils.Size;

import o.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver;
import o.calloc;
import o.getKeyType;
import o.getOldPosition;
import o.hasAsValue;
import o.isThrowable;
import o.setFillAlpha;

public class PageRectMapper {
    private final Context context;
    /**
     * The padding values serve as the lower limit for the rect's width and height.
     */
    private float horizontalPadding = 32.0f;
    private float verticalPadding = 32.0f;
    private boolean fitToBounds = true;
    /**
     * Bounds for the rect before clamping; 250 by 250 unless setMaxDimension changes them.
     */
    private float maxWidth = 250.0f;
    private float maxHeight = 250.0f;

    public PageRectMapper(final Context context) {
        this.context = context;
    }

    /**
     * Sets square bounds and turns fitting back on; returns this so calls can be chained.
     */
    public PageRectMapper setMaxDimension(float maxDimension) {
        maxHeight = maxDimension;
        maxWidth = maxDimension;
        fitToBounds = true;
        return this;
    }

    public getKeyType<getOldPosition> buildPageMapping(final setFillAlpha document,
                                                           final int pageIndex,
                                                           final PointF position,
                                                           final Uri uri) {
        final getKeyType source = PageSizeProvider.INSTANCE.loadImageInfo(context, uri);
        final isThrowable<ImageInfo, getOldPosition> mapper = pageInfo -> {
            // The page size is read when the mapper runs, not when the mapping is built.
            final Size pageSize = document.getPageSize(pageIndex);
            float width = maxWidth;
            float height = maxHeight;

            if (fitToBounds) {
                final float imageWidth = pageInfo.getWidth();
                final float imageHeight = pageInfo.getHeight();
                // Shrink the bounds to the image's aspect ratio when it differs from the bounds,
                // or to the image's own size when it is smaller than the bounds.
                if (!Preconditions.floatsEqual(width / height, imageWidth / imageHeight)
                        || (imageWidth < width && imageHeight < height)) {
                    final RectF initialSize = new RectF(0, 0, maxWidth, maxHeight);
                    final RectF imageRect = new RectF(0, 0, imageWidth, imageHeight);
                    final RectF targetRect;
                    // An image smaller than the bounds in both directions keeps its own size, for
                    // example 100 by 80. Otherwise it is scaled to fit and centred: a 1000 by 500
                    // image has ratio 2, which is at least the bounds' ratio of 1, so it is scaled
                    // by 250 / 1000 = 0.25 to 250 by 125.
                    if (imageRect.width() < initialSize.width() && imageRect.height() < initialSize.height()) {
                        targetRect = new RectF(imageRect);
                    } else {
                        final float scale;
                        if ((imageRect.width() / imageRect.height()) >= (initialSize.width() / initialSize.height())) {
                            scale = initialSize.width() / imageRect.width();
                        } else {
                            scale = initialSize.height() / imageRect.height();
                        }
                        final float newWidth = imageRect.width() * scale;
                        final float newHeight = imageRect.height() * scale;
                        final float left = initialSize.left + ((initialSize.width() - newWidth) / 2);
                        final float top = initialSize.top + ((initialSize.height() - newHeight) / 2);
                        targetRect = new RectF(left, top, left + newWidth, top + newHeight);
                    }
                    width = targetRect.width();
                    height = targetRect.height();
                }
            }

            // Each dimension goes to Preconditions.clamp between its padding and the page
            // dimension, so a height of 20 is passed with a lower limit of 32.
            width = Preconditions.clamp(width, horizontalPadding, pageSize.width);
            height = Preconditions.clamp(height, verticalPadding, pageSize.height);

            final RectF rect = ViewUtils.createCenteredRect(position.x, position.y, width, height);
            // The page bounds have top at the page height and bottom at 0, matching PDF
            // coordinates where y grows upward.
            ViewUtils.fitRectInside(rect, new RectF(0, pageSize.height, pageSize.width, 0));

            final getOldPosition annotation = new getOldPosition(pageIndex, rect, pageInfo.getImage());
            annotation.write(new Size(rect.width(), -rect.height()));

            return annotation;
        };
        calloc.RemoteActionCompatParcelizer(mapper, "mapper is null");
        final getKeyType mapped = new hasAsValue<>(source, mapper);
        // When the static initViewTreeOwners field is set, the wrapper is passed through read with
        // it; otherwise the wrapper is returned unchanged.
        final isThrowable onAssembly = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.initViewTreeOwners;
        return onAssembly != null
                ? (getKeyType) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(onAssembly, mapped)
                : mapped;
    }
}
