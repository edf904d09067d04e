package com.pspdfkit.framework;

import com.pspdfkit.document.PdfValue;
import com.pspdfkit.framework.jni.NativePDFObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class for converting between worlds of {@link PdfValue} and {@link NativePDFObject}.
 */
public class PdfValueConverter {

    /**
     * Converts the native PDF object to a {@link PdfValue}.
     *
     * @param nativePdfObject a native PDF object
     * @return the converted value, or {@code null} if the object or its array or dictionary content is {@code null}.
     */
    public static PdfValue toPdfValue(final NativePDFObject nativePdfObject) {
        // A null object is the only input that returns null here. Unknown types fall to the
        // default case and give an empty value instead.
        if (nativePdfObject == null) {
            return null;
        }

        // Cases follow the declaration order of the native object types.
        switch (nativePdfObject.type().ordinal()) {
            case 0:
                return new PdfValue(nativePdfObject.booleanValue());
            case 1:
                return new PdfValue(nativePdfObject.integerValue());
            case 2:
                return new PdfValue(nativePdfObject.doubleValue());
            // Types 3 and 4 both become strings. A null string gives an empty value, not null.
            case 3:
            case 4:
                final String s = nativePdfObject.stringValue();
                return s == null ? new PdfValue() : new PdfValue(s);
            case 5:
                List<NativePDFObject> value = nativePdfObject.arrayValue();
                if (value == null) {
                    return null;
                }

                // Entries are converted recursively. A null entry adds a null element, so the list
                // keeps the native array's size and order.
                List<PdfValue> list = new ArrayList<>();
                for (NativePDFObject arrayEntry : value) {
                    list.add(toPdfValue(arrayEntry));
                }
                return new PdfValue(list);
            case 6:
                Map<String, NativePDFObject> dictionaryValue = nativePdfObject.dictionaryValue();
                if (dictionaryValue == null) {
                    return null;
                }

                // Keys are copied unchanged and values are converted recursively. The HashMap does
                // not keep the native iteration order.
                Map<String, PdfValue> valueList = new HashMap<>();
                for (Map.Entry<String, NativePDFObject> entry : dictionaryValue.entrySet()) {
                    valueList.put(entry.getKey(), toPdfValue(entry.getValue()));
                }
                return new PdfValue(valueList);
            default:
                return new PdfValue();
        }
    }

    /**
     * Converts a given {@link PdfValue} to the corresponding {@link NativePDFObject}.
     *
     * @param value The PdfValue to convert.
     * @return The corresponding NativePdfObject.
     */
    @SuppressWarnings("unchecked")
    public static NativePDFObject toNativePdfObject(PdfValue value) {
        if (value == null) {
            return null;
        }
        // Each scalar case checks the raw payload's class. On a mismatch it falls back to false,
        // 0, 0.0 or a null string rather than throwing.
        final Object rawValue = value.write;
        // Cases are the ordinals of the value's type.
        switch (value.IconCompatParcelizer.ordinal()) {
            case 5:
                final ArrayList<NativePDFObject> pdfObjects = new ArrayList<>();
                final List<PdfValue> members = rawValue instanceof List ? (List<PdfValue>) rawValue : null;
                for (final PdfValue member : members) {
                    pdfObjects.add(toNativePdfObject(member));
                }
                return NativePDFObject.createArray(pdfObjects);
            case 6:
                final HashMap<String, NativePDFObject> pdfObjectMap = new HashMap<>();
                final Map<String, PdfValue> entries = rawValue instanceof Map ? (Map<String, PdfValue>) rawValue : null;
                for (final Map.Entry<String, PdfValue> member : entries.entrySet()) {
                    pdfObjectMap.put(member.getKey(), toNativePdfObject(member.getValue()));
                }
                return NativePDFObject.createDictionary(pdfObjectMap);
            case 0:
                return NativePDFObject.createBool(rawValue instanceof Boolean ? (Boolean) rawValue : false);
            case 3:
                return NativePDFObject.createString(rawValue instanceof String ? (String) rawValue : null);
            case 1:
                return NativePDFObject.createInteger(rawValue instanceof Long ? (Long) rawValue : 0L);
            case 2:
                return NativePDFObject.createDouble(rawValue instanceof Double ? (Double) rawValue : 0.0);
            // Type 8 returns null instead of an object. Any ordinal not listed throws.
            case 8:
                break;
            default:
                throw new IllegalArgumentException("PdfValue type " + value.IconCompatParcelizer + " cannot be serialized to native!");
        }
        return null;
    }
}
