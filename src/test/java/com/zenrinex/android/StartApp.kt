package com.zenrinex.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The README's start command (`mvn test -Dtest=StartApp`; surefire runs it only when asked): starts
 * the API stand-in, launches the launcher activity and saves each screen it reaches in target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp : AppTest() {
    private val dir = File("target/screens").apply { mkdirs() }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val onboard = launch<Activity>(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName))
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        save("1-privacy", onboard.window.decorView, dialog.window!!.decorView)

        dialog.findViewById<View>(R.id.accept_button).performClick()
        // The system's permission prompt: the user allows what the app asks for.
        shadowOf(onboard).lastRequestedPermission?.let {
            shadowOf(app).grantPermissions(*it.requestedPermissions)
            onboard.onRequestPermissionsResult(it.requestCode, it.requestedPermissions,
                IntArray(it.requestedPermissions.size))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val home = follow<Activity>(onboard)
        val guide = home.findViewById<View>(R.id.guide)
        waitFor("the feed and the first-run guide") { guide.visibility == View.VISIBLE }
        idle()
        save("2-guide", home.window.decorView)
        while (guide.visibility == View.VISIBLE) guide.performClick()
        idle()
        save("3-home", home.window.decorView)
        println("screens saved in ${dir.absolutePath}")
    }

    /** Lets the views lay out and images arrive. */
    private fun idle() {
        repeat(25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Draws the window (and a dialog's window centred over it, with the dim behind it) into a PNG. */
    private fun save(name: String, window: View, dialog: View? = null) {
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        window.draw(canvas)
        if (dialog != null) {
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            canvas.save()
            canvas.translate((window.width - dialog.width) / 2f, (window.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
