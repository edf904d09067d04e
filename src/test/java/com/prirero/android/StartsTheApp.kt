package com.prirero.android

import androidx.core.content.FileProvider
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import server.EventServer

/** Test support: a test class that starts the app. A device has its key store built in; the JVM gets the stand-in before the app starts. */
abstract class StartsTheApp {
    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = keystore.AndroidKeyStoreStandIn.install()

        /**
         * A device has a default handler for uncaught exceptions, which ends the app; the JVM has none, and Crashlytics,
         * which hands each crash on to the default handler it found at the app's start, throws NullPointerException in the crash's place.
         * This one throws the crash itself, so a test fails on what threw.
         */
        @BeforeClass
        @JvmStatic
        fun installDefaultHandler() = Thread.setDefaultUncaughtExceptionHandler { _, crash -> throw crash }
    }

    /** FileProvider keeps the cache root of the run's first app in a static map; each test's app has its own. */
    @Before
    fun forgetFileProviderRoots() = (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
}

/** Test support: a test class that starts the app against a server of its own, started before its tests and stopped after them. */
abstract class StartsItsServer : StartsTheApp() {
    companion object {
        lateinit var server: EventServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = EventServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
