/*
 * Holds the settings for one page to be created in a PDF and turns them into a native page
 * configuration. Callers start from one of three static factories, each of which creates a Builder
 * seeded either with a page size and pattern or with a page of a source document. build then
 * copies the builder's fields into a new instance. toNativeConfiguration first picks the page
 * kind: source page, tiled pattern or blank page. It then attaches at most one item, checking an
 * image, then a data item, then an item provider.
 */
package pdf;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Pair;

import com.pspdfkit.document.processor.PdfProcessorException;
import com.pspdfkit.document.providers.ContentResolverDataProvider;
import com.pspdfkit.framework.a;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.jni.NativeDataDescriptor;
import com.pspdfkit.framework.jni.NativeDocument;
import com.pspdfkit.framework.jni.NativeImage;
import com.pspdfkit.framework.jni.NativeImageFactory;
import com.pspdfkit.framework.jni.NativeItemConfiguration;
import com.pspdfkit.framework.jni.NativeItemRelativePosition;
import com.pspdfkit.framework.jni.NativeItemZPosition;
import com.pspdfkit.framework.jni.NativeNewPageConfiguration;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.v6;
import com.pspdfkit.utils.EdgeInsets;
import com.pspdfkit.utils.Size;

import java.io.IOException;

import pdf.PageItems.ImageItem;

/**
 * Describes the configuration of a new page.
 */
public final class NewPageConfiguration {

    /**
     * Standard paper sizes in PDF points (1/72 inch), portrait; A5's height equals A4's width, so
     * A5 is A4 folded in half.
     */
    public static final Size A4 = new Size(595.0f, 842.0f);
    public static final Size A5 = new Size(420.0f, 595.0f);

    /**
     * US sizes in points, both 8.5 inches wide (8.5 × 72 = 612); Legal is 14 inches tall and
     * Letter 11.
     */
    public static final Size LEGAL = new Size(612.0f, 1008.0f);
    public static final Size LETTER = new Size(612.0f, 792.0f);

    private Size pageSize;
    private EdgeInsets margins;
    private int rotation;
    private int thumbnailBarBackgroundColor;

    /**
     * Set only when the page copies a page of another document; when non-null it wins over pattern
     * and page size in toNativeConfiguration.
     */
    private ha sourceDocument;
    private final int sourcePageIndex;

    /**
     * Null for pages built from a source document; a pattern without a data provider still yields
     * a blank page.
     */
    private final PagePattern pattern;

    /**
     * imageItem, dataItem and itemProvider are checked in that order, and only the first non-null
     * one is attached to the page.
     */
    private final ImageItem imageItem;

    private final DataItem dataItem;

    private final ItemProvider itemProvider;

    /**
     * Start building a page with the given page size.
     *
     * @param pageSize The page size.
     * @return The builder.
     */
    public static Builder forPageSize(Size pageSize) {
        c.a(pageSize, "pageSize");
        // DEFAULT is passed as the pattern; unless it carries a data provider, the result is a
        // blank page of this size.
        return new Builder(pageSize, PagePattern.DEFAULT);
    }

    /**
     * Start building a page from an existing document page.
     *
     * @param sourceDocument  The source document.
     * @param sourcePageIndex The index of the page in the source document.
     * @return The builder.
     */
    public static Builder fromDocument(DocumentSource sourceDocument, int sourcePageIndex) {
        c.a(sourceDocument, "sourceDocument");
        return new Builder(sourceDocument, sourcePageIndex);
    }

    /**
     * Start building a page with the given page size.
     *
     * @param pageSize The page size.
     * @param pattern  The repeating pattern to apply to the new page.
     * @return The builder.
     */
    public static Builder forPattern(Size pageSize, PagePattern pattern) {
        c.a(pageSize, "pageSize");
        c.a(pattern, "pattern");
        return new Builder(pageSize, pattern);
    }

    /**
     * Helper builder for this class.
     */
    public static final class Builder {

        // Margins of the new page.
        private EdgeInsets margins = new EdgeInsets();

        // The background color of the thumbnail bar; 0 means none.
        public int thumbnailBarBackgroundColor;

