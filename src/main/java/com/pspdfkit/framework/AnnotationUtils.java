/*
 * Reads, writes and classifies PDF annotation properties for the editing UI, mostly by getting and
 * setting values under integer keys in each annotation's dictionary. The dictionary keys pair up
 * across methods: a setter writes the same key a getter or description method later reads, for
 * example 8002 for redaction text and 1001 for the free text font name. Other methods map an
 * annotation type, tool or icon name to drawable, string or color resources, falling back to a
 * default when the input is not listed. Setters return true only when the annotation's type is one
 * they handle and leave other annotations untouched. Free text setters also run a follow-up
 * configuration update, but only when both a page size and a change callback are passed. The only
 * mutable state is the cached default font, which getDefaultFont fills lazily under the class
 * lock.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.pspdfkit.annotations.AnnotationFlags;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.FreeTextAnnotation;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import com.pspdfkit.framework.jni.NativeFormFlags;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.PdfLog;
import com.pspdfkit.utils.Size;
import com.prirero.copaa17.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import o.Annotation;
import o.ChangeCallback;
import o.ColorResolver;
import o.CreatorProvider;
import o.DescriptionAnnotation;
import o.DualValue;
import o.FileAnnotation;
import o.FontInfo;
import o.FormItem;
import o.InkAnnotation;
import o.LineAnnotation;
import o.NoteAnnotation;
import o.PolygonAnnotation;
import o.PolylineAnnotation;
import o.RedactionAnnotation;
import o.ShapeAnnotation;
import o.SoundAnnotation;
import o.StampAnnotation;
import o.TitledItem;

/**
 * Various utility methods related to annotations.
 */
public class AnnotationUtils {

    /**
     * Holds the font getDefaultFont resolves. It stays null until the first call and is read and
     * written only inside that synchronized method, so after the first call it is never replaced.
     */
    private static FontInfo defaultFont;

    /**
     * Eighteen fixed colors. The list is unmodifiable, so set, add or remove throw
     * UnsupportedOperationException and every caller sees the same order.
     */
    public static final List<Integer> palette = Collections.unmodifiableList(Arrays.asList(
            Color.rgb(0xff, 0xff, 0xff),
            Color.rgb(0xbc, 0xc6, 0xcb),
            Color.rgb(0x82, 0x8d, 0x93),
            Color.rgb(0x55, 0x5d, 0x61),
            Color.rgb(0x00, 0x00, 0x00),
            Color.rgb(0x6d, 0x50, 0x34),
            Color.rgb(0xc0, 0x27, 0x4c),
            Color.rgb(0xdf, 0x47, 0x4f),
            Color.rgb(0xf5, 0xa4, 0x2a),
            Color.rgb(0xfe, 0xe8, 0x31),
            Color.rgb(0x9e, 0xd6, 0x00),
            Color.rgb(0x3f, 0xb3, 0x3c),
            Color.rgb(0x08, 0xcc, 0xb4),
            Color.rgb(0x22, 0x93, 0xfb),
            Color.rgb(0x4b, 0x64, 0xe3),
            Color.rgb(0x8f, 0x5b, 0xff),
            Color.rgb(0xe2, 0x43, 0xfc),
            Color.rgb(0xfd, 0x63, 0x91)
    ));

    /**
     * Palette whose first entry is fully transparent.
     */
    public static final List<Integer> paletteWithNone = Collections.unmodifiableList(Arrays.asList(
            Color.TRANSPARENT,
            Color.rgb(0xff, 0xff, 0xff),
            Color.rgb(0xbc, 0xc6, 0xcb),
            Color.rgb(0x82, 0x8d, 0x93),
            Color.rgb(0x55, 0x5d, 0x61),
            Color.rgb(0x00, 0x00, 0x00),
            Color.rgb(0xc0, 0x27, 0x4c),
            Color.rgb(0xdf, 0x47, 0x4f),
            Color.rgb(0xf5, 0xa4, 0x2a),
            Color.rgb(0xfe, 0xe8, 0x31),
            Color.rgb(0x9e, 0xd6, 0x00),
            Color.rgb(0x3f, 0xb3, 0x3c),
            Color.rgb(0x08, 0xcc, 0xb4),
            Color.rgb(0x22, 0x93, 0xfb),
            Color.rgb(0x4b, 0x64, 0xe3),
            Color.rgb(0x8f, 0x5b, 0xff),
            Color.rgb(0xe2, 0x43, 0xfc),
            Color.rgb(0xfd, 0x63, 0x91)
    ));

    /**
     * Six fixed colors, unmodifiable like the other palettes.
     */
    public static final List<Integer> pastelColors = Collections.unmodifiableList(Arrays.asList(
            Color.rgb(0xFF, 0xEE, 0x58),
            Color.rgb(0xFF, 0xA7, 0x26),
            Color.rgb(0xEF, 0x53, 0x50),
            Color.rgb(0xEC, 0x40, 0x7A),
            Color.rgb(0x42, 0xA5, 0xF5),
            Color.rgb(0x66, 0xBB, 0x6A)
    ));

