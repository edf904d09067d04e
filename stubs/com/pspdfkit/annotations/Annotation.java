// Stand-in for the PDF SDK (com.pspdfkit), which is not served: an annotation kept in memory on one page,
// with the property store (field write) under the names the app calls. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.annotations;

import android.graphics.RectF;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class Annotation {
    /** Property keys the app reads: the page index and the creation date. */
    static final int KEY_PAGE_INDEX = 1, KEY_CREATED = 7;

    /** The property store: a(key, default) reads an int property, b(key) a date property. */
    public final Properties write = new Properties();

    private final AnnotationType type;
    private final int pageIndex;
    private final RectF boundingBox;
    private String contents;

    protected Annotation(AnnotationType type, int pageIndex, RectF boundingBox, String contents) {
        this.type = type;
        this.pageIndex = pageIndex;
        this.boundingBox = new RectF(boundingBox);
        this.contents = contents;
        write.values.put(KEY_PAGE_INDEX, pageIndex);
        write.values.put(KEY_CREATED, new Date());
    }

    public AnnotationType getType() { return type; }

    public int getPageIndex() { return pageIndex; }

    /** The bounding box in PDF points; copied into outRect when one is given. */
    public RectF getBoundingBox(RectF outRect) {
        final RectF result = outRect != null ? outRect : new RectF();
        result.set(boundingBox);
        return result;
    }

    /** The annotation's contents (its text). */
    public String getContents() { return contents; }

    /** Sets the annotation's contents. */
    public void setContents(String contents) { this.contents = contents; }

    public static final class Properties {
        final Map<Integer, Object> values = new HashMap<>();

        /** The int property under key, or defaultValue when it is not set. */
        public int a(int key, int defaultValue) {
            final Object value = values.get(key);
            return value instanceof Integer ? (Integer) value : defaultValue;
        }

        /** The date property under key, or null. */
        public Date b(int key) {
            final Object value = values.get(key);
            return value instanceof Date ? (Date) value : null;
        }
    }
}
