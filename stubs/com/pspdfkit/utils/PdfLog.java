// Stand-in for the PDF SDK (com.pspdfkit), which is not served: its log. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.utils;

import android.util.Log;

public final class PdfLog {
    private PdfLog() {}

    public static void w(String tag, String message) { Log.w(tag, message); }

    public static void d(String tag, String message) { Log.d(tag, message); }
}
