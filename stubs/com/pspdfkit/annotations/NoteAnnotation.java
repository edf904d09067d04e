// Stand-in for the PDF SDK (com.pspdfkit), which is not served: a note placed on a page. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.annotations;

import android.graphics.RectF;

public class NoteAnnotation extends Annotation {
    private final String iconName;

    public NoteAnnotation(int pageIndex, RectF rect, String contents, String iconName) {
        super(AnnotationType.NOTE, pageIndex, rect, contents);
        this.iconName = iconName;
    }

    public String getIconName() { return iconName; }
}
