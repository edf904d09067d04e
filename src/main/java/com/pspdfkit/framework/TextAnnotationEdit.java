/*
 * Clipboard item holding a free-text annotation, built from plain text or given directly. setText
 * passes new text to a held FreeTextAnnotation or replaces any other annotation with a new one.
 * copyToClipboard, equals and hashCode all use the annotation's IconCompatParcelizer() value.
 */
package com.pspdfkit.framework;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.RectF;

import com.pspdfkit.annotations.FreeTextAnnotation;

import java.util.Objects;

import o.setItemPrefetchEnabled;

class TextAnnotationEdit extends ClipboardItem {
    TextAnnotationEdit(String text) {
        setAnnotation(createAnnotation(text));
    }

    public TextAnnotationEdit(FreeTextAnnotation annotation) {
        setAnnotation(annotation);
    }

    public void setText(String text) {
        setItemPrefetchEnabled annotation = getAnnotation();
        if (annotation instanceof FreeTextAnnotation) {
            annotation.RemoteActionCompatParcelizer(text);
        } else {
            setAnnotation(createAnnotation(text));
        }
    }

    private FreeTextAnnotation createAnnotation(String text) {
        // Placed on page 0 in a 100 by 100 rectangle at the origin. Property 1002 is set to 12 and
        // pushed to the native object only if one is attached.
        FreeTextAnnotation annotation = new FreeTextAnnotation(0, new RectF(0.0f, 0.0f, 100.0f, 100.0f), text);
        annotation.write.a(1002, Float.valueOf(12.0f));
        annotation.MediaBrowserCompat$ItemReceiver.synchronizeToNativeObjectIfAttached();
        return annotation;
    }

    @Override
    public boolean copyToClipboard(ClipboardManager clipboardManager) {
        setItemPrefetchEnabled annotation = getAnnotation();
        // Copies nothing when no FreeTextAnnotation is held.
        if (!(annotation instanceof FreeTextAnnotation)) {
            return false;
        }
        // The clip label is read from property 2.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(annotation.write.e(2), annotation.IconCompatParcelizer()));
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TextAnnotationEdit)) {
            return false;
        }
        TextAnnotationEdit edit = (TextAnnotationEdit) o;
        // Two items without annotations are equal; an item without one never equals an item with
        // one.
        if (getAnnotation() == null && edit.getAnnotation() == null) {
            return true;
        }
        if (getAnnotation() == null || edit.getAnnotation() == null) {
            return false;
        }
        if (Objects.equals(getAnnotation().IconCompatParcelizer(), edit.getAnnotation().IconCompatParcelizer())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the value equals compares, with 0 when there is no annotation, so equal items
        // hash alike.
        return Objects.hash(getAnnotation() == null ? Integer.valueOf(0) : getAnnotation().IconCompatParcelizer());
    }
}
