/*
 * Reads the token query parameter from the deep link; without it, or without any data, token stays
 * an empty string.
 */
package com.prirero.android.intents;

import android.content.Intent;

public class ResetAppLockIntent extends PrireRoIntent {

    public String token = "";

    public ResetAppLockIntent(Intent intent) {
        super(intent);

        if (uri != null) {
            String value = uri.getQueryParameter("token");
            if (value != null) {
                token = value;
            }
        }

    }

}
