/*
 * Robolectric tests of the onboarding activity's privacy dialog. Accepting it starts an activity
 * that resolves to TabHomeActivity and finishes onboarding. Denying or cancelling it finishes
 * onboarding, starts nothing and leaves UserConfig.isPrivacyConfirmed false. Once that flag is
 * set, a new onboarding opens no further dialog and goes to TabHomeActivity.
 */
package com.zenrinex.android

import android.Manifest
import android.app.Dialog
import android.view.View
import com.zenrinex.android.activity.OnboardActivity
import com.zenrinex.android.activity.TabHomeActivity
import com.zenrinex.android.config.UserConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class StartTest : AppTest() {
    @Test
    fun acceptingPrivacyLeadsHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val onboard = Robolectric.buildActivity(OnboardActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.accept_button).performClick()
        // idleFor moves the main looper's clock on by a second, so tasks posted with a delay of up
        // to a second run before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = shadowOf(onboard).nextStartedActivity
        // Resolving the intent finds the target whether the intent names the class or only matches
        // it in the manifest.
        assertEquals(TabHomeActivity::class.java.name,
            onboard.packageManager.resolveActivity(next, 0)?.activityInfo?.name)
        assertTrue(onboard.isFinishing)
    }

    @Test
    fun denyOrBackClosesTheAppAndLaterStartsGoHomeWithoutAsking() {
        // Each way of closing runs on a fresh activity; cancel() is what a back press does to a
        // cancelable dialog.
        for (close in listOf<(Dialog) -> Unit>({ it.findViewById<View>(R.id.deny_button).performClick() }, { it.cancel() })) {
            val onboard = Robolectric.buildActivity(OnboardActivity::class.java).setup().get()
            close(ShadowDialog.getLatestDialog())
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertTrue(onboard.isFinishing)
            assertNull(shadowOf(onboard).nextStartedActivity)
            assertFalse(UserConfig.isPrivacyConfirmed)
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        UserConfig.isPrivacyConfirmed = true
        // This is taken before the later launch. If that launch showed a dialog, getLatestDialog
        // would return a different one and assertSame would fail.
        val asked = ShadowDialog.getLatestDialog()
        val later = Robolectric.buildActivity(OnboardActivity::class.java).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertSame(asked, ShadowDialog.getLatestDialog())
        val next = shadowOf(later).nextStartedActivity
        assertEquals(TabHomeActivity::class.java.name, later.packageManager.resolveActivity(next, 0)?.activityInfo?.name)
    }
}
