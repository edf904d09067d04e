/*
 * Looks up the running application's package info and, when its manifest metadata bundle is
 * present, produces a license string rebuilt from a byte table held in the class, wrapped in an
 * OptionalValue. The static initializer fills byteData once. loadLicense fetches the
 * ApplicationInfo through the stored Context and calls readString, which rebuilds the characters
 * under the shared DecoderState lock. The static counters sequenceA and sequenceB are advanced as
 * the methods run, and their parity picks the branch that loadLicense and call take.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.pspdfkit.utils.PdfLog;

import java.util.concurrent.Callable;

import kotlin.text.StringsKt;

import common.DecoderState;
import common.OptionalValue;

final class LicenseLoader<V> implements Callable {
    /**
     * Offsets that readString adds to its arguments: keyOffset to data positions, charOffset to
     * the first character and stateOffset to the length.
     */
    private static int keyOffset = -1869536605;
    /**
     * Counters kept modulo 128. Each method sets one from the other, and an even or odd value
     * chooses a branch.
     */
    private static int sequenceA;
    private static int sequenceB = 1;
    private static short[] shortData;
    private static int charOffset = 239068006;
    private static int stateOffset = -735869989;
    /**
     * readString reads from this table whenever it is non-null, and from shortData otherwise.
     */
    private static byte[] byteData;

    /**
     * Gives access to the package manager and the package name of the running application.
     */
    final Context context;

    LicenseLoader(Context context) {
        this.context = context;
    }

    static {
        // getBytes with a charset name declares a checked exception, and a static initializer
        // cannot throw one, so any Throwable is rethrown unchecked through sneakyThrow.
        try {
            byte[] data = new byte[575];
            System.arraycopy(""
                    .getBytes("ISO-8859-1"), 0, data, 0, 575);
            byteData = data;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns empty when the package lookup fails, when the metadata bundle is null, when the
     * produced string is blank, or when the even branch set forceEmpty; otherwise wraps the
     * string.
     */
    public final OptionalValue<String> loadLicense() {
        int i = sequenceA + 29;
        sequenceB = i % 128;
        PackageItemInfo applicationInfo;
        // When set, the result is empty even if a license string was found.
        boolean forceEmpty;
        if (i % 2 == 0) {
            forceEmpty = true;
            try {
                applicationInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 20068);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is logged and then treated like having no metadata, so the
                // method still returns normally.
                PdfLog.e("PSPDFKit.LicenseUtils", e, "Error trying to extract PSPDFKit license from AndroidManifest.xml");
                applicationInfo = null;
            }
        } else {
            forceEmpty = false;
            try {
                // 128 is PackageManager.GET_META_DATA, which fills metaData on the returned info.
                applicationInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 128);
            } catch (PackageManager.NameNotFoundException e2) {
                PdfLog.e("PSPDFKit.LicenseUtils", e2, "Error trying to extract PSPDFKit license from AndroidManifest.xml");
                applicationInfo = null;
            }
        }
        String license = null;
        if (applicationInfo != null) {
            int j = sequenceA + 79;
            sequenceB = j % 128;
            if (applicationInfo.metaData != null) {
                // The arguments come from platform calls combined with constants. readString adds
                // the class's offset fields to them to get the length, the start position and the
                // first character. The result is interned.
                license = readString(735870565 - TextUtils.getOffsetBefore("", 0), (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16), (short) Color.red(0), 1869536605 - View.resolveSize(0, 0), View.combineMeasuredStates(0, 0) - 239067907).intern();
            }
        }
        if (license == null || StringsKt.isBlank(license) || forceEmpty) {
            return OptionalValue.empty();
        }
        int k = sequenceA + 57;
        sequenceB = k % 128;
        return OptionalValue.of(license);
    }

    // Decodes a string from the embedded data.
    private static String readString(int lengthSeed, byte key, short shift, int start, int firstChar) {
        String result;
        // All decoding state lives in static fields of DecoderState, so the lock stops concurrent
        // callers from interleaving their updates.
        synchronized (DecoderState.lock) {
            StringBuilder sb = new StringBuilder();
            int length = lengthSeed + stateOffset;
            // A length of -1 means the real length is stored in the data.
            boolean lengthInData = length == -1;
            if (lengthInData) {
                if (byteData != null) {
                    // The stored length is adjusted by the same stateOffset as the seed.
                    length = (byte) (byteData[keyOffset + start] + stateOffset);
                } else {
                    length = (short) (shortData[keyOffset + start] + stateOffset);
                }
            }
            // A length of zero or less yields an empty string.
            if (length > 0) {
                // Decoding walks the data backwards, so the index starts at the last entry of the
                // run. The run starts one entry later when its first entry held the length.
                DecoderState.index = start + length - 2 + keyOffset + (lengthInData ? 1 : 0);
                DecoderState.key = key;
                DecoderState.current = (char) (firstChar + charOffset);
                sb.append(DecoderState.current);
                DecoderState.previous = DecoderState.current;
                DecoderState.count = 1;
                // Each further character is the previous one plus the shifted data value XORed
                // with the key, so every character depends on all earlier ones. For example,
                // previous 97, value 2, shift 1 and key 0 give 100.
                while (DecoderState.count < length) {
                    if (byteData != null) {
                        byte value = byteData[DecoderState.index--];
                        DecoderState.current = (char) (DecoderState.previous + ((byte) (value + shift) ^ DecoderState.key));
                    } else {
                        short value = shortData[DecoderState.index--];
                        DecoderState.current = (char) (DecoderState.previous + ((short) (value + shift) ^ DecoderState.key));
                    }
                    sb.append(DecoderState.current);
                    DecoderState.previous = DecoderState.current;
                    DecoderState.count++;
                }
            }
            result = sb.toString();
        }
        return result;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // sequenceB plus 35 sets sequenceA and picks the branch; only the even branch returns the
        // loaded value.
        int i = sequenceB + 47 - 12;
        sequenceA = i % 128;
        OptionalValue<String> license;
        if (i % 2 != 0) {
            license = loadLicense();
            // Deliberately dereferences null and throws.
            int length = ((Object[]) null).length;
        } else {
            license = loadLicense();
        }
        return license;
    }

    /**
     * Rethrows the Throwable without wrapping. The generic cast lets checked exceptions pass
     * unchecked, and the return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
