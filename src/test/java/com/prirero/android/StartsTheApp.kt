package com.prirero.android

import org.junit.BeforeClass

/** Test support: a test class that starts the app. A device has its key store built in; the JVM gets the stand-in before the app starts. */
abstract class StartsTheApp {
    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = keystore.AndroidKeyStoreStandIn.install()
    }
}
