/*
 * Drives profile editing end to end: the test opens the Me tab of the home screen, follows its
 * edit button into EditProfileActivity, then changes text fields through edit dialogs and choices
 * through wheel dialogs. Each change is checked in three places: the edit screen, the user record
 * fetched from the server with call, and the Me header or UserConfig. The avatar test feeds
 * picker, camera and crop results back with receiveResult, writing files where the app's intents
 * point. GalleryProvider and pickedImage serve a real PNG through a content URI whose DATA column
 * names a temp file. The lateinit fields me and edit are set only by openFromMe, so every test
 * calls it after login before reading them.
 */
package com.zenrinex.android

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.view.children
import com.contrarywind.view.WheelView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenrinex.android.activity.EditProfileActivity
import com.zenrinex.android.activity.TabHomeActivity
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.fragment.MeTabFragment
import com.zenrinex.android.fragment.TabHomeFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.time.Duration

/** Plays the gallery: content://gallery/<path> is a picked image whose DATA column is that path. */
class GalleryProvider : ContentProvider() {
    /**
     * Returning true reports the provider ready; it keeps no state, so every answer is built from
     * the URI alone.
     */
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(uri.path)) }
    /**
     * Every URI is reported as PNG, which matches the resource pickedImage copies.
     */
    override fun getType(uri: Uri) = "image/png"
    /**
     * Writes change nothing: insert returns null, and delete and update below report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

/** A picture in the gallery the test plays, as the URI the picker returns. */
fun pickedImage(): Uri {
    // FileProvider keeps its roots statically from the first test, but each test has its own storage.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    // Registers GalleryProvider under the authority "gallery" on each call, so the URI returned
    // below resolves to it.
    Robolectric.setupContentProvider(GalleryProvider::class.java, "gallery")
    // The temp file's absolute path becomes the URI path, and query hands that same path back as
    // DATA.
    val file = File.createTempFile("picked", ".png")
    // Copies /cover.png from the test classpath; the !! fails the test at once if the resource is
    // absent.
    file.writeBytes(ProfileTest::class.java.getResourceAsStream("/cover.png")!!.readAllBytes())
    return Uri.parse("content://gallery" + file.path)
}

/**
 * Grants the runtime permissions through the application's shadow, so the app's permission checks
 * pass without a request round trip.
 */
fun grantStorageAndCamera() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

class ProfileTest : AppTest() {
    // The Me tab fragment, kept so tests can check its header after edits.
    private lateinit var me: MeTabFragment
    // The edit screen that text() and the tests read views from.
    private lateinit var edit: EditProfileActivity

