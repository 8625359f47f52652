package com.zenrinex.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.bean.UserProfileBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.base.model.ContentModel
import com.sun.net.httpserver.HttpServer
import com.zenrinex.stubs.ApiServer
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL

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
        // screens left open by a test must not hear the next test's events
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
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

    /** Starts the activity that the app's manifest resolves [intent] (a route) to. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): T {
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)
            ?: throw AssertionError("no activity for $intent")
        val type = Class.forName(info.activityInfo.name) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Starts the screen that [from] asked for last. */
    fun <T : Activity> follow(from: Activity): T =
        launch(shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started"))

    /** Logs [mobile] in through the stand-in's SMS login and stores the profile as LoginActivity does. */
    fun login(mobile: String = "13800000001"): UserProfileBean {
        call("anon/sms/send/only/mobile", "mobile=$mobile")
        val json = call("user/login/mobile", "mobile=$mobile&smsCode=${server.lastSmsCode(mobile)}")
        val type = object : TypeToken<ContentModel<UserProfileBean>>() {}.type
        val profile = Gson().fromJson<ContentModel<UserProfileBean>>(json, type).data
        UserConfig.userProfile = profile
        UserConfig.salt = profile.salt
        return profile
    }

    /** Runs [block] while every reply the app gets is an empty body (which parses to no model). */
    fun emptyReplies(block: () -> Unit) {
        val empty = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        empty.createContext("/") { it.sendResponseHeaders(200, -1); it.close() }
        empty.start()
        val port = System.getProperty("http.proxyPort")
        System.setProperty("http.proxyPort", empty.address.port.toString())
        try {
            block()
        } finally {
            System.setProperty("http.proxyPort", port)
            empty.stop(0)
        }
    }

    /** POSTs [form] to the API stand-in, as a second client would. */
    fun call(path: String, form: String): String {
        val c = URL("http://api.dev.example/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(form.toByteArray()) }
        return c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