    /**
     * Ten fixed colors, unmodifiable like the other palettes.
     */
    public static final List<Integer> materialColors = Collections.unmodifiableList(Arrays.asList(
            Color.rgb(0xF4, 0x43, 0x36),
            Color.rgb(0x8B, 0xC3, 0x4A),
            Color.rgb(0x21, 0x96, 0xF3),
            Color.rgb(0xFC, 0xED, 0x8C),
            Color.rgb(0xE9, 0x1E, 0x63),
            Color.rgb(0xFA, 0xFA, 0xFA),
            Color.rgb(0xE0, 0xE0, 0xE0),
            Color.rgb(0x9E, 0x9E, 0x9E),
            Color.rgb(0x42, 0x42, 0x42),
            Color.rgb(0x21, 0x21, 0x21)
    ));

    /**
     * Fifteen entries that mix negative int literals with Color.rgb calls; both are packed ARGB
     * ints, and a fully opaque color has its top bit set, so it prints as a negative number.
     */
    public static final List<Integer> legacyColors = Collections.unmodifiableList(Arrays.asList(
            -8781810,
            -13281254,
            -15459505,
            -13491091,
            -3563453,
            Color.rgb(0xF4, 0x43, 0x36),
            Color.rgb(0x8B, 0xC3, 0x4A),
            Color.rgb(0x21, 0x96, 0xF3),
            Color.rgb(0xFC, 0xED, 0x8C),
            Color.rgb(0xE9, 0x1E, 0x63),
            -11010038,
            Color.rgb(0xE0, 0xE0, 0xE0),
            Color.rgb(0x9E, 0x9E, 0x9E),
            Color.rgb(0x42, 0x42, 0x42),
            Color.rgb(0x00, 0x00, 0x00)
    ));

    /**
     * Twelve icon names in display order. Each one has a drawable in noteIconResources and a label
     * in getNoteIconLabelRes; "Key" is also resolvable there but is not in this list.
     */
    public static final List<String> noteIconNames = Collections.unmodifiableList(Arrays.asList(
            "Comment",
            "RightPointer",
            "RightArrow",
            "Check",
            "Circle",
            "Cross",
            "Insert",
            "NewParagraph",
            "Note",
            "Paragraph",
            "Help",
            "Star"
    ));

    /**
     * Maps each note icon name to its drawable by exact, case-sensitive string match.
     * getNoteIconRes substitutes defaultNoteIcon for any name not found here.
     */
    @SuppressWarnings("ConstantConditions")
    private static final Map<String, Integer> noteIconResources = ViewUtils.toUnmodifiableMap(
            KeyValuePair.of("Comment", R.drawable.pspdf__note_icon_comment),
            KeyValuePair.of("RightPointer", R.drawable.pspdf__note_icon_right_pointer),
            KeyValuePair.of("RightArrow", R.drawable.pspdf__note_icon_right_arrow),
            KeyValuePair.of("Check", R.drawable.pspdf__note_icon_check),
            KeyValuePair.of("Circle", R.drawable.pspdf__note_icon_circle),
            KeyValuePair.of("Cross", R.drawable.pspdf__note_icon_cross),
            KeyValuePair.of("Insert", R.drawable.pspdf__note_icon_insert),
            KeyValuePair.of("NewParagraph", R.drawable.pspdf__note_icon_new_paragraph),
            KeyValuePair.of("Note", R.drawable.pspdf__note_icon_note),
            KeyValuePair.of("Paragraph", R.drawable.pspdf__note_icon_paragraph),
            KeyValuePair.of("Help", R.drawable.pspdf__note_icon_help),
            KeyValuePair.of("Star", R.drawable.pspdf__note_icon_star),
            KeyValuePair.of("Key", R.drawable.pspdf__note_icon_key));

    /**
     * Fallback drawable for note icon names that noteIconResources does not contain.
     */
    private static final Integer defaultNoteIcon = R.drawable.pspdf__note_icon_note;

    /**
     * Maps the four file attachment icon names to drawables; getAnnotationIconRes falls back to
     * defaultFileIcon for any other name.
     */
    private static final Map<String, Integer> fileIconResources = ViewUtils.toUnmodifiableMap(KeyValuePair.of("Graph", R.drawable.pspdf__file_icon_graph),
            KeyValuePair.of("Paperclip", R.drawable.pspdf__file_icon_paperclip),
            KeyValuePair.of("PushPin", R.drawable.pspdf__file_icon_push_pin),
            KeyValuePair.of("Tag", R.drawable.pspdf__file_icon_tag));

    /**
     * Fallback drawable for file icon names that are missing from fileIconResources.
     */
    private static final Integer defaultFileIcon = R.drawable.pspdf__file_icon_paperclip;

    /**
     * Synchronized so that concurrent first calls cannot both run the lookup and overwrite each
     * other. The method tries, in order: the provider font with this fixed name, then the first
     * font the provider lists, then a font loaded from a fixed system file path, then the built-in
     * sans-serif typeface. The result is cached for the life of the process.
     */
    public static synchronized FontInfo getDefaultFont() {
        // Lookups run only while nothing is cached; once a font is stored, later calls return it
        // without touching the font provider.
        if (defaultFont == null) {
            FontInfo defaultFontInfo = ServiceLocator.getFontProvider().getFontByName("Roboto");
            if (defaultFontInfo != null) {
                defaultFont = defaultFontInfo;
            } else if (!ServiceLocator.getFontProvider().getAvailableFonts().isEmpty()) {
                defaultFont = ServiceLocator.getFontProvider().getAvailableFonts().get(0);
            } else {
                // When the provider has no fonts at all, the failure is logged and the last-resort
                // block below supplies a font, so the method still returns non-null.
                PdfLog.w("PSPDFKit.Text", "Default annotation font could not be loaded");
            }
            // Reached when neither provider lookup produced a font. A FontInfo is built directly
            // from a typeface so that callers never get null.
            if (defaultFont == null) {
                // The existence check means a missing system file falls back to
                // Typeface.SANS_SERIF and Typeface.createFromFile is never asked to load it.
                final File file = new File("/system/fonts/DroidSans.ttf");
                defaultFont = new FontInfo("DroidSans", file.exists() ? Typeface.createFromFile(file) : Typeface.SANS_SERIF);
            }
        }

        return defaultFont;
    }

