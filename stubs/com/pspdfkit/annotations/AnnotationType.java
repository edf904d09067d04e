// Stand-in for the PDF SDK (com.pspdfkit), which is not served: annotation types. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.annotations;

public enum AnnotationType {
    NONE, NOTE, HIGHLIGHT, STRIKEOUT, UNDERLINE, SQUIGGLY, FREETEXT, INK, SQUARE, CIRCLE, LINE, POLYGON,
    POLYLINE, STAMP, FILE, SOUND, LINK, WIDGET, RICHMEDIA, SCREEN, REDACT, REDACTION
}
