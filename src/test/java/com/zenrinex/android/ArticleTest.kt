package com.zenrinex.android

import android.graphics.SurfaceTexture
import android.os.Looper
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenrinex.android.activity.DetailActivity
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.ArticleBlockBean
import com.zenrinex.android.media.JZMediaExo
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.SizeUtil
import com.zenrinex.android.view.MyJzvdStd
import com.zenrinex.android.view.WordClickableSpan
import cn.jzvd.Jzvd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class ArticleTest : AppTest() {
    private lateinit var screen: DetailActivity
    private val player get() = screen.findViewById<MyJzvdStd>(R.id.video_player)
    private val list get() = screen.findViewById<RecyclerView>(R.id.recycler_view)
    private val blocks get() = list.adapter as GlobalListAdapter<*>

    /** Where the player is. */
    private val position get() = player.mediaInterface.currentPosition

    /** How fast the ExoPlayer inside the app's JZMediaExo plays. */
    private val speed
        get() = (JZMediaExo::class.java.getDeclaredField("exoPlayer").apply { isAccessible = true }
            .get(player.mediaInterface) as ExoPlayer).playbackParameters.speed

    /** As DetailActivity.onDestroy does, so no player outlives its test. */
    @After
    fun release() = Jzvd.releaseAllVideos()

    private fun <T : View> view(id: Int): T = screen.findViewById(id)

    /** Opens the article by the route Nav.toArticle makes, and waits for [rows] list rows (header and footer too). */
    private fun open(id: Long, rows: Int, moment: Long = 0, block: Long = 0) {
        val app = RuntimeEnvironment.getApplication()
        if (block == 0L) Nav.toArticle(app, id) else Nav.toArticle(app, id, moment, block)
        screen = launch(shadowOf(app).nextStartedActivity)
        waitFor("the blocks") { list.isShown && blocks.itemCount == rows }
        idle()
    }

    /**
     * Plays the device's part: the screen hands the player its surface (JZMediaExo then prepares
     * ExoPlayer) and the media reports ready. The test clock stands still, so ExoPlayer stays where
     * the app puts it.
     */
    private fun play() {
        player.textureView.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 16, 9)
        player.onPrepared()
        assertEquals(Jzvd.STATE_PLAYING, player.state)
    }

    /** The list row of a block, scrolled into view. */
    private fun row(blockId: Long): View {
        val at = (0 until blocks.dataCount).first { block(it).id == blockId } + 1
        list.scrollToPosition(at)
        idle()
        return list.findViewHolderForAdapterPosition(at)!!.itemView
    }

    private fun block(at: Int) = blocks.getDataItem(at).content as ArticleBlockBean

    private fun idle() {
        list.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The highlighted word of a paragraph row. */
    private fun highlighted(row: View): String {
        val text = row.findViewById<TextView>(R.id.text)
        val span = text.getTag(R.id.tag_span)
        val s = text.text as Spanned
        return s.subSequence(s.getSpanStart(span).coerceAtLeast(0), s.getSpanEnd(span).coerceAtLeast(0)).toString()
    }

    /** The article as the stand-in now gives it to [token]'s user. */
    private fun detail(id: Long, token: String): JsonObject =
        JsonParser.parseString(call("api/feed/article/detail", "articleId=$id&token=$token")).asJsonObject["data"].asJsonObject

    private fun menu(item: Int) {
        view<View>(R.id.more_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.menu_content).findViewWithTag<View>(item).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button).performClick()
    }

    @Test
    fun openArticle() {
        open(103, rows = 18)
        list.scrollToPosition(0)
        idle()
        val header = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Why the Sky Is Blue", header.findViewById<TextView>(R.id.title).text)
        assertEquals("2024-05-20 14:05", header.findViewById<TextView>(R.id.date).text)
        assertEquals("00:32", header.findViewById<TextView>(R.id.duration).text)
        assertEquals("Zhou Tao", view<TextView>(R.id.name).text)
        assertEquals("1", view<TextView>(R.id.comment_count).text)
        assertEquals("1", view<TextView>(R.id.like_count).text)
        // both pages: the 16th block comes from the second
        assertEquals("Until next week.", row(1035).findViewById<TextView>(R.id.text).text.toString())
        // a speaker is named where the voice changes
        val host = row(1016)
        assertTrue(host.findViewById<View>(R.id.speaker_line).isShown)
        assertEquals("Zhou Tao", host.findViewById<TextView>(R.id.speaker_name).text)
        assertEquals("Physicist", row(1018).findViewById<TextView>(R.id.speaker_desc).text)
        assertFalse(row(1020).findViewById<View>(R.id.speaker_line).isShown)
        // the catalogue lists the headings
        view<View>(R.id.outline_button).performClick()
        idle()
        val catalogue = view<RecyclerView>(R.id.catalogue_list)
        assertEquals(listOf("Why the Sky Is Blue", "Scattering", "Sunsets", "Questions from listeners"),
            (0 until catalogue.adapter!!.itemCount).map {
                catalogue.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.text).text.toString()
            })
        assertEquals("《Why the Sky Is Blue》目录", view<TextView>(R.id.catalogue_title).text)
        view<View>(R.id.search_button).performClick()
        assertEquals("zsb://search", shadowOf(screen).nextStartedActivity.dataString)
        // the player has the article's media and starts preparing it
        assertEquals("http://cdn.dev.example/seed/talk.wav", player.jzDataSource.currentUrl)
        assertEquals(Jzvd.STATE_PREPARING, player.state)
        // once it plays, the transcript and the time follow the player
        play()
        player.mediaInterface.seekTo(5430)
        val paragraph = row(1018)
        waitFor("the play timer") { highlighted(paragraph) == "the molecules of the air, " }
        assertEquals("00:05/00:32", player.timeView!!.text)
    }

    @Test
    fun openAtMoment() {
        // moment 405 of the seed: block 1020 at 12390 ms; the list loads from that block on
        open(103, rows = 18, moment = 12390, block = 1020)
        // the blocks before it were fetched and put in front
        assertEquals(listOf<Long>(1015, 1016, 1017, 1018, 1019, 1020), (0..5).map { block(it).id })
        // and the list stays on the block, just under the player
        assertEquals(player.height, list.findViewHolderForAdapterPosition(6)!!.itemView.top)
        play()
        assertEquals(12390, position)
    }

    @Test
    fun tapWordSeeks() {
        open(101, rows = 12)
        play()
        val paragraph = row(1004)
        val text = paragraph.findViewById<TextView>(R.id.text)
        (text.text as Spanned).getSpans(0, text.length(), WordClickableSpan::class.java)
            .first { it.word.word == "for thirty years. " }.onClick(text)
        assertEquals(11540, position)
        assertEquals("for thirty years. ", highlighted(paragraph))
        assertEquals("00:11/00:32", player.timeView!!.text)
    }

    @Test
    fun catalogueJump() {
        open(103, rows = 18)
        play()
        view<View>(R.id.outline_button).performClick()
        idle()
        val heading = view<RecyclerView>(R.id.catalogue_list).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Scattering", heading.findViewById<TextView>(R.id.text).text)
        heading.performClick()
        assertFalse(view<View>(R.id.catalogue_panel).isShown)
        // plays from the paragraph under the heading
        assertEquals(3770, position)
        idle()
        // and the heading's row (block 1017) sits just under the player
        assertEquals(player.height, list.findViewHolderForAdapterPosition(3)!!.itemView.top)
    }

    private fun touch(v: View, action: Int, x: Float) =
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0))

    private fun icon(id: Int) = shadowOf(view<ImageView>(id).drawable).createdFromResId

    @Test
    fun changeSpeed() {
        open(101, rows = 12)
        view<View>(R.id.speed_button).performClick()
        idle()
        val track = view<View>(R.id.speed_track)
        val slider = view<View>(R.id.speed_slider)
        val w = track.width
        val margin = { (slider.layoutParams as FrameLayout.LayoutParams).leftMargin }
        // a tap in the track's sixth eighth picks 2x
        touch(track, MotionEvent.ACTION_DOWN, w * 5 / 8 + 1f)
        touch(track, MotionEvent.ACTION_UP, w * 5 / 8 + 1f)
        assertEquals(w * 5 / 7 - slider.width / 2, margin())
        assertEquals(R.mipmap.ic_detail_article_speed_2_0, icon(R.id.speed_button_image))
        assertEquals(R.mipmap.ic_detail_article_speed_2_0, icon(R.id.speed_slider_image))
        // before playback the player keeps its speed; it takes the chosen one when it plays
        player.textureView.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 16, 9)
        assertEquals(1f, speed)
        player.onPrepared()
        assertEquals(2f, speed)
        // dragging the slider into the second eighth picks 1x while it plays
        val by = w * 3 / 16 - slider.width / 2 - margin()
        touch(slider, MotionEvent.ACTION_DOWN, 200f)
        touch(slider, MotionEvent.ACTION_MOVE, 200f + by)
        assertEquals(R.mipmap.ic_detail_article_speed_1_0, icon(R.id.speed_slider_image))
        touch(slider, MotionEvent.ACTION_UP, 200f + by)
        assertEquals(w / 7 - slider.width / 2, margin())
        assertEquals(1f, speed)
    }

    @Test
    fun floatAndDock() {
        open(101, rows = 12)
        val width = screen.resources.displayMetrics.widthPixels
        val animate = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) }
        val bar = { view<View>(R.id.timeSeekBar).layoutParams as FrameLayout.LayoutParams }
        val docked = bar().width
        assertEquals(width * 1080 / 1920, bar().topMargin)
        player.floatButton!!.performClick()
        animate()
        assertTrue(player.isFloat)
        assertEquals(width / 2, player.layoutParams.width)
        assertEquals(width * 1080 / 1920 / 2, player.layoutParams.height)
        // the seek bar runs down the whole text area, from the list's top to the bottom bar
        val top = IntArray(2).also { view<View>(R.id.loading_progress).getLocationOnScreen(it) }[1]
        val bottom = IntArray(2).also { view<View>(R.id.bottombar).getLocationOnScreen(it) }[1]
        assertEquals(bottom - top - SizeUtil.convertDpToPixel(screen, 16), bar().width)
        assertEquals(0, bar().topMargin)
        // docked, it had fitted between the player and the bottom bar
        assertTrue(width * 1080 / 1920 + docked <= bottom - top)
        // dragged past the right edge, it stays inside the list
        touch(player.textureViewContainer, MotionEvent.ACTION_DOWN, 0f)
        touch(player.textureViewContainer, MotionEvent.ACTION_MOVE, width.toFloat())
        assertEquals(width / 2f, player.x)
        // the fixed button docks it
        player.fixedButton!!.performClick()
        animate()
        assertFalse(player.isFloat)
        assertEquals(width, player.layoutParams.width)
        assertEquals(0f, player.x)
        assertEquals(docked, bar().width)
        assertEquals(width * 1080 / 1920, bar().topMargin)
        // floated again, it docks when the list is scrolled back to the top
        player.floatButton!!.performClick()
        animate()
        assertTrue(player.isFloat)
        list.scrollToPosition(0)
        animate()
        assertFalse(player.isFloat)
        assertEquals(width, player.layoutParams.width)
    }

    @Test
    fun likeAndUnlike() {
        open(103, rows = 18)
        val like = view<View>(R.id.like_button)
        // a guest is sent to log in
        like.performClick()
        assertEquals("zsb://login", shadowOf(screen).nextStartedActivity.dataString)
        val token = login().token
        like.performClick()
        assertTrue(like.isSelected)
        assertEquals("2", view<TextView>(R.id.like_count).text)
        waitFor { like.isEnabled }
        assertEquals(1 to 2, detail(103, token).let { it["isLike"].asInt to it["likeCount"].asInt })
        like.performClick()
        assertFalse(like.isSelected)
        assertEquals("1", view<TextView>(R.id.like_count).text)
        waitFor { like.isEnabled }
        assertEquals(0 to 1, detail(103, token).let { it["isLike"].asInt to it["likeCount"].asInt })
    }

    @Test
    fun followAndUnfollow() {
        // user 3 does not follow Zhou Tao, the author of 103
        val token = login("13800000003").token
        open(103, rows = 18)
        val follow = view<View>(R.id.follow_button)
        assertTrue(follow.isShown)
        follow.performClick()
        assertFalse(follow.isShown)
        waitFor("the follow") { detail(103, token)["isFollow"].asInt == 1 }
        // now the menu offers to cancel it, after a confirm
        menu(R.id.menu_cancel_follow)
        assertTrue(follow.isShown)
        waitFor("the unfollow") { detail(103, token)["isFollow"].asInt == 0 }
    }

    @Test
    fun report() {
        login()
        open(101, rows = 12)
        // one's own article offers no follow
        assertFalse(view<View>(R.id.follow_button).isShown)
        menu(R.id.menu_report_content)
        waitFor { ShadowToast.getTextOfLatestToast() == "举报成功" }
        assertEquals(listOf(1L to 101L), server.reports().map { (it["userId"] as Long) to (it["subject"] as Long) })
    }
}