    /**
     * Unknown names, including names outside noteIconNames, resolve to the default note drawable
     * instead of failing. For example, "Star" gives the star drawable and "Foo" gives the note
     * drawable.
     */
    @DrawableRes
    public static int getNoteIconRes(String iconName) {
        final Integer iconRes = noteIconResources.get(iconName);
        return iconRes != null ? iconRes : defaultNoteIcon;
    }

    /**
     * Chooses the branch by the annotation's runtime class rather than getType. The string under
     * key 4000 is used as the icon name, and a missing value defaults to "Note" for notes and
     * "PushPin" for file annotations.
     */
    @DrawableRes
    public static int getAnnotationIconRes(Annotation annotation) {
        if (annotation instanceof NoteAnnotation) {
            final NoteAnnotation annot = (NoteAnnotation)annotation;
            String iconName = annot.dictionary.getString(4000);
            return getNoteIconRes(iconName != null ? iconName : "Note");
        } else if (annotation instanceof FileAnnotation) {
            final FileAnnotation annot = (FileAnnotation)annotation;
            String iconName = annot.dictionary.getString(4000);
            // For example, a file annotation with no value under key 4000 gets the push pin
            // drawable, while one that stores "Unknown" gets the paperclip default.
            iconName = iconName != null ? iconName : "PushPin";
            final Integer iconRes = fileIconResources.get(iconName);
            return iconRes != null ? iconRes : defaultFileIcon;
        } else if (annotation instanceof SoundAnnotation) {
            final SoundAnnotation annot = (SoundAnnotation)annotation;
            annot.dictionary.getString(4000);
            // Sound annotations always get the same drawable, whatever string they store.
            return R.drawable.pspdf__ic_sound;
        } else {
            // Every class other than the three above throws IllegalArgumentException, so callers
            // must check the annotation kind before calling.
            throw new IllegalArgumentException("Only note and file annotations are supported.");
        }
    }

    /**
     * Reads the string that setRedactionText writes under key 8002. Every non-redaction type
     * returns null.
     */
    public static String getRedactionText(Annotation annotation) {
        switch (annotation.getType()) {
            case REDACTION:
                return ((RedactionAnnotation)annotation).dictionary.getString(8002);
            default:
                return null;
        }
    }

