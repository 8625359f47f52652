package com.zenrinex.android

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import com.google.gson.JsonParser
import com.zenrinex.android.activity.SearchActivity
import com.zenrinex.android.fragment.SearchFragment
import com.zenrinex.android.search.SearchHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class SearchTest : AppTest() {
    private lateinit var activity: SearchActivity
    private lateinit var fragment: SearchFragment

    /** Opens zsb://search and waits for the hot words and the first (empty) load the list starts on its own. */
    private fun open() {
        activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("zsb://search")))
        fragment = activity.supportFragmentManager.findFragmentByTag(SearchFragment::class.java.name) as SearchFragment
        waitFor("hot words and the first load") {
            // The first load has finished once the status panel is visible.
            fragment.searchBinding!!.searchHot.childCount > 0 && fragment.listStatusPanel.visibility == View.VISIBLE
        }
    }

    /**
     * Advances the main looper by 300 ms, so delayed list work runs.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /**
     * Every child must be a TextView; texts come back in display order, which the tests compare
     * against.
     */
    private fun words(group: android.view.ViewGroup) = group.children.map { (it as TextView).text.toString() }.toList()

    /**
     * Only rows with the card id count, so the count header is skipped and cards()[1] is the
     * second hit, matching index 1 of the server's list.
     */
    private fun cards() = fragment.recyclerView.children.filter { it.id == R.id.card }.toList()

    @Test
    fun searchShowsCountAndHighlightsAndOpensTheArticleAtTheBlock() {
        open()
        val b = fragment.searchBinding!!
        assertEquals(listOf("market", "coral", "blue sky", "公交"), words(b.searchHot))

        b.searchInput.setText("reef")
        // The search action starts the search, like the keyboard's search key.
        b.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("results") { b.resultPanel.visibility == View.VISIBLE }
        // After the result panel appears, the list still needs time to bind its rows.
        settle()
        val reply = JsonParser.parseString(call("anon/feed/article/search", "query=reef")).asJsonObject["data"].asJsonObject
        val count = fragment.recyclerView.findViewById<TextView>(R.id.result_count).text.toString()
        // The count is the format string applied to the server's total as a Long.
        assertEquals(activity.getString(R.string.search_count_format, reply["total"].asLong), count)
        val description = cards()[1].findViewById<TextView>(R.id.description).text as Spanned
        // Collects the text under each background span; exactly one "reef" means only the query
        // word is marked.
        val marked = description.getSpans(0, description.length, BackgroundColorSpan::class.java)
            .map { description.substring(description.getSpanStart(it), description.getSpanEnd(it)) }
        assertEquals(listOf("reef"), marked)

        cards()[1].performClick()
        val opened = shadowOf(activity).nextStartedActivity
        val hit = reply["list"].asJsonArray[1].asJsonObject
        assertEquals("zsb://detail/article", opened.dataString)
        // The article id is passed as a String extra, while block id and start time are Long
        // extras taken from the same hit.
        assertEquals("104", opened.getStringExtra("extra_article_id"))
        assertEquals(hit["blockId"].asLong, opened.getLongExtra("extra_block_id", 0))
        assertEquals(hit["startTime"].asLong, opened.getLongExtra("extra_moment", -1))

        // A hot word searches at once and goes to the front of the history.
        b.searchHot.getChildAt(1).performClick()
        assertEquals("coral", b.searchInput.text.toString())
        // Waits until the count shows a single hit, which relies on the format putting spaces
        // around the number.
        waitFor("coral results") { fragment.recyclerView.findViewById<TextView>(R.id.result_count).text.contains(" 1 ") }
        // History lists the newest word first.
        assertEquals(listOf("coral", "reef"), SearchHistory.getHistoryWords())

        // Nothing found: the hot words and history come back with the empty text.
        b.searchInput.setText("volcano")
        b.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("empty result") { b.resultPanel.visibility == View.GONE }
        settle()
        assertEquals(View.VISIBLE, b.emptyPanel.visibility)
        assertEquals(activity.getString(R.string.search_empty_background_text),
            fragment.listStatusPanel.findViewById<TextView>(R.id.list_status).text.toString())

        // Leaving within the list's short delay after an empty result.
        b.searchHot.getChildAt(1).performClick()
        waitFor("coral results") { b.resultPanel.visibility == View.VISIBLE }
        b.searchInput.setText("volcano")
        b.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("empty result") { b.resultPanel.visibility == View.GONE }
        // Removes the fragment at once, then settle runs the list's pending delayed work after it
        // is gone; the test passes only if nothing throws.
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        settle()
    }

    @Test
    fun recreatedScreenKeepsTheSearchWord() {
        // setup drives the activity through create, start and resume.
        val screen = Robolectric.buildActivity(SearchActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("zsb://search"))).setup()
        screen.get().findViewById<EditText>(R.id.search_input).setText("reef")
        // recreate destroys and rebuilds the activity, and the typed word must be restored into
        // the new input.
        assertEquals("reef", screen.recreate().get().findViewById<EditText>(R.id.search_input).text.toString())
    }

    @Test
    fun historyKeepsTenNewestFirstAndClearsOnlyAfterConfirm() {
        (1..11).forEach { SearchHistory.addHistoryWord("w$it") }
        SearchHistory.addHistoryWord("w5")
        SearchHistory.addHistoryWord("")
        open()
        val b = fragment.searchBinding!!
        assertEquals(listOf("w5", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2"), words(b.searchHistory))

        b.deleteButton.performClick()
        // Cancelling the confirm dialog must leave all ten words.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_button).performClick()
        assertEquals(10, b.searchHistory.childCount)

        b.deleteButton.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button).performClick()
        assertEquals(0, b.searchHistory.childCount)
        // With no words left the whole history panel is hidden.
        assertEquals(View.GONE, b.searchHistoryPanel.visibility)
        assertTrue(SearchHistory.getHistoryWords().isEmpty())
    }
}
