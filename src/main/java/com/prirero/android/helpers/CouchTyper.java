/*
 * Offers static, stateless conversions of loosely typed values into Boolean, Float, Long, Integer,
 * String, List and Map. Each converter treats null as no value and returns either null or a
 * caller-given default. The numeric converters share parseFloat and parseLong, which accept only a
 * Number or a String and otherwise throw NumberFormatException. The public wrappers catch that
 * exception, log it and fall back. The class also serves as a Mapping.Mapper through its single
 * INSTANCE.
 */
package com.prirero.android.helpers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import o.AppLogger;
import o.Mapping;

/**
 * Converts raw Couch values (such as parsed json values), whose type can't be
 * relied on, into well known types. For example booleans can be represented
 * as "false"/"true" strings.
 */
public final class CouchTyper implements Mapping.Mapper<Throwable, Throwable> {

    private static String TAG = CouchTyper.class.getSimpleName();

    public static final CouchTyper INSTANCE = new CouchTyper();

    @Nullable
    public static Boolean toBoolean(Object raw) {

        if (raw == null) {
            return null;

        } else if (raw instanceof Boolean) {
            return (Boolean) raw;

        } else if (raw instanceof String) {
            // Boolean.valueOf is true only for "true" in any case, so "yes" or "1" give false, not
            // null. Numbers such as 1 are neither Boolean nor String, so they are logged and give
            // null.
            return Boolean.valueOf((String) raw);

        } else {

            AppLogger.warn(TAG, "Can't convert raw object to Boolean : " + raw);
            return null;
        }
    }

    /**
     * The default applies only when toBoolean gave null, so a string such as "no" still yields
     * false.
     */
    public static boolean toBoolean(Object raw, boolean defaultValue) {

        Boolean result = toBoolean(raw);
        return result != null ? result : defaultValue;
    }

    @Nullable
    public static Float toFloat(Object raw) {

        if (raw == null) {
            return null;

        } else {

            try {
                return parseFloat(raw);

            } catch (NumberFormatException e) {
                AppLogger.exception(TAG, "Can't convert raw object to Float : " + raw, e);
                return null;
            }
        }
    }

    public static float toFloatValue(Object raw) {

        // Unlike toFloat, this gives 1.0f for a null or unparsable value. For example, "abc" is
        // logged and returns 1.0f.
        float defaultVal = 1.0f;

        if (raw == null) {
            return defaultVal;
        }

        try {
            return parseFloat(raw);

        } catch (NumberFormatException e) {
            AppLogger.exception(TAG, "Can't convert raw object to float : " + raw +
                    "; use default value: " + defaultVal, e);
            return defaultVal;
        }
    }

    /**
     *
     * @param raw has to be a String or Number, because parse from there.
     * @return Parsed float (from Number.floatValue or Float.parseFloat).
     * @exception NumberFormatException if cannot convert from Number or String.
     */
    private static float parseFloat(Object raw) throws NumberFormatException {

        float result;

        if (raw == null) {
            throw new NumberFormatException("Object to parse is null");

        } else if (raw instanceof Number) {
            // Any Number is accepted, and wider types are narrowed, so 16777217L becomes
            // 16777216f.
            result = ((Number) raw).floatValue();

        } else if (raw instanceof String) {
            // Float.parseFloat trims whitespace and accepts forms such as "1e3" or "NaN", but
            // "1,5" throws.
            result = Float.parseFloat((String) raw);

        } else {
            throw new NumberFormatException("Raw object can't be converted to float: " + raw);
        }

        return result;
    }

    /**
     * @param raw has to be a String or Number, because parse from there.
     * @return Number.longValue or Long.parseLong if String.
     * @exception NumberFormatException if cannot convert from Number or String.
     */
    private static long parseLong(Object raw) throws NumberFormatException {

        long result;

        if (raw == null) {
            throw new NumberFormatException("Object to parse is null");

        } else if (raw instanceof Number) {
            // Fractional Numbers are truncated toward zero, so 2.9 becomes 2, but the String "2.9"
            // throws and the caller falls back.
            result = ((Number) raw).longValue();

        } else if (raw instanceof String) {
            result = Long.parseLong((String) raw);

        } else {
            throw new NumberFormatException("Raw object can't be converted to long: " + raw);
        }

        return result;
    }

    @Nullable
    public static Long toLong(Object raw) {

        if (raw == null) {
            return null;

        } else {

            try {
                return parseLong(raw);

            } catch (NumberFormatException e) {
                AppLogger.exception(TAG, "Can't convert raw object to Long : " + raw, e);
                return null;
            }
        }
    }

    public static long toLong(Object raw, long defaultValue) {

        if (raw == null) {
            return defaultValue;
        }

        try {
            return parseLong(raw);

        } catch (NumberFormatException e) {
            AppLogger.exception(TAG, "Can't convert raw object to long : " + raw
                    + "; use default value: " + defaultValue, e);
            return defaultValue;
        }
    }

    @Nullable
    public static Integer toInteger(Object raw) {

        if (raw == null) {
            return null;

        } else {

            try {
                // The long is narrowed to int by keeping its low 32 bits, so 4294967297 becomes 1
                // and "2147483648" becomes -2147483648. toInt narrows the same way.
                return (int) parseLong(raw);

            } catch (NumberFormatException e) {
                AppLogger.exception(TAG, "Can't convert raw object to Integer : " + raw, e);
                return null;
            }
        }
    }

    public static int toInt(Object raw, int defaultValue) {

        if (raw == null) {
            return defaultValue;
        }

        try {
            return (int) parseLong(raw);

        } catch (NumberFormatException e) {
            AppLogger.exception(TAG, "Can't convert raw object to int : " + raw
                    + "; use default value: " + defaultValue, e);
            return defaultValue;
        }
    }

    @NonNull
    public static String toStringOrEmpty(Object raw) {

        return raw == null ? "" : raw.toString();
    }

    /**
     * Wraps a single value into a list; a list is returned as it is.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> List<T> toList(Object raw) {

        if (raw == null) {
            return Collections.emptyList();
        }

        // A List is returned as the same instance, so changes through it affect the caller's
        // value. The empty and singleton lists are immutable.
        return raw instanceof List ? (List<T>) raw : Collections.singletonList((T) raw);
    }

    /**
     * Returns the first element of a list, or the value itself if it is no list.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T firstOrSelf(Object raw) {

        // A List must be non-empty, because get(0) on an empty list throws
        // IndexOutOfBoundsException. A null raw comes back as null.
        return raw instanceof List ? (T) ((List) raw).get(0) : (T) raw;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> toMap(Object raw, FAIL fail) {

        if (raw == null) {
            return null;
        }

        try {
            // The cast checks only that raw is a Map. Key and value types aren't checked, so a
            // wrong K or V only fails later, at use.
            return (Map<K, V>) raw;

        } catch (ClassCastException e) {
            // With SKIP a non-Map gives null silently, while LOG also records the exception.
            if (fail == FAIL.LOG) {
                AppLogger.exception(TAG, "Can't convert raw object to Map : " + raw, e);
            }
            return null;
        }
    }

    @NonNull
    public static <K, V> Map<K, V> toMapOrEmpty(Object raw) {

        Map<K, V> map = toMap(raw, FAIL.LOG);
        // A null raw and a non-Map raw both give an immutable empty map here.
        return map == null ? Collections.<K, V>emptyMap() : map;
    }

    public static enum FAIL {
        LOG, SKIP
    }


    private CouchTyper() {
    }

    @Override
    public final Throwable map(Throwable value) {
        throw new SynchronizationException("Timed out while trying to acquire the lock.", value);
    }
}
