/*
 * Reads the data URI of an incoming intent, accepts it only for the app's scheme or "prirero", and
 * classifies it by authority into a type. Subclasses read their query parameters from the
 * protected uri whenever it was parsed, without checking validScheme. The base Intent is built
 * empty by the implicit constructor, so only uri, validScheme and type carry the incoming data.
 */
package com.prirero.android.intents;

import o.App;
import android.content.Intent;
import android.net.Uri;

import core.Logger;

public class PrireRoIntent extends Intent {

    private static final String TAG = PrireRoIntent.class.getSimpleName();

    public enum PrireRoIntentType {
        ACTIVATION,
        INVITATION,
        RESET_APP_LOCK,
        RESET_EVENT_LOCK,
        PASSWORD_RECOVERY,
        UNKNOW
    }

    protected Uri uri;

    public boolean validScheme;

    public PrireRoIntentType type;

    public PrireRoIntent(Intent intent) {
        // With no intent or no data, uri stays null, validScheme false and type null.
        if(intent == null || intent.getData() == null) {
            return;
        }

        try {
            uri = Uri.parse(intent.getData().toString());

            // Only the app's own scheme or "prirero" is accepted. Any other scheme leaves
            // validScheme false and type null, not UNKNOW.
            if(App.instance.getAppScheme().equals(uri.getScheme()) || "prirero".equals(uri.getScheme())) {
                validScheme = true;

                switch (uri.getAuthority()) {
                    case "act":
                        type = PrireRoIntentType.ACTIVATION;
                        break;
                    case "invite":
                        type = PrireRoIntentType.INVITATION;
                        break;
                    case "resetAppLock":
                        type = PrireRoIntentType.RESET_APP_LOCK;
                        break;
                    case "resetLock":
                        type = PrireRoIntentType.RESET_EVENT_LOCK;
                        break;
                    case "password-reset":
                        type = PrireRoIntentType.PASSWORD_RECOVERY;
                        break;
                    default:
                        type = PrireRoIntentType.UNKNOW;
                        break;
                }
            }

        } catch (Exception e) {
            Logger.logWarning(TAG, "Unable to parse activation code from intent data", e);
        }
    }

}
