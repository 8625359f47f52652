/*
 * Drives the article comment sheet end to end under Robolectric and checks both the views and,
 * through second-client calls, what the server stored. Each test opens article 101 by its route,
 * taps the comment button to show the sheet, then acts on rows of its RecyclerView. The helpers
 * build on one another: openSheet assigns activity and sheet, which every later view lookup reads.
 * row scrolls and idles the main looper before it returns a bound holder, and replyRows and menu
 * work from the rows it returns.
 */
package com.zenrinex.android

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.activity.DetailActivity
import com.zenrinex.android.bean.ArticleBean
import com.zenrinex.android.bean.CommentBean
import com.zenrinex.android.bean.ReplyBean
import com.zenrinex.android.fragment.ArticleCommentFragment
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.PageBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class CommentTest : AppTest() {
    private lateinit var activity: DetailActivity
    private lateinit var sheet: ArticleCommentFragment
    /**
     * This is read on each access, so it reflects the current dialog; it is valid only after
     * openSheet has assigned sheet.
     */
    private val list get() = sheet.dialog!!.findViewById<RecyclerView>(R.id.recycler_view)
    /**
     * With three adapter items this gives 2 comments; a page with only the footer gives 0.
     */
    private val comments get() = list.adapter!!.itemCount - 1 // the last row is the load-more footer

    /** Opens article 101 by its route, then its comment sheet by the comment button, and waits for the first page. */
    private fun openSheet() {
        activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("zsb://detail/article")).putExtra("extra_article_id", "101"))
        waitFor("the article") { activity.findViewById<TextView>(R.id.name).text.isNotEmpty() }
        activity.findViewById<View>(R.id.comment_button).performClick()
        idle()
        // The sheet is found by the fragment tag "dialog", and the cast throws if a different
        // fragment holds that tag.
        sheet = activity.supportFragmentManager.findFragmentByTag("dialog") as ArticleCommentFragment
        // Waiting for comments > 0 means at least one row is bound, so tests can read row(0)
        // straight away.
        waitFor("the comments") { comments > 0 }
    }

    /**
     * Runs every task queued on the main looper, so clicks and adapter updates posted there take
     * effect before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : View> sheetView(id: Int): T = sheet.dialog!!.findViewById(id)
    /**
     * This is the article's own like button, found in the sheet's action bar rather than in a
     * comment row.
     */
    private val articleLike get() = sheetView<View>(R.id.actionbar).findViewById<View>(R.id.like_button)

    /** The row of comment [i], scrolled into view. */
    private fun row(i: Int): View {
        list.scrollToPosition(i)
        idle()
        // Scrolling and idling first let the RecyclerView lay out position i; without that, an
        // off-screen row has no holder and the !! throws.
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Only visible children count, so the size is the number of replies the comment currently
     * shows.
     */
    private fun replyRows(i: Int) = row(i).findViewById<ViewGroup>(R.id.reply_content).let { rows ->
        (0 until rows.childCount).map { rows.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
    }

    private fun publish(content: String) {
        sheetView<EditText>(R.id.input_edit).setText(content)
        sheetView<View>(R.id.publish_button).performClick()
    }

    /** Long-presses [view] and taps the menu entry [menuId]; returns how many entries the menu offered. */
    private fun menu(view: View, menuId: Int): Int {
        view.performLongClick()
        val entries = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.menu_content)
        entries.findViewWithTag<View>(menuId).performClick()
        // The entry count tells the menu for one's own comment (2 entries) apart from the menu for
        // another user's comment (1 entry).
        return entries.childCount
    }

    /**
     * Reified T lets the TypeToken carry the full generic type, so Gson can build ContentModel<T>,
     * and the method returns its data.
     */
    private inline fun <reified T> get(path: String, form: String): T =
        Gson().fromJson<ContentModel<T>>(call(path, form), object : TypeToken<ContentModel<T>>() {}.type).data

    /**
     * A size of 50 returns everything these tests create in one page, so the list can be searched
     * without paging.
     */
    private fun serverComments(token: String) = get<PageBean<CommentBean>>("comment/getList", "token=$token&articleId=101&page=0&size=50").list
    private fun serverReplies(token: String, commentId: Long) = get<PageBean<ReplyBean>>("reply/getList", "token=$token&commentId=$commentId&page=0&size=50").list

    @Test
    fun commentReplyLikeDeleteAndTheCountsReachTheArticle() {
        val token = login().token
        openSheet()
        // The seed gives article 101 two comments.
        assertEquals(2, comments)
        assertTrue(row(0).text(R.id.content_text).startsWith("This is my town too!"))

        sheetView<View>(R.id.input).performClick()
        publish("Busy square today")
        // A published comment goes to the top, so the count moves from 2 to 3 and row 0 is the new
        // comment.
        waitFor("the new comment") { comments == 3 }
        assertTrue(row(0).text(R.id.content_text).startsWith("Busy square today"))
        assertEquals("Lin Mei", row(0).text(R.id.name))
        // single fails unless the text is stored exactly once, which also shows the comment was
        // not sent twice.
        val mine = serverComments(token).single { it.content == "Busy square today" }

        // Row 2 is now seeded comment 201, pushed down by the new one; tapping its text turns the
        // input into a reply to its author, as the hint shows.
        row(2).findViewById<View>(R.id.content_text).performClick()
        assertEquals("回复 Zhou Tao", sheetView<EditText>(R.id.input_edit).hint.toString())
        publish("Same here")
        // The new reply shows above the seeded one, so the comment's reply rows go from 1 to 2.
        waitFor("the reply") { replyRows(2).size == 2 }
        assertTrue(replyRows(2)[0].text(R.id.reply_content_text).startsWith("Same here"))
        assertTrue(serverReplies(token, 201).any { it.content == "Same here" })

        row(1).findViewById<View>(R.id.like_button).performClick() // 202: like
        row(2).findViewById<View>(R.id.like_button).performClick() // 201, liked in the seed: unlike
        articleLike.performClick()
        // The server lists the comments as the new one, 202, then 201: 202 gains a like and 201
        // loses its seeded like, which gives 0, 1, 0.
        waitFor("the likes") { serverComments(token).map { it.likeNum } == listOf(0, 1, 0) }
        // A like count of zero shows as empty text, not "0".
        assertEquals(listOf("1", ""), listOf(row(1).text(R.id.like_count), row(2).text(R.id.like_count)))

        // On one's own comment the menu offers two entries, and the test taps delete.
        assertEquals(2, menu(row(0).findViewById(R.id.content_text), R.id.menu_delete))
        waitFor("the deletion") { comments == 2 }
        assertEquals("已删除", ShadowToast.getTextOfLatestToast())
        assertTrue(serverComments(token).none { it.id == mine.id })

        // Back closes the sheet; the article screen must then show 2 comments and 3 likes, and the
        // server's article must agree, with isLike 1.
        sheet.dialog!!.onBackPressed()
        idle()
        assertEquals("2", activity.findViewById<TextView>(R.id.comment_count).text.toString())
        assertEquals("3", activity.findViewById<TextView>(R.id.like_count).text.toString())
        val article = get<ArticleBean>("api/feed/article/detail", "token=$token&articleId=101")
        assertEquals(listOf(2, 3, 1), listOf(article.commentCount, article.likeCount, article.isLike))
    }

    @Test
    fun emptyRepliesLeaveTheSheetWorking() {
        login()
        openSheet()
        sheetView<View>(R.id.input).performClick()
        publish("Busy square today")
        waitFor("the new comment") { comments == 3 }
        // Inside emptyReplies, each action waits for a sign that its reply was handled: the like
        // button enabled again, a new toast, or the input dialog closed.
        emptyReplies {
            articleLike.performClick()
            waitFor("the like's reply") { articleLike.isEnabled }
            val toasts = ShadowToast.shownToastCount()
            menu(row(0).findViewById(R.id.content_text), R.id.menu_delete)
            waitFor("the deletion's reply") { ShadowToast.shownToastCount() > toasts }
            sheetView<View>(R.id.input).performClick()
            publish("Quiet now")
            waitFor("the comment's reply") { !ShadowDialog.getLatestDialog().isShowing }
        }
        // After those replies the list is unchanged: the deleted comment is still listed and
        // "Quiet now" was not added.
        assertEquals(3, comments)
        assertTrue(row(0).text(R.id.content_text).startsWith("Busy square today"))
    }

    @Test
    fun commentsComePageByPageAndRepliesInPagesOfFive() {
        val token = login().token
        // Eleven more comments make 13 in all; the first page holds 10, and scrolling to its end
        // loads the other 3.
        for (n in 1..11) call("comment/insert", "token=$token&articleId=101&content=c$n&extract=&tStamp=0")
        // Comment 202 gets eleven replies.
        for (n in 1..11) call("reply/insert", "token=$token&commentId=202&content=r$n")
        openSheet()
        assertEquals(10, comments)
        list.smoothScrollToPosition(9)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor("the second page") { comments == 13 }

        // comment 202 comes with its newest reply; each tap on "more" adds the next five
        assertEquals(listOf("This is my town too!", "展开 10 条回复"), listOf(row(11).text(R.id.content_text).substringBefore(" 20"), row(11).text(R.id.more_reply_button)))
        // Comments run newest first, so rows 0 to 10 are the new ones and 202 sits at row 11,
        // showing one reply while the button counts the other 10; substringBefore(" 20") keeps
        // only the text ahead of the first " 20".
        assertEquals(1, replyRows(11).size)
        // The taps take the shown replies from 1 to 5, then 10, then 11, so the last page holds
        // just one.
        for (shown in listOf(5, 10, 11)) {
            row(11).findViewById<View>(R.id.more_reply_button).performClick()
            waitFor("$shown replies") { replyRows(11).size == shown }
        }
        // Replies run newest first, r11 down to r1, and once all of them show, the more button is
        // gone.
        assertEquals((11 downTo 1).map { "r$it" }, replyRows(11).map { it.text(R.id.reply_content_text).substringBefore(" ") })
        assertEquals(View.GONE, row(11).findViewById<View>(R.id.more_reply_button).visibility)
    }

    @Test
    fun aQuotedTimeSeeksTheArticlesPlayer() {
        openSheet()
        val quote = row(0).findViewById<TextView>(R.id.quote_text)
        assertEquals("the square fills before sunrise", quote.text.toString())
        val seekBar = activity.findViewById<SeekBar>(R.id.timeSeekBar)
        assertEquals(0, seekBar.progress)
        quote.performClick()
        idle()
        // Integer division: 175000 / 32010 gives a progress of 5.
        assertEquals(1750 * 100 / 32010, seekBar.progress) // tStamp 1750 of the article's 32010 ms
    }

    @Test
    fun replyToAReplyLikeItAndDeleteIt() {
        val token = login().token
        openSheet()
        // Tapping seeded reply 302 under comment 201 makes the new reply point at it, which
        // atReplyId confirms.
        replyRows(1)[0].findViewById<View>(R.id.reply_content_text).performClick()
        publish("To you")
        waitFor("the reply") { replyRows(1).size == 2 }
        val reply = serverReplies(token, 201).single { it.content == "To you" }
        assertEquals(302L, reply.atReplyId)

        val likeButton = replyRows(1)[0].findViewById<View>(R.id.reply_like_button)
        // Two taps on the same button like and then unlike, and each is confirmed through upCount
        // on the server.
        likeButton.performClick()
        waitFor("the like") { serverReplies(token, 201).single { it.id == reply.id }.upCount == 1 }
        likeButton.performClick()
        waitFor("the unlike") { serverReplies(token, 201).single { it.id == reply.id }.upCount == 0 }

        assertEquals(2, menu(replyRows(1)[0].findViewById(R.id.reply_content_text), R.id.menu_delete))
        waitFor("the deletion") { replyRows(1).size == 1 }
        assertTrue(serverReplies(token, 201).none { it.id == reply.id })
    }

    @Test
    fun othersCommentsOnlyCopyAndABlankCommentIsRefused() {
        val token = login().token
        openSheet()
        // Another user's comment offers one entry, copy, which puts its text on the clipboard.
        assertEquals(1, menu(row(0).findViewById(R.id.content_text), R.id.menu_copy))
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.startsWith("This is my town too!"))

        sheetView<View>(R.id.input).performClick()
        // A whitespace-only comment is refused with a toast, and nothing is added to the list or
        // the server.
        publish("   ")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "please write a comment first" }
        assertEquals(2, comments)
        assertEquals(2, serverComments(token).size)
    }

    @Test
    fun loggedOutTheSheetReadsButWritingAndLikingAskForLogin() {
        openSheet()
        assertEquals(2, comments)
        // When logged out, the input, the article like and a comment like each start the login
        // route instead of acting.
        for (button in listOf(sheetView(R.id.input), articleLike, row(0).findViewById<View>(R.id.like_button))) {
            button.performClick()
            assertEquals("zsb://login", shadowOf(activity).nextStartedActivity.dataString)
        }
        // Tapping a comment while logged out does not open a reply input.
        row(0).findViewById<View>(R.id.content_text).performClick()
        assertEquals(View.GONE, sheetView<View>(R.id.inputbar).visibility)
    }
}
