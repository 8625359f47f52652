/*
 * Robolectric tests of how videos get into the signed-in user's own article list. They cover a
 * link pasted through the publish menu's identify screen, a refused link, opening and deleting an
 * import, and uploading a picked video. Each test drives the real activities and fragments against
 * the test server, then checks the screen and the server's import list fetched through call, so
 * both sides must agree. PickedVideos is registered under the media store authority so that the
 * picker's result resolves to a temp file on disk. Its path is a static that the upload test sets
 * before registering the provider.
 */
package com.zenrinex.android

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import com.zenrinex.android.activity.TabHomeActivity
import com.zenrinex.android.fragment.MeTabFragment
import com.zenrinex.android.fragment.MyArticlePinterestFragment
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

/** Plays the media store for the video picker: every item's DATA column is the test's file. */
class PickedVideos : ContentProvider() {
    companion object {
        /**
         * Static so the test can set it before Robolectric creates the provider; every query reads
         * its current value.
         */
        var path = ""
    }

    override fun onCreate() = true
    /**
     * Gives one row for any uri, selection or order, its only value being path, so a query
     * projecting the single data column reads back the temp file's path.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
        MatrixCursor(projection).apply { addRow(arrayOf(path)) }
    override fun getType(uri: Uri) = "video/mp4"
    /**
     * Writes have no effect: insert gives no uri, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

class ImportTest : AppTest() {
    /**
     * Status line a card shows while its import is still being transcribed; openOrDeleteAnImport
     * compares the card's status against it.
     */
    private val transcribing = "Transcribing, please check back later"

    /**
     * Takes the tab activity through setup with the home route and returns the controller, so a
     * test can later pause and resume it.
     */
    private fun home(): ActivityController<TabHomeActivity> =
        Robolectric.buildActivity(TabHomeActivity::class.java, route("zsb://home/index")).setup()

    /**
     * The article list sits two levels down, the Me tab inside the tab fragment and the list
     * inside the Me tab, and each is added asynchronously, so each level is waited for before
     * child() takes the first fragment of that type.
     */
    private fun Activity.myArticles(): MyArticlePinterestFragment {
        val tabs = fragment<TabHomeFragment>()
        waitFor { tabs.childFragmentManager.fragments.any { it is MeTabFragment } }
        val me = tabs.child<MeTabFragment>()
        waitFor { me.childFragmentManager.fragments.any { it is MyArticlePinterestFragment } }
        return me.child()
    }

    /**
     * Raw server reply of the import list for token; tests search its JSON text instead of parsing
     * it.
     */
    private fun imports(token: String) = call("api/feed/article/importList", "token=$token")

    @Test
    fun importLinkFromPublishMenu() {
        login()
        val link = "https://video.example/talks/deep-sea_life.mp4"
        // The link is put on the clipboard before the home screen opens; the identify screen's
        // input is checked below to hold it.
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
            .setPrimaryClip(ClipData.newPlainText("link", link))
        val controller = home()
        val home = controller.get()
        // The publish button opens a menu over a shadow view, which must be showing before
        // identify is tapped.
        home.findViewById<View>(R.id.publish_button).performClick()
        assertTrue(home.findViewById<View>(R.id.shadow).isShown)
        home.findViewById<View>(R.id.identify_button).performClick()
        val identify = follow<Activity>(home)
        // Runs 100 ms of posted main-thread work so the input holds the pasted link before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(link, identify.findViewById<EditText>(R.id.link_input).text.toString())
        identify.findViewById<View>(R.id.identify_button).performClick()
        // The identify screen finishes itself once the server accepts the link, and only then is
        // the toast checked.
        waitFor { identify.isFinishing }
        assertEquals("已加入转写任务", ShadowToast.getTextOfLatestToast())

        controller.pause().resume() // back on the home screen, which turns to Me
        // The title is built from the file name with dashes and underscores turned to spaces:
        // deep-sea_life.mp4 becomes deep sea life.
        val list = home.myArticles()
        waitFor { list.titles() == listOf("deep sea life") }
        // On the server, the same account's import list holds the exact url that was sent.
        assertTrue(imports(token("13800000001")).contains("\"url\":\"$link\""))
    }

