package com.zenrinex.android

import android.Manifest
import com.zenrinex.android.activity.OnboardActivity
import com.zenrinex.android.activity.TabHomeActivity
import org.junit.Assert.assertEquals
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
        dialog.findViewById<android.view.View>(R.id.accept_button).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = shadowOf(onboard).nextStartedActivity
        assertEquals(TabHomeActivity::class.java.name,
            onboard.packageManager.resolveActivity(next, 0)?.activityInfo?.name)
        assertTrue(onboard.isFinishing)
    }
}
