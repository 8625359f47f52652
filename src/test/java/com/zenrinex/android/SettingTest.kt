/*
 * Covers the settings screens: phone number, cache size and clearing, logging out, feedback, the
 * about page with its hidden environment switch, the web page screen and the messages tab. home()
 * builds a TabHomeActivity controller and taps a tab, and tab() finds that tab's fragment by class
 * name inside TabHomeFragment. Most tests call login first and check results through UserConfig,
 * the server's recorded feedback and Robolectric shadows of toasts, dialogs, started activities
 * and the WebView.
 */
package com.zenrinex.android

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.format.Formatter
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zenrinex.android.activity.SettingActivity
import com.zenrinex.android.activity.TabHomeActivity
import com.zenrinex.android.activity.WebViewActivity
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.fragment.IndexTabFragment
import com.zenrinex.android.fragment.MeTabFragment
import com.zenrinex.android.fragment.TabHomeFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

class SettingTest : AppTest() {
    private fun route(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    /** The home screen, switched by a tap to the tab [id]. */
    private fun home(id: Int) = Robolectric.buildActivity(TabHomeActivity::class.java, route("zsb://home/index")).setup()
        .also {
            it.get().findViewById<View>(id).performClick()
            // Runs the pending tab switch before the test looks for its fragment.
            shadowOf(Looper.getMainLooper()).idle()
        }

    /**
     * Two-step lookup through TabHomeFragment's child manager; the !! fails the test if either
     * fragment is missing.
     */
    private fun tab(home: Activity, type: Class<*>) = (home as TabHomeActivity).supportFragmentManager
        .findFragmentByTag(TabHomeFragment::class.java.name)!!.childFragmentManager.findFragmentByTag(type.name)!!

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun settingsShowPhoneClearCacheAndLogOutToIndex() {
        login()
        val cached = File(RuntimeEnvironment.getApplication().cacheDir, "images/a.jpg")
        cached.parentFile!!.mkdirs()
        // Two million bytes in a subfolder of the cache ensure the measured size exceeds that
        // amount.
        cached.writeBytes(ByteArray(2_000_000))
        val home = home(R.id.tab_me)
        val me = tab(home.get(), MeTabFragment::class.java) as MeTabFragment
        waitFor("the Me header") { me.meTabBinding!!.nickname.text == "Lin Mei" }
        me.meTabBinding!!.settingButton.performClick()
        val setting = follow<Activity>(home.get())
        assertEquals("13800000001", text(setting, R.id.tv_setting_phone_number))
        // walk() yields the root directory first and drop(1) leaves it out; listOfNotNull skips an
        // absent external cache.
        val size = listOfNotNull(setting.cacheDir, setting.externalCacheDir).sumOf { it.walk().drop(1).sumOf(File::length) }
        assertTrue(size > 2_000_000)
        // The expected text is formatted the same way the screen formats it.
        assertEquals(Formatter.formatFileSize(setting, size), text(setting, R.id.tv_cache_size))

        setting.findViewById<View>(R.id.clear_cache).performClick()
        // Clearing removes the images folder itself, not just its files.
        assertFalse(cached.parentFile!!.exists())
        assertEquals(Formatter.formatFileSize(setting, 0), text(setting, R.id.tv_cache_size))

        setting.findViewById<View>(R.id.button_setting_log_out).performClick()
        assertTrue(setting.isFinishing)
        assertFalse(UserConfig.isLogined())
        // The checks follow a resume of the home, as returning from settings would cause.
        home.pause().resume()
        assertTrue(home.get().findViewById<View>(R.id.tab_index).isSelected)
        // After logout the index tab is selected and shown while the Me tab is hidden.
        assertFalse(tab(home.get(), IndexTabFragment::class.java).isHidden)
        assertTrue(me.isHidden)
    }

    @Test
    fun feedbackNeedsTextAndImageThenReachesTheServer() {
        login()
        // The feedback route opens SettingActivity on its feedback page.
        val screen = Robolectric.buildActivity(SettingActivity::class.java, route("zsb://setting/feedback")).setup()
        var feedback: Activity = screen.get()
        // A permission request that comes back empty (cancelled) opens no picker.
        feedback.findViewById<View>(R.id.upload_certificate).performClick()
        // The permission request is recorded as an activity started for result; its request code
        // is reused to answer it.
        val asked = shadowOf(feedback).nextStartedActivityForResult
        // Empty permission and result arrays answer the request as cancelled.
        feedback.onRequestPermissionsResult(asked.requestCode, arrayOf(), intArrayOf())
        assertNull(shadowOf(feedback).nextStartedActivityForResult)
        assertEquals(feedback.getString(R.string.perm_not_granted), ShadowToast.getTextOfLatestToast())
        grantStorageAndCamera()
        assertEquals(listOf("Lin Mei", "13800000001"),
            listOf(text(feedback, R.id.tv_feedback_nickname), text(feedback, R.id.tv_feedback_phone_number)))
        val refused = feedback.getString(R.string.fillin_feedback_upload_certificate)
        // The lambda reads the var feedback each time, so after recreation it taps the new
        // activity's button.
        val submit = { feedback.findViewById<View>(R.id.button_submission_confirm).performClick() }
        submit()
        // Submitting with nothing filled in only shows the refusal toast.
        assertEquals(refused, ShadowToast.getTextOfLatestToast())

        feedback.findViewById<EditText>(R.id.edit_tv_feedback).setText("Search misses words")
        // Recreated (e.g. rotated), the screen keeps the feedback page and what was typed.
        feedback = screen.recreate().get()
        assertEquals("Search misses words", text(feedback, R.id.edit_tv_feedback))
        // The counter shows the typed length: "Search misses words" has 19 characters.
        assertEquals("19", text(feedback, R.id.tv_feedback_text_num))
        // Clears toasts so the next check cannot pass on the earlier refusal.
        ShadowToast.reset()
        submit()
        // Text alone is still refused, because an image is also required.
        assertEquals(refused, ShadowToast.getTextOfLatestToast())

        // Each pick taps the upload area and returns the PICK intent the app started, after
        // checking its action.
        val pick = {
            feedback.findViewById<View>(R.id.upload_certificate).performClick()
            shadowOf(feedback).nextStartedActivityForResult.intent.also { assertEquals(Intent.ACTION_PICK, it.action) }
        }
        // A picked item with no file to read says that the upload failed.
        shadowOf(feedback).receiveResult(pick(), Activity.RESULT_OK, Intent().setData(Uri.parse("content://nowhere/1")))
        assertEquals(feedback.getString(R.string.toast_upload_failed), ShadowToast.getTextOfLatestToast())
        val picture = pickedImage()
        shadowOf(feedback).receiveResult(pick(), Activity.RESULT_OK, Intent().setData(picture))
        // The camera icon is hidden once an image has been uploaded.
        waitFor("the upload") { feedback.findViewById<View>(R.id.icon_feedback_camera).visibility == View.GONE }
        // Uploading an image sends no feedback yet.
        assertTrue(server.feedback().isEmpty())

        feedback.findViewById<View>(R.id.radioButton_advice).performClick()
        submit()
        // The screen finishes itself once the submit succeeds.
        waitFor("the submit") { feedback.isFinishing }
        assertEquals(feedback.getString(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast())
        val sent = server.feedback().single()
        // The advice option is sent as feedback type 2, and contact fields come from the logged-in
        // user.
        assertEquals(listOf(2, "Search misses words", "Lin Mei", "13800000001"),
            listOf(sent["feedbackType"], sent["content"], sent["contactPeople"], sent["contact"]))
        // The stored image URL must serve the picked picture's exact bytes.
        assertArrayEquals(File(picture.path!!).readBytes(), URL(sent["imageUrl"] as String).openStream().use { it.readBytes() })
    }

    @Test
    fun aboutShowsVersionOpensPagesAndFiveQuickTapsSwitchEnvironment() {
        login()
        val about = launch<Activity>(route("zsb://setting/about"))
        assertEquals("版本 1.3.0 (36)", text(about, R.id.tv_version))
        about.findViewById<View>(R.id.service_agreement).performClick()
        // The agreement page opens through the web route with its address URL-encoded as the url
        // parameter.
        assertEquals("zsb://web?url=" + URLEncoder.encode("https://www.app-site.example/license.html", "UTF-8"), shadowOf(about).nextStartedActivity.dataString)
        about.findViewById<View>(R.id.privacy_authority).performClick()
        // The privacy page is followed into WebViewActivity, whose WebView must have loaded its
        // address.
        val page = follow<WebViewActivity>(about)
        assertEquals("https://www.app-site.example/privacy.html", shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)

        // Four taps, a pause, then one more: not five within a second.
        val logo = about.findViewById<ImageView>(R.id.logo_pic)
        // 1100 ms is just over a second, so taps on either side of a pause fall in different
        // windows.
        val pause = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)) }
        // Pausing first keeps earlier taps out of the first window.
        pause()
        repeat(4) { logo.performClick() }
        pause()
        logo.performClick()
        // Four taps, a pause, then one tap open no dialog.
        assertNull(ShadowDialog.getLatestDialog())
        // Four more taps right after the single one make five within a second, which opens the
        // confirm dialog.
        repeat(4) { logo.performClick() }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button).performClick()
        // After confirming, UserConfig reports no test environment, the user is logged out and
        // both open screens finish.
        assertFalse(UserConfig.isTestEnv)
        assertFalse(UserConfig.isLogined())
        assertTrue(about.isFinishing && page.isFinishing)
    }

    @Test
    fun webPageLoadsUrlTakesPageTitleAndGoesBackInItsHistory() {
        val url = "https://www.sample-vendor.example/help.html"
        // The address goes URL-encoded in the url parameter, and the title parameter sets the
        // first toolbar text.
        val page = launch<WebViewActivity>(route("zsb://web?url=" + URLEncoder.encode(url, "UTF-8") + "&title=Help"))
        val web = page.findViewById<WebView>(R.id.webview)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // A secure page runs no plain-HTTP content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
        assertEquals("Help", text(page, R.id.toolbar_title))

        // A received page title replaces the toolbar text.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Help centre")
        assertEquals("Help centre", text(page, R.id.toolbar_title))
        // A title equal to the page's host is ignored, keeping the previous title.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "www.sample-vendor.example")
        assertEquals("Help centre", text(page, R.id.toolbar_title))

        // A non-web link goes to the system.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "mailto:help@sample-vendor.example"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).nextStartedActivity.action)

        // The page opens a second one, as the WebView's history records it.
        listOf(url, "$url#contact").forEach { shadowOf(web).pushEntryToHistory(it) }
        // The first back goes back inside the WebView and leaves the screen open.
        page.onBackPressed()
        assertFalse(page.isFinishing)
        assertEquals(1, shadowOf(web).goBackInvocations)
        // The test expects the second back to find no page behind and finish the screen.
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun messagesOfferNotificationSettingsWhileOffAndSayNoNewMessage() {
        login()
        val notifications = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // With notifications off, the panel offering to turn them on must be visible.
        shadowOf(notifications).setNotificationsEnabled(false)
        val home = home(R.id.tab_message)
        val panel = home.get().findViewById<View>(R.id.open_panel)
        assertEquals(View.VISIBLE, panel.visibility)
        home.get().findViewById<View>(R.id.open_button).performClick()
        val settings = shadowOf(home.get()).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
        // The app's notification settings are opened for this package, named in the standard
        // package extra.
        assertEquals(home.get().packageName, settings.getStringExtra("android.provider.extra.APP_PACKAGE"))

        home.get().findViewById<View>(R.id.message_from_system).performClick()
        // The system messages entry toasts that there is no new message.
        assertEquals(home.get().getString(R.string.no_new_message), ShadowToast.getTextOfLatestToast())

        shadowOf(notifications).setNotificationsEnabled(true)
        // The panel is hidden again once notifications are enabled and the home is resumed.
        home.pause().resume()
        assertEquals(View.GONE, panel.visibility)
    }
}
