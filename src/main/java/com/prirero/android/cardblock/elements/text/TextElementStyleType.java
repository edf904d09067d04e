package com.prirero.android.cardblock.elements.text;

import android.graphics.Typeface;

/** A text's font style, by name ("normal", "bold", "italic", "bold_italic"); anything else is normal. */
public enum TextElementStyleType {
    NORMAL(Typeface.NORMAL), BOLD(Typeface.BOLD), ITALIC(Typeface.ITALIC), BOLD_ITALIC(Typeface.BOLD_ITALIC);

    public final int typefaceStyle;

    TextElementStyleType(int typefaceStyle) {
        this.typefaceStyle = typefaceStyle;
    }

    public static TextElementStyleType fromString(String name) {
        for (TextElementStyleType type : values()) {
            if (type.name().equalsIgnoreCase(name)) return type;
        }
        return NORMAL;
    }
}