    /** The Me tab, then Edit profile from its button, both loaded. */
    private fun openFromMe() {
        val home = launch<TabHomeActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("zsb://home/index")))
        home.findViewById<View>(R.id.tab_me).performClick()
        // Runs the pending tab switch so the Me fragment exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The Me tab is a child fragment of TabHomeFragment, both tagged with their class names,
        // so lookup takes two steps; the !! and the cast fail the test if either is missing.
        val tabs = home.supportFragmentManager.findFragmentByTag(TabHomeFragment::class.java.name)!!
        me = tabs.childFragmentManager.findFragmentByTag(MeTabFragment::class.java.name) as MeTabFragment
        waitFor("the Me header") { me.meTabBinding!!.nickname.text == "Lin Mei" }
        me.meTabBinding!!.editProfileButton.performClick()
        // follow takes the activity that the tap on the edit button started from home.
        edit = follow(home)
        waitFor("the profile") { text(R.id.tv_profile_nickname) == "Lin Mei" }
    }

    // Converts to String so comparisons with String values succeed, as CharSequence and String are
    // not equal otherwise.
    private fun text(id: Int) = edit.findViewById<TextView>(id).text.toString()

    // Fetches user 1 from the server and returns its "data" object; tests read nickname, sex, age
    // and imageUrl from it to confirm what was saved.
    private fun user(): JsonObject = JsonParser.parseString(call("anon/user/get", "userId=1")).asJsonObject["data"].asJsonObject

    /** The file behind a URI of the app's FileProvider ("upload" is external SampleApp/upload/). */
    private fun shared(uri: Uri) = File(Environment.getExternalStorageDirectory(), "SampleApp/upload/" + uri.lastPathSegment)

    // Advances the main looper's clock by 500 ms, running posted and delayed work due in that
    // span.
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Scrolls the wheel of the open WheelListDialog down by [items] rows, slowly, and confirms. */
    private fun pickOnWheel(items: Int) {
        // Acts on the most recent dialog, so the caller must first tap the row that opens it.
        val dialog = ShadowDialog.getLatestDialog()
        val wheel = dialog.findViewById<WheelView>(R.id.wheel_dialog_content)
        // Settles first so the wheel is laid out and its height is not zero.
        settle()
        // A quarter of the wheel's height counts as one row; for a 400 px wheel a row is 100 px,
        // so items = 4 drags from y = 200 to y = -200.
        val row = wheel.height / 4f
        // All three events share one down time, and their event times span two seconds so the
        // wheel sees a slow drag.
        val t = SystemClock.uptimeMillis()
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 200f, 0))
        // Moving the finger up by whole rows scrolls to later items; items = 0 leaves it in place,
        // keeping the wheel's starting item.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10f, 200f - items * row, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10f, 200f - items * row, 0))
        // Lets the wheel settle on a row before the choice is confirmed.
        settle()
        dialog.findViewById<View>(R.id.button_list_positive).performClick()
    }

    @Test
    fun textFieldsAndWheelsReachTheServerAndTheMeTab() {
        login()
        openFromMe()
        // Each entry holds the row to tap, the label showing the value, the server field, the new
        // value and the length limit; the list's mixed types are why the casts below are needed.
        for ((row, label, key, value, max) in listOf(
            listOf(R.id.nickname, R.id.tv_profile_nickname, "nickname", "Mei L.", 16),
            listOf(R.id.brief, R.id.tv_profile_introduction, "brief", "Markets and more", 30),
            listOf(R.id.school, R.id.tv_profile_school, "school", "Night School", 16))) {
            edit.findViewById<View>(row as Int).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            val input = dialog.findViewById<EditText>(R.id.tv_edit_dialog)
            // Forty characters exceed every limit, and the test expects the counter to show
            // exactly the limit, not the typed length.
            input.setText("x".repeat(40))
            assertEquals("$max", dialog.findViewById<TextView>(R.id.tv_instant_word_num).text.toString())
            input.setText(value as String)
            // DONE submits the dialog, as the keyboard's done key would.
            input.onEditorAction(EditorInfo.IME_ACTION_DONE)
            waitFor(key as String) { text(label as Int) == value }
            // The server field named by key must hold the same value the label now shows.
            assertEquals(value, user()[key].asString)
        }
        // The Me header shows the new brief only once the edit has reached it.
        waitFor("the Me header") { me.meTabBinding!!.description.text == "Markets and more" }
        assertEquals("Mei L.", me.meTabBinding!!.nickname.text.toString())
        // UserConfig keeps the stored user name, and the new nickname must reach it too.
        assertEquals("Mei L.", UserConfig.userName)

        // Gender confirmed where the wheel starts (0, male); age scrolled four rows down (36-40).
        edit.findViewById<View>(R.id.sex).performClick()
        pickOnWheel(0)
        waitFor("gender") { text(R.id.tv_profile_gender) == edit.getString(R.string.male) }
        edit.findViewById<View>(R.id.age).performClick()
        pickOnWheel(4)
        waitFor("age") { text(R.id.tv_profile_age) == edit.getString(R.string.age_4) }
        // The server stores each wheel choice as its row index.
        assertEquals(0, user()["sex"].asInt)
        assertEquals(4, user()["age"].asInt)
    }

    @Test
    fun editsAfterTheSessionEndedOpenLoginAndSendNothing() {
        login()
        openFromMe()
        // Clearing the stored profile while the edit screen stays open plays a session that ended
        // mid-edit.
        UserConfig.clearUserProfile()
        edit.findViewById<View>(R.id.nickname).performClick()
        val input = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.tv_edit_dialog)
        input.setText("Someone")
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Submitting starts the login route instead of saving.
        assertEquals("zsb://login", shadowOf(edit).nextStartedActivity.dataString)
        // Lets any delayed work run, so the checks below see the final state: neither the label
        // nor the server record changed.
        settle()
        assertEquals("Lin Mei", text(R.id.tv_profile_nickname))
        assertEquals("Lin Mei", user()["nickname"].asString)
    }

    @Test
    fun avatarFromGalleryOrCameraIsCroppedUploadedAndSaved() {
        login()
        // Both the picker and the camera flows need these grants.
        grantStorageAndCamera()
        val camera = ComponentName("camera.app", "camera.app.Camera")
        // Registers a camera activity with a default-category IMAGE_CAPTURE filter, so a capture
        // intent resolves to it.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(camera)
            addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        openFromMe()
        val picture = pickedImage()
        // Holds the current image URL; each pass waits for the portrait to differ from it, so
        // every upload must produce a new URL.
        var last = user()["imageUrl"].asString
        // The same flow runs twice, with gallery first and camera second.
        for (source in listOf(R.id.menu_gallery, R.id.menu_camera)) {
            edit.findViewById<View>(R.id.profile_avatar_change).performClick()
            val menu = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.menu_content)
            // Menu entries are told apart by tags equal to the source ids.
            menu.children.first { it.tag == source }.performClick()
            val asked = shadowOf(edit).nextStartedActivityForResult.intent
            if (source == R.id.menu_gallery) {
                assertEquals(Intent.ACTION_PICK, asked.action)
                // The gallery answers with the picked URI as the result data.
                shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, Intent().setData(picture))
            } else {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.action)
                // The app names the photo's destination in EXTRA_OUTPUT; writing the picture to
                // the matching file in the shared upload folder plays the camera saving it, so the
                // result carries no data.
                shared(asked.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!).writeBytes(File(picture.path!!).readBytes())
                shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, null)
            }
            // The crop app gets the picture and writes its square result where the app asked.
            val crop = shadowOf(edit).nextStartedActivityForResult.intent
            assertEquals("com.android.camera.action.CROP", crop.action)
            // For both sources the crop app is given the picture's exact bytes in the shared
            // folder, so a gallery pick is copied there as well.
            assertArrayEquals(File(picture.path!!).readBytes(), shared(crop.data!!).readBytes())
            // Different bytes per source mean the second upload cannot match the first.
            val cropped = "cropped by $source".toByteArray()
            // The "output" extra names a file path, and the test writes the cropped result there
            // as the crop app would.
            File(crop.getParcelableExtra<Uri>("output")!!.path!!).writeBytes(cropped)
            shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, Intent())

            waitFor("the upload") { UserConfig.userPortrait != last }
            last = UserConfig.userPortrait
            assertEquals(last, user()["imageUrl"].asString)
            // Downloads the new URL and expects the cropped bytes, so the upload sends the crop
            // output, not the original picture.
            assertArrayEquals(cropped, URL(last).openStream().use { it.readBytes() })
        }
    }
}
