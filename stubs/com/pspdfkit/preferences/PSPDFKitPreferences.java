// Stand-in for the PDF SDK (com.pspdfkit), which is not served: its preferences, in the app's shared
// preferences file of that name. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PSPDFKitPreferences {
    /** The store: a(key, default) reads a string, a() edits. */
    public final Store write;

    private PSPDFKitPreferences(SharedPreferences preferences) { write = new Store(preferences); }

    public static PSPDFKitPreferences get(Context context) {
        return new PSPDFKitPreferences(context.getSharedPreferences("PSPDFKit", Context.MODE_PRIVATE));
    }

    public static final class Store {
        private final SharedPreferences preferences;

        Store(SharedPreferences preferences) { this.preferences = preferences; }

        public String a(String key, String defaultValue) { return preferences.getString(key, defaultValue); }

        public SharedPreferences.Editor a() { return preferences.edit(); }
    }
}
