/*
 * Reads the invitationToken and email query parameters from the deep link; each missing parameter,
 * or a link with no data, keeps its empty default.
 */
package com.prirero.android.intents;

import android.content.Intent;

public class InvitationIntent extends PrireRoIntent {

    public String invitationToken = "";
    public String email = "";

    public InvitationIntent(Intent intent) {
        super(intent);

        if (uri != null && uri.getQueryParameter("invitationToken") != null) {
            invitationToken = uri.getQueryParameter("invitationToken");
        }

        if (uri != null && uri.getQueryParameter("email") != null) {
            email = uri.getQueryParameter("email");
        }
    }
}