    @Test
    fun identifyKeepsScreenOnRejectedLink() {
        login()
        // Opened straight from its route, so the clipboard plays no part and the button starts
        // disabled.
        val identify = launch<Activity>(route("zsb://screen/identify"))
        val input = identify.findViewById<EditText>(R.id.link_input)
        val button = identify.findViewById<View>(R.id.identify_button)
        assertFalse(button.isEnabled)
        input.setText("not a link")
        // The tap locks the input while the link is checked; it is enabled again once the refusal
        // arrives, so waiting for that marks the reply.
        button.performClick()
        assertFalse(input.isEnabled)
        waitFor { input.isEnabled }
        assertEquals("please enter a valid link", ShadowToast.getTextOfLatestToast())
        assertFalse(identify.isFinishing)
        assertEquals(listOf("开始识别"), texts(identify.window.decorView, R.id.identify_button_text))
    }

    @Test
    fun openOrDeleteAnImport() {
        // The import is made through the API with a token taken before the app logs in, so the app
        // finds it on its first load.
        val mine = token("13800000001")
        call("api/feed/article/importLink", "token=$mine&url=https://video.example/harbour-walk.mp4")
        login()
        val home = home().get()
        home.findViewById<View>(R.id.tab_me).performClick()
        val list = home.myArticles()
        waitFor { list.titles() == listOf("harbour walk") }
        // A fresh import still shows the transcribing status, and tapping its card only toasts
        // without starting any screen.
        assertEquals(listOf(transcribing), texts(list.recyclerView, R.id.status))
        list.recyclerView.findViewById<View>(R.id.card).performClick()
        assertEquals("正在转写，请稍候", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(home).nextStartedActivity)

        home.findViewById<View>(R.id.tab_me).performClick() // a refresh: the task is done by now
        // Once transcription is done the status line is blank, and the card now opens the article.
        waitFor { texts(list.recyclerView, R.id.status) == listOf("") }
        list.recyclerView.findViewById<View>(R.id.card).performClick()
        val open = shadowOf(home).nextStartedActivity
        // The article id is the first articleId number in the server's import list; the started
        // intent must carry the detail route and that id as a string extra.
        val articleId = Regex("\"articleId\":(\\d+)").find(imports(mine))!!.groupValues[1]
        assertEquals("zsb://detail/article" to articleId, open.data.toString() to open.getStringExtra("extra_article_id"))

        // Deleting goes through the card's more button and a confirm dialog; afterwards both the
        // list and the server's import list lose the entry.
        list.recyclerView.findViewById<View>(R.id.more_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button).performClick()
        waitFor { list.titles().isEmpty() }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertFalse(imports(mine).contains("harbour"))
    }

    @Test
    fun uploadVideoFromPublishMenu() {
        login()
        // 300,000 bytes repeating 0 to 250, so index 251 is 0 again; the round trip below compares
        // real content.
        val video = File.createTempFile("harbour", ".mp4").apply { deleteOnExit() }
        video.writeBytes(ByteArray(300_000) { (it % 251).toByte() })
        PickedVideos.path = video.path
        // Registers the provider under MediaStore.AUTHORITY so the app's lookup of the picked uri
        // is answered from it; path must already be set.
        Robolectric.setupContentProvider(PickedVideos::class.java, MediaStore.AUTHORITY)
        val home = home().get()
        home.findViewById<View>(R.id.publish_button).performClick()
        home.findViewById<View>(R.id.upload_button).performClick()
        val pick = shadowOf(home).nextStartedActivity
        // The upload button starts a pick for videos from the external media store.
        assertEquals(listOf(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*"), listOf(pick.action, pick.data, pick.type))

        // The picker answers with a video of the media store.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
            Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 7)))
        assertEquals("已加入转写任务", ShadowToast.getTextOfLatestToast())
        val list = home.myArticles()
        // Re-reads the status texts on every call, so each wait sees the current cards.
        val status = { texts(list.recyclerView, R.id.status) }
        // First a card must show upload progress as a percentage, then every progress status must
        // be gone.
        waitFor("the upload card") { status().any { it.matches(Regex("上传中 \\d+%")) } }
        waitFor("the upload") { status().none { it.startsWith("上传中") } }
        // The uploaded file's url is the first url in the import list; it must be on the test CDN
        // host and serve the same bytes as the temp file.
        val url = Regex("\"url\":\"([^\"]+)\"").find(imports(token("13800000001")))!!.groupValues[1]
        assertTrue(url.startsWith("http://cdn.dev.example/"))
        assertArrayEquals(video.readBytes(), URL(url).readBytes())
        // The import's title is the last path segment of that url.
        waitFor("the import") { list.titles() == listOf(url.substringAfterLast('/')) }
    }
}
