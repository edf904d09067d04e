/*
 * Reads navigation arguments from Intent extras: the destination id, -1 when absent, and an
 * optional bundle.
 */
package com.prirero.android

import android.content.Intent
import android.os.Bundle
import common.NavArgsSource

class IntentNavArgs(private val intent: Intent) : NavArgsSource {

    override fun navId(): Int = intent.getIntExtra("NAV_DIRECTIONS_ID", -1)
    override fun navBundle(): Bundle? = intent.getBundleExtra("NAV_DIRECTIONS_BUNDLE")
}