    /**
     * Non-free-text annotations take the first AnnotationTool, in enum declaration order, whose
     * annotationType matches; if several tools share a type, the earliest one declared wins, and a
     * type with no matching tool stays NONE. Free text becomes FREETEXT_CALLOUT when it has
     * callout points and FREETEXT otherwise. The variant always comes from the annotation core,
     * whatever tool was found.
     */
    @NonNull
    public static DualValue<AnnotationTool, AnnotationToolVariant> getAnnotationToolAndVariant(@NonNull Annotation annotation) {
        AnnotationTool tool = AnnotationTool.NONE;
        if (annotation.getType() != AnnotationType.FREETEXT) {
            for (AnnotationTool possibleTool : AnnotationTool.values()) {
                if (annotation.getType() == possibleTool.annotationType) {
                    tool = possibleTool;
                    break;
                }
            }
        } else if (annotation instanceof FreeTextAnnotation) {
            FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation)annotation;

            tool = !freeTextAnnotation.getCalloutPoints().isEmpty() ?
                    AnnotationTool.FREETEXT_CALLOUT : AnnotationTool.FREETEXT;
        }
        AnnotationToolVariant variant = annotation.core.getVariant();
        return new DualValue<>(tool, variant);
    }

    /**
     * Returns null for types with no case below. For free text, the callout icon is chosen from
     * the intent stored under key 1000, not from the callout points that
     * getAnnotationToolAndVariant checks.
     */
    @Nullable
    public static Integer getAnnotationIcon(@NonNull Annotation annotation) {
        Integer res = null;
        switch (annotation.getType()) {
            case HIGHLIGHT:
                res = R.drawable.pspdf__ic_highlight;
                break;
            case SQUIGGLY:
                res = R.drawable.pspdf__ic_squiggly;
                break;
            case STRIKEOUT:
                res = R.drawable.pspdf__ic_strikeout;
                break;
            case UNDERLINE:
                res = R.drawable.pspdf__ic_underline;
                break;
            case NOTE:
                // The cast relies on a NOTE-typed annotation being a NoteAnnotation; any other
                // class would throw ClassCastException.
                final NoteAnnotation noteAnnotation = (NoteAnnotation) annotation;
                String iconName = noteAnnotation.dictionary.getString(4000);
                if (iconName == null) {
                    iconName = "Note";
                }
                res = getNoteIconRes(iconName);
                break;
            case SQUARE:
                res = R.drawable.pspdf__ic_square;
                break;
            case CIRCLE:
                res = R.drawable.pspdf__ic_circle;
                break;
            case LINE:
                res = R.drawable.pspdf__ic_line;
                break;
            case INK:
                res = R.drawable.pspdf__ic_stylus;
                break;
            case LINK:
                res = R.drawable.pspdf__ic_link;
                break;
            case FREETEXT:
                final FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) annotation;
                // The stored int is used directly as an index into
                // FreeTextAnnotationIntent.values(), so it must be a valid ordinal. A missing
                // value defaults to 0, which selects the first constant.
                final int intValue = freeTextAnnotation.dictionary.getInt(1000, 0);
                res = FreeTextAnnotation.FreeTextAnnotationIntent.values()[intValue]
                        == FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT
                        ? R.drawable.pspdf__ic_freetext_callout : R.drawable.pspdf__ic_freetext;
                break;
            case WIDGET:
                res = R.drawable.pspdf__ic_widget;
                break;
            case CARET:
                res = R.drawable.pspdf__ic_caret;
                break;
            case SOUND:
                res = R.drawable.pspdf__ic_sound;
                break;
            case FILE:
                res = R.drawable.pspdf__ic_file;
                break;
            case REDACTION:
                res = R.drawable.pspdf__ic_redaction;
                break;
            case POLYGON:
                res = R.drawable.pspdf__ic_polygon;
                break;
            case POLYLINE:
                res = R.drawable.pspdf__ic_polyline;
                break;
            // Rich media and screen annotations share one drawable.
            case RICHMEDIA:
            case SCREEN:
                res = R.drawable.pspdf__ic_richmedia;
                break;
            case STAMP:
                res = R.drawable.pspdf__ic_stamp;
                break;
            default:
                // Nothing.
        }
        return res;
    }

    /**
     * Returns start and end line endings for line, polyline and callout free text. Free text that
     * is not a callout falls through to the break and, like every unlisted type, returns null.
     */
    public static DualValue<LineEndType, LineEndType> getLineEndTypes(@NonNull Annotation annotation) {
        switch (annotation.getType()) {
            case FREETEXT:
                final FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) annotation;
                final int intValue = freeTextAnnotation.dictionary.getInt(1000, 0);
                if (FreeTextAnnotation.FreeTextAnnotationIntent.values()[intValue]
                        == FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT) {
                    // For a callout, only the first element of the list under key 102 is used, as
                    // the start ending; the end is always NONE. A missing or empty list gives
                    // (NONE, NONE).
                    List<LineEndType> lineEnds = freeTextAnnotation.dictionary.getValue(102, ArrayList.class);

                    LineEndType start = LineEndType.NONE;
                    if (lineEnds != null && lineEnds.size() != 0) {
                        start = lineEnds.get(0);
                    }
                    return new DualValue<>(start, LineEndType.NONE);
                }
                break;
            case LINE:
                return ((LineAnnotation) annotation).getLineEndTypes();
            case POLYLINE:
                return ((PolylineAnnotation) annotation).getLineEndTypes();
            default:
                // Nothing.
        }
        return null;
    }

    /**
     * Returns the geometry points for the four shape types and an immutable empty list for
     * everything else.
     */
    public static List<PointF> getPoints(@NonNull Annotation annotation) {
        switch (annotation.getType()) {
            case FREETEXT:
                return ((FreeTextAnnotation) annotation).getCalloutPoints();
            case LINE:
                final LineAnnotation lineAnnotation = (LineAnnotation) annotation;
                final DualValue<PointF, PointF> linePoints = lineAnnotation.getLinePoints();
                // The line's two endpoints become a fixed-size list from Arrays.asList, so callers
                // can replace elements but cannot add or remove them.
                return Arrays.asList(linePoints.first, linePoints.second);
            case POLYLINE:
                return ((PolylineAnnotation) annotation).getPoints();
            case POLYGON:
                return ((PolygonAnnotation) annotation).getPoints();
            default:
                // Nothing.
        }
        return Collections.emptyList();
    }

    public static boolean isNotLineOrSound(@NonNull Annotation annotation) {
        return annotation.getType() != AnnotationType.LINE && annotation.getType() != AnnotationType.SOUND;
    }

    /**
     * Redaction is grouped here with the four text markup types, so it also returns false.
     */
    public static boolean isNotMarkup(@NonNull Annotation annotation) {
        switch (annotation.getType()) {
            case HIGHLIGHT:
            case SQUIGGLY:
            case STRIKEOUT:
            case UNDERLINE:
            case REDACTION:
                return false;
            default:
                return true;
        }
    }

    /**
     * False for null, for hidden, no-view or reply annotations (via isVisibleAnnotation), and for
     * read-only ones.
     */
    public static boolean isEditable(@Nullable Annotation annotation) {
        return annotation != null && isVisibleAnnotation(annotation) && !annotation.hasFlag(AnnotationFlags.READONLY);
    }

    /**
     * Free text and note annotations always return false. Any other type qualifies if it is
     * editable or already has non-empty contents, so a read-only annotation that has contents
     * still returns true. Annotations matching the fixed font name in isShxTextFont are excluded.
     */
    public static boolean isContentEditable(@NonNull Annotation annotation) {
        return annotation.getType() != AnnotationType.FREETEXT
                && annotation.getType() != AnnotationType.NOTE
                && (isEditable(annotation) || !TextUtils.isEmpty(annotation.getContents()))
                && !isShxTextFont(annotation);
    }

    /**
     * Replies count as not visible. An annotation is treated as a reply when it has a replyTo
     * object or, if not, when its core reports an in-reply-to UUID.
     */
    public static boolean isVisibleAnnotation(@Nullable Annotation annotation) {
        if (annotation == null || annotation.hasFlag(AnnotationFlags.HIDDEN) || annotation.hasFlag(AnnotationFlags.NOVIEW)) {
            return false;
        }

        final boolean isReplyToAnnotation;
        if (annotation.replyTo != null) {
            isReplyToAnnotation = true;
        } else {
            isReplyToAnnotation = annotation.core.getInReplyToUuid() != null;
        }

        return !isReplyToAnnotation;
    }

    public static boolean isShxTextFont(@NonNull Annotation annotation) {
        // Compares the string under key 6 with a fixed font name, ignoring case; a null value
        // gives false. Key 6 is also the key applyCreator fills.
        return "AutoCAD SHX Text".equalsIgnoreCase(annotation.dictionary.getString(6));
    }

    public static boolean isStamp(@NonNull Annotation annotation) {
        return annotation.getType() == AnnotationType.STAMP;
    }

    /**
     * Line annotations are excluded even when they report an appearance.
     */
    public static boolean supportsAppearance(@NonNull Annotation annotation) {
        return annotation.hasAppearance() && annotation.getType() != AnnotationType.LINE;
    }

    /**
     * The eraser has its own string; every other tool uses its annotation type's string, so tools
     * that share a type also share the string.
     */
    @StringRes
    public static int getToolStyleRes(AnnotationTool tool) {
        if (tool == AnnotationTool.ERASER) {
            return 2132017444;
        }
        return getAnnotationStyleRes(tool.annotationType);
    }

    /**
     * Stores the width as a float under key 101 for free text, square, circle, line, polygon and
     * polyline, and sends ink through InkAnnotation.setLineWidth. Any other type returns false and
     * is left unchanged. For example, a width of 3 is stored as 3.0f.
     */
    public static boolean setLineWidth(Annotation annotation, int width, Size pageSize, ChangeCallback changeCallback) {
        switch (annotation.getType()) {
            case FREETEXT:
            case SQUARE:
            case CIRCLE:
                annotation.dictionary.setValue(101, Float.valueOf((float) width));
                // Only free text gets the follow-up configuration update, and only when both
                // pageSize and changeCallback are non-null. The instanceof check guards the cast.
                if (annotation instanceof FreeTextAnnotation && pageSize != null && changeCallback != null) {
                    applyAnnotationChange((FreeTextAnnotation) annotation, changeCallback, pageSize);
                }
                break;
            case INK:
                ((InkAnnotation) annotation).setLineWidth(width);
                break;
            case LINE:
            case POLYGON:
            case POLYLINE:
                ((ShapeAnnotation) annotation).dictionary.setValue(101, Float.valueOf(width));
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Each listed type maps to a literal string resource id, and unlisted types share the default
     * id. Several of these ids are the same ones getAnnotationDescription uses as fallback labels
     * for the same types.
     */
    @StringRes
    public static int getAnnotationStyleRes(@NonNull AnnotationType annotationType) {
        switch (annotationType) {
            case UNDERLINE:
                return 2132017580;
            case HIGHLIGHT:
                return 2132017567;
            case LINE:
                return 2132017449;
            case INK:
                return 2132017568;
            case FREETEXT:
                return 2132017566;
            case SQUIGGLY:
                return 2132017577;
            case STRIKEOUT:
                return 2132017578;
            case SQUARE:
                return 2132017458;
            case POLYGON:
                return 2132017452;
            case POLYLINE:
                return 2132017453;
            case CIRCLE:
                return 2132017443;
            case STAMP:
                return 2132017460;
            case REDACTION:
                return 2132017454;
            default:
                return 2132017463;
        }
    }

    /**
     * Only free text resolves a font, by passing the name stored under key 1001 (written by
     * setFont) to the font provider. Every other type returns null.
     */
    public static FontInfo getAnnotationFont(@NonNull Annotation annotation) {

        switch (annotation.getType()) {
            case FREETEXT:
                final FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) annotation;
                return ServiceLocator.getFontProvider().getFontByName(freeTextAnnotation.dictionary.getString(1001));
            default:
                // Nothing.
        }
        return null;
    }

    /**
     * Writes key 8002, which getRedactionText reads back. Other types return false and are left
     * unchanged.
     */
    public static boolean setRedactionText(Annotation annotation, String text) {
        switch (annotation.getType()) {
            case REDACTION:
                ((RedactionAnnotation)annotation).dictionary.setValue(8002, text);
                return true;
            default:
                return false;
        }
    }

    /**
     * Same as getToolColorForVariant with the default variant.
     */
    public static int getToolColor(@NonNull Context context, @NonNull AnnotationTool tool) {
        return getToolColorForVariant(context, tool, AnnotationToolVariant.getDefault());
    }

    /**
     * The switch uses the tool's enum ordinal, so reordering the AnnotationTool constants changes
     * which color each tool gets. Ordinals with no case, for example 6 or 9, take the default
     * color.
     */
    public static int getToolColorForVariant(@NonNull Context context, @NonNull AnnotationTool tool,
                                             @NonNull AnnotationToolVariant variant) {
        // Cases are AnnotationTool ordinals.
        switch (tool.ordinal()) {
            case 1:
                return ColorResolver.resolve(context, 2131099927);
            case 2:
                return ColorResolver.resolve(context, 2131099931);
            case 3:
                return ColorResolver.resolve(context, 2131099932);
            case 4:
                return ColorResolver.resolve(context, 2131099930);
            case 5:
                return ColorResolver.resolve(context, 2131099926);
            case 7:
                // Ordinal 7 uses the default color for the highlighter preset variant and a
                // different color for any other variant. The variant must be non-null because
                // equals is called on it.
                if (variant.equals(AnnotationToolVariant.ofPreset(AnnotationToolVariant.Preset.HIGHLIGHTER))) {
                    return ColorResolver.resolve(context, 2131099927);
                }
                return ColorResolver.resolve(context, 2131099928);
            case 8:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return ColorResolver.resolve(context, 2131099928);
            case 20:
                // Ordinal 20 gets the int 0, which as an ARGB color is fully transparent.
                return 0;
            case 21:
                return ColorResolver.resolve(context, 2131099929);
            default:
                return ColorResolver.resolve(context, 2131099927);
        }
    }

    /**
     * Also switches on the enum ordinal; ordinal 21, the tool given its own foreground color in
     * getToolColorForVariant, is the only one with an opaque background.
     */
    public static int getToolBackgroundColor(@NonNull AnnotationTool tool) {
        // Case is an AnnotationTool ordinal.
        switch (tool.ordinal()) {
            case 21:
                return Color.BLACK;
            default:
                return Color.TRANSPARENT;
        }
    }

    /**
     * Most types return the annotation contents when they are non-empty and otherwise a localized
     * label for the type. Links read key 2 instead of getContents, and the four text markup types
     * also try a DescriptionAnnotation's description through getContentOrDefault. Unlisted types
     * return the string under key 2, or "" when it is empty.
     */
    public static String getAnnotationDescription(Context context, @NonNull Annotation annotation) {
        StringBuilder builder;
        String content;
        switch (annotation.getType()) {
            case LINK:
                content = ViewUtils.getLocalizedString(context, 2132017450);
                String linkContents = annotation.dictionary.getString(2);
                return !TextUtils.isEmpty(linkContents) ? linkContents : content;
            case HIGHLIGHT:
                return getContentOrDefault(annotation, ViewUtils.getLocalizedString(context, 2132017447));
            case STRIKEOUT:
                return getContentOrDefault(annotation, ViewUtils.getLocalizedString(context, 2132017461));
            case UNDERLINE:
                return getContentOrDefault(annotation, ViewUtils.getLocalizedString(context, 2132017462));
            case SQUIGGLY:
                return getContentOrDefault(annotation, ViewUtils.getLocalizedString(context, 2132017459));
            case FREETEXT:
                content = ViewUtils.getLocalizedString(context, 2132017446);
                String freeTextContents = annotation.getContents();
                return !TextUtils.isEmpty(freeTextContents) ? freeTextContents : content;
            case INK:
                content = ViewUtils.getLocalizedString(context, 2132017448);
                builder = new StringBuilder();
                String inkContents = annotation.getContents();
                if (!TextUtils.isEmpty(inkContents)) {
                    builder.append(inkContents);
                } else {
                    builder.append(content);
                    // Only an InkAnnotation with empty contents gets the path count appended after
                    // the label.
                    if (annotation instanceof InkAnnotation) {
                        final InkAnnotation inkAnnotation = (InkAnnotation) annotation;
                        List<List<PointF>> paths = inkAnnotation.dictionary.getValue(100, List.class);
                        // A missing path list under key 100 counts as zero. The quantity string
                        // chooses its plural form from the count, so two paths give the label, ",
                        // " and the localized text for 2.
                        int pathCount = paths == null ? 0 : paths.size();
                        builder.append(", ");
                        builder.append(ViewUtils.getLocalizedQuantityString(context, 2131886103, null, pathCount, new Object[]{pathCount}));
                    }
                }
                return builder.toString();
            case SQUARE:
                content = ViewUtils.getLocalizedString(context, 2132017458);
                String squareContents = annotation.getContents();
                return !TextUtils.isEmpty(squareContents) ? squareContents : content;
            case CIRCLE:
                content = ViewUtils.getLocalizedString(context, 2132017443);
                String circleContents = annotation.getContents();
                return !TextUtils.isEmpty(circleContents) ? circleContents : content;
            case LINE:
                content = ViewUtils.getLocalizedString(context, 2132017449);
                String lineContents = annotation.getContents();
                return !TextUtils.isEmpty(lineContents) ? lineContents : content;
            case NOTE:
                content = ViewUtils.getLocalizedString(context, 2132017451);
                String noteContents = annotation.getContents();
                return !TextUtils.isEmpty(noteContents) ? noteContents : content;
            case STAMP:
                content = ViewUtils.getLocalizedString(context, 2132017460);
                // Combines the title under key 6002 with the contents. A title "A" and contents
                // "B" give "A: B"; only the title gives "A", only the contents give "B", and
                // neither gives the stamp label.
                final boolean hasTitle;
                builder = new StringBuilder();
                if (annotation instanceof StampAnnotation) {
                    String title = ((StampAnnotation)annotation).dictionary.getString(6002);
                    if (!TextUtils.isEmpty(title)) {
                        builder.append(title);
                        hasTitle = true;
                    } else {
                        hasTitle = false;
                    }
                } else {
                    hasTitle = false;
                }

                String stampContents = annotation.getContents();
                if (!TextUtils.isEmpty(stampContents)) {
                    // The separator is added only when both a title and contents are present, so
                    // the result never starts with ": ".
                    if (hasTitle) {
                        builder.append(": ");
                    }
                    builder.append(stampContents);
                }

                String result = builder.toString();
                return !TextUtils.isEmpty(result) ? result : content;
            case RICHMEDIA:
                return ViewUtils.getLocalizedString(context, 2132017455);
            case SCREEN:
                return ViewUtils.getLocalizedString(context, 2132017456);
            case FILE:
                content = ViewUtils.getLocalizedString(context, 2132017445);
                String fileContents = annotation.getContents();
                return !TextUtils.isEmpty(fileContents) ? fileContents : content;
            case SOUND:
                content = ViewUtils.getLocalizedString(context, 2132017457);
                String soundContents = annotation.getContents();
                return !TextUtils.isEmpty(soundContents) ? soundContents : content;
            case POLYGON:
                content = ViewUtils.getLocalizedString(context, 2132017452);
                String polygonContents = annotation.getContents();
                return !TextUtils.isEmpty(polygonContents) ? polygonContents : content;
            case POLYLINE:
                content = ViewUtils.getLocalizedString(context, 2132017453);
                String polylineContents = annotation.getContents();
                return !TextUtils.isEmpty(polylineContents) ? polylineContents : content;
            case REDACTION:
                content = ViewUtils.getLocalizedString(context, 2132017454);
                String redactionContents = annotation.getContents();
                return !TextUtils.isEmpty(redactionContents) ? redactionContents : content;
            default:
                String contents = annotation.dictionary.getString(2);
                return TextUtils.isEmpty(contents) ? "" : contents;
        }
    }

    /**
     * The item must also implement AnnotationChangeListener, or the cast throws
     * ClassCastException. When getText is null, the item's title is used, with a localized
     * fallback if the title is null or empty. Otherwise the text goes through
     * Preconditions.toTextOrNull, with a different localized fallback when that returns null.
     */
    public static String getAnnotationTitle(Context context, TitledItem annotationItem) {
        AnnotationChangeListener annotationChangeListener = (AnnotationChangeListener)annotationItem;
        if (annotationChangeListener.getText() == null) {
            final String title = annotationItem.getTitle();
            return (title == null || title.length() == 0) ? ViewUtils.getLocalizedString(context, 2132017423) : title;
        } else {
            String annotationText = Preconditions.toTextOrNull(annotationChangeListener.getText());
            return annotationText == null ? ViewUtils.getLocalizedString(context, 2132017759) : annotationText;
        }
    }

    /**
     * Stamps get their rotation from StampRotation; every other type reads key 10 and defaults to
     * 0.
     */
    public static int getRotation(Annotation annotation){
        if (annotation.getType() == AnnotationType.STAMP) {
            return StampRotation.getRotation((StampAnnotation) annotation);
        } else {
            return annotation.dictionary.getInt(10, 0);
        }
    }

    /**
     * Stores the size as a float under key 1002 and then synchronizes the annotation to its native
     * object, which happens before the optional follow-up update. Non-free-text annotations return
     * false and are left unchanged.
     */
    public static boolean setFreeTextFontSize(Annotation annotation, int fontSize, Size pageSize, ChangeCallback changeCallback) {
        if (annotation.getType() == AnnotationType.FREETEXT) {
            final FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) annotation;
            freeTextAnnotation.dictionary.setValue(1002, Float.valueOf(fontSize));
            freeTextAnnotation.core.synchronizeToNativeObjectIfAttached();
            if (pageSize != null && changeCallback != null) {
                applyAnnotationChange(freeTextAnnotation, changeCallback, pageSize);
            }
            return true;
        }
        return false;
    }

    /**
     * Line and polyline take both endings and return true. Free text reads its intent under key
     * 1000 with the same ordinal precondition as getLineEndTypes. Every other type returns false.
     */
    public static boolean setLineEndTypes(@NonNull Annotation annotation, LineEndType start, LineEndType end) {
        switch (annotation.getType()) {
            case FREETEXT:
                final FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) annotation;
                final int intValue = freeTextAnnotation.dictionary.getInt(1000, 0);
                // For a callout only the start value is applied, as getLineEndTypes reports it,
                // and end is ignored. A non-callout free text returns false and changes nothing.
                if (FreeTextAnnotation.FreeTextAnnotationIntent.values()[intValue]
                        == FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT) {
                    freeTextAnnotation.setCalloutLineEnd(start);
                    return true;
                }
                break;
            case LINE:
                ((LineAnnotation) annotation).setLineEndTypes(start, end);
                return true;
            case POLYLINE:
                ((PolylineAnnotation) annotation).setLineEndTypes(start, end);
                return true;
            default:
                // Nothing.
        }
        return false;
    }

    /**
     * Only the font's name is stored, under key 1001. getAnnotationFont later resolves that name
     * through the font provider rather than returning this FontInfo, and non-free-text types
     * return false.
     */
    public static boolean setFont(@NonNull Annotation annotation, @NonNull FontInfo fontInfo, Size pageSize, ChangeCallback changeCallback) {
        switch (annotation.getType()) {
            case FREETEXT:
                final FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) annotation;
                final String fontName = fontInfo.name;
                freeTextAnnotation.dictionary.setValue(1001, fontName);
                if (pageSize != null && changeCallback != null) {
                    applyAnnotationChange(freeTextAnnotation, changeCallback, pageSize);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * The single path through which the free text setters request a configuration update. The
     * trailing null argument is passed through unchanged.
     */
    private static void applyAnnotationChange(FreeTextAnnotation freeTextAnnotation, ChangeCallback changeCallback, Size pageSize) {
        ViewUtils.updateFollowingAnnotationConfiguration(freeTextAnnotation, changeCallback, pageSize, null);
    }

    /**
     * Stores, as an Integer under key 8001, the value that ViewUtils.getAlphaComponent derives
     * from the color, not the color int itself. Other types return false.
     */
    public static boolean setRedactionFillColor(Annotation annotation, @ColorInt int color) {
        switch (annotation.getType()) {
            case REDACTION:
                ((RedactionAnnotation)annotation).dictionary.setValue(8001, Integer.valueOf(ViewUtils.getAlphaComponent(color)));
                return true;
            default:
                return false;
        }
    }

    /**
     * Stores the flag as a Boolean under key 8003 for redactions; other types return false and are
     * left unchanged.
     */
    public static boolean setRedactionFlag(Annotation annotation, boolean flag) {
        switch (annotation.getType()) {
            case REDACTION:
                ((RedactionAnnotation)annotation).dictionary.setValue(8003, Boolean.valueOf(flag));
                return true;
            default:
                return false;
        }
    }

    public static boolean isNotNoteProperty(AnnotationProperty property) {
        return property != AnnotationProperty.ANNOTATION_NOTE;
    }

    /**
     * Layout params that are not OverlayLayoutParams give 0. Otherwise the screen rect's width and
     * height are truncated to ints, passed through the two ViewUtils bitmap size helpers, and
     * multiplied together with 4. For example, if the helpers return a 100 by 50 rect unchanged,
     * the result is 20000.
     */
    public static int getOverlayArea(@NonNull ViewGroup.LayoutParams layoutParams) {
        if(layoutParams instanceof OverlayLayoutParams) {
            RectF rectF = ((OverlayLayoutParams) layoutParams).area.getScreenRect();
            int boundedSize = ViewUtils.getBoundedBitmapSize((int) rectF.width(), -1, null);
            return ViewUtils.getMaxBitmapSize((int) rectF.height(), -1, null) * boundedSize * 4;
        } else {
            return 0;
        }
    }

    /**
     * Tries the contents first, then a DescriptionAnnotation's description, then the given
     * default; an empty string counts as missing at both steps.
     */
    private static String getContentOrDefault(Annotation annotation, String defaultValue) {
        String text = annotation.getContents();
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        if (annotation instanceof DescriptionAnnotation) {
            String description = ((DescriptionAnnotation) annotation).getDescription();
            if (!TextUtils.isEmpty(description)) {
                return description;
            }
        }
        return defaultValue;
    }

    /**
     * Covers all thirteen names in noteIconResources, including "Key". Any other name returns 0,
     * which Android treats as no resource, so callers should check for it.
     */
    @StringRes
    public static int getNoteIconLabelRes(@NonNull String annotationName) {
        switch (annotationName) {
            case "Insert":
                return 2132017622;
            case "NewParagraph":
                return 2132017624;
            case "Comment":
                return 2132017619;
            case "Paragraph":
                return 2132017625;
            case "Key":
                return 2132017623;
            case "Help":
                return 2132017621;
            case "Note":
                return 2132017629;
            case "Star":
                return 2132017628;
            case "Check":
                return 2132017617;
            case "Cross":
                return 2132017620;
            case "RightArrow":
                return 2132017626;
            case "RightPointer":
                return 2132017627;
            case "Circle":
                return 2132017618;
            default:
                return 0;
        }
    }

    /**
     * Writes the provider's creator under key 6 only when that key has no value, so an existing
     * value is never overwritten. A null creator leaves the key unset.
     */
    public static void applyCreator(CreatorProvider creatorProvider, Annotation annotation) {
        if (annotation.dictionary.getString(6) == null) {
            String creator = creatorProvider.getAnnotationCreator();
            if (creator != null) {
                annotation.dictionary.setValue(6, creator);
            }
        }
    }

    /**
     * False for null, for form fields whose native flags include READONLY, and for annotations
     * flagged LOCKEDCONTENTS. Unlike isEditable, it does not check the HIDDEN or NOVIEW flags.
     */
    public static boolean canEditItem(@Nullable FormItem formItem) {
        if (formItem == null) {
            return false;
        }
        boolean readOnly = formItem.formElement.formField.getFlags().contains(NativeFormFlags.READONLY);
        return !readOnly && !formItem.annotation.hasFlag(AnnotationFlags.LOCKEDCONTENTS);
    }
}
