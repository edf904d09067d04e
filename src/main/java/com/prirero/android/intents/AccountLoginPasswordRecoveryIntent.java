/*
 * Reads the resetPasswordToken query parameter from the deep link; when the parameter is absent
 * the field becomes null instead of empty.
 */
package com.prirero.android.intents;

import android.content.Intent;

public class AccountLoginPasswordRecoveryIntent extends PrireRoIntent {

    public String resetPasswordToken = "";

    public AccountLoginPasswordRecoveryIntent(Intent intent) {
        super(intent);

        if (uri != null) {
            resetPasswordToken = uri.getQueryParameter("resetPasswordToken");
        }

    }

}