        // Page rotation.
        public int rotation = 0;

        // If provided, the page is created from this page of the source document.
        private final DocumentSource source;
        /**
         * Zero when no source document is given, and unused in that case.
         */
        private final int sourcePageIndex;

        // Taken from the source page when a source document is given.
        private final Size pageSize;

        private final PagePattern pattern;

        // An optional image that will be added to the page.
        private ImageItem imageItem;

        // User-defined content from a data source.
        private DataItem dataItem;

        // Provider of the native item configuration for the page.
        private ItemProvider itemProvider;

        /**
         * The page size is read from the source page once, here, so later changes to the source do
         * not reach this builder; pattern stays null for copied pages.
         */
        private Builder(DocumentSource sourceDocument, int sourcePageIndex) {
            this.source = sourceDocument;
            this.sourcePageIndex = sourcePageIndex;
            this.pageSize = sourceDocument.getPageSize(sourcePageIndex);

            this.pattern = null;
        }

        private Builder(Size pageSize, PagePattern pattern) {
            this.source = null;
            this.sourcePageIndex = 0;

            this.pageSize = pageSize;

            this.pattern = pattern;
        }

        /**
         * Builds the page configuration.
         *
         * @return A page configuration based on this builder.
         */
        public NewPageConfiguration build() {
            // Fields never set on the builder arrive as their defaults: empty margins, rotation 0,
            // color 0 and null items.
            return new NewPageConfiguration(pageSize, margins, rotation,
                    thumbnailBarBackgroundColor, source, sourcePageIndex,
                    pattern, imageItem, dataItem, itemProvider);
        }

    }

    private NewPageConfiguration(Size pageSize, EdgeInsets margins, int rotation, int thumbnailBarBackgroundColor,
                                 DocumentSource sourceDocument, int sourcePageIndex,
                                 PagePattern pattern,
                                 ImageItem imageItem, DataItem dataItem,
                                 ItemProvider itemProvider) {
        this.pageSize = pageSize;
        this.margins = margins;
        this.rotation = rotation;
        this.thumbnailBarBackgroundColor = thumbnailBarBackgroundColor;

        // The cast means a DocumentSource of another implementation type fails with
        // ClassCastException when build runs.
        this.sourceDocument = (ha) sourceDocument;
        this.sourcePageIndex = sourcePageIndex;

        this.pattern = pattern;

        this.imageItem = imageItem;

        this.dataItem = dataItem;

        this.itemProvider = itemProvider;
    }

    @Override
    public String toString() {
        // Only size, margins, rotation and color are printed; source, pattern and items are left
        // out.
        return a.a("NewPage{pageSize=").append(pageSize)
                .append(", margins=").append(margins)
                .append(", rotation=").append(rotation)
                .append(", thumbnailBarBackgroundColor=").append(thumbnailBarBackgroundColor).append('}')
                .toString();
    }

