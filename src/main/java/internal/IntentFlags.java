package internal;

import android.content.Intent;

public final class IntentFlags {
    private IntentFlags() {
    }

    /**
     * Lets the app that receives a shared file read it.
     */
    public static int shareFlags() {
        return Intent.FLAG_GRANT_READ_URI_PERMISSION;
    }
}
