package com.prirero.android

import org.junit.AfterClass
import org.junit.BeforeClass
import server.EventServer

/** Test support: a test class that starts the app. A device has its key store built in; the JVM gets the stand-in before the app starts. */
abstract class StartsTheApp {
    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = keystore.AndroidKeyStoreStandIn.install()
    }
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