    /**
     * Returns a native configuration equivalent of this object.
     */
    public NativeNewPageConfiguration toNativeConfiguration() {
        NativeNewPageConfiguration nativeObject;

        // On this path, page size, pattern and thumbnail color are not passed, since the page
        // content comes from the source document.
        if (sourceDocument != null) {
            final NativeDocument sourceDoc = sourceDocument.d();

            nativeObject = NativeNewPageConfiguration.createExternalDocumentPage(
                    sourceDoc, sourcePageIndex, rotation, margins);
        } else if (pattern != null && pattern.dataProvider != null) {
            // A color of 0 is sent as null, so the native side gets no color rather than fully
            // transparent black.
            nativeObject = NativeNewPageConfiguration.createTiledPatternPage(
                    pageSize,
                    rotation,
                    thumbnailBarBackgroundColor != 0 ? thumbnailBarBackgroundColor : null,
                    margins,
                    v6.createNativeDataDescriptor(pattern.dataProvider));
        } else {
            nativeObject = NativeNewPageConfiguration.createEmptyPage(
                    pageSize,
                    rotation,
                    thumbnailBarBackgroundColor != 0 ? thumbnailBarBackgroundColor : null,
                    margins);
        }

        if (imageItem != null) {
            try {
                Pair<NativeImage, Size> nativeImageBundle = null;

                // A bitmap is preferred when both bitmap and URI are set; the pair's second
                // element is the image's pixel size, used for the rect mapping below.
                if (imageItem.bitmap != null) {
                    nativeImageBundle = NativeImageFactory.fromBitmap(imageItem.bitmap, 0);
                } else if (imageItem.uri != null) {
                    nativeImageBundle = NativeImageFactory.fromUri(imageItem.context, imageItem.uri);
                }

                // With neither bitmap nor URI set, the bundle stays null and this IOException is
                // rethrown below as a PdfProcessorException carrying only its message.
                if (nativeImageBundle == null) {
                    throw new IOException("Couldn't open passed image.");
                }

                Matrix imageMatrix = new Matrix();
                NativeItemRelativePosition relativePosition = null;

                if (imageItem.rect != null) {
                    // The target rect swaps top and bottom to flip the vertical axis.
                    RectF src = new RectF(0, 0, nativeImageBundle.second.width, nativeImageBundle.second.height);
                    RectF dst = new RectF(imageItem.rect.left, imageItem.rect.bottom, imageItem.rect.right, imageItem.rect.top);

                    // Example: a 100×50 image with rect left 10, top 200, right 110, bottom 100
                    // maps to dst (10, 100, 110, 200), giving x scale 1, y scale 2 and a shift of
                    // (10, 100).
                    imageMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                } else {
                    // The ordinal lookup requires both enums to declare their constants in the
                    // same order; a constant beyond the native enum's range throws
                    // ArrayIndexOutOfBoundsException.
                    relativePosition = NativeItemRelativePosition.values()[imageItem.position.ordinal()];
                }

                final NativeItemZPosition zPosition = NativeItemZPosition.values()[imageItem.zPosition.ordinal()];

                // With a rect, the relative position is null and the matrix places the image;
                // without one, the matrix stays identity and placement comes from
                // relativePosition.
                nativeObject.setItem(new NativeItemConfiguration(nativeImageBundle.first, null, null,
                        relativePosition, zPosition, imageMatrix));
            } catch (IOException e) {
                throw new PdfProcessorException(e.getMessage());
            }

        } else if (dataItem != null) {
            NativeDataDescriptor dataDescriptor;
            NativeItemRelativePosition relativePosition = null;

            // Without a URI, the item's own data provider and password describe the content; a URI
            // takes precedence over the provider when both are set.
            if (dataItem.uri == null) {
                dataDescriptor = v6.createNativeDataDescriptor(dataItem.dataProvider, dataItem.password);
            } else {
                String filePath = uf.a(dataItem.context, dataItem.uri);
                // A file path is used directly when the lookup returns one; otherwise the URI's
                // content is read through a ContentResolverDataProvider.
                if (filePath != null) {
                    dataDescriptor = new NativeDataDescriptor(filePath, null, dataItem.password, null, null);
                } else {
                    dataDescriptor = v6
                            .createNativeDataDescriptor(new ContentResolverDataProvider(dataItem.uri), dataItem.password);
                }
            }

            // Optional here, unlike zPosition; when it is null, the native item relies on the
            // item's matrix for placement.
            if (dataItem.relativePosition != null) {
                relativePosition = NativeItemRelativePosition.values()[dataItem.relativePosition.ordinal()];
            }

            final NativeItemZPosition itemZPosition = NativeItemZPosition.values()[dataItem.zPosition.ordinal()];

            // pageIndex selects which page of the data source becomes the item, and the item's
            // matrix is passed through as given.
            nativeObject.setItem(new NativeItemConfiguration(null, dataDescriptor, dataItem.pageIndex,
                    relativePosition, itemZPosition, dataItem.matrix));
        } else if (itemProvider != null) {
            // Reached only when neither an image nor a data item is set; the provider's
            // configuration is attached unchanged.
            nativeObject.setItem(itemProvider.getItemConfiguration());
        }

        // With no item of any kind, the page configuration is returned without an item.
        return nativeObject;
    }

}
