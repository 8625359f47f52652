package com.zenrinex.android

import android.os.Looper
import com.zenrinex.android.config.UserConfig
import com.zenrinex.stubs.ApiServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs each test against a fresh API stand-in, with the app in its test environment. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
        UserConfig.isTestEnv = true
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Lets the main looper run until [done] holds, as replies arrive from the stand-in. */
    fun waitFor(what: String = "the reply", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }
}
