/*
 * Drives the home screen under Robolectric and checks it against the server: the tab bar and its
 * login gate, the publish overlay, leaving by pressing back twice, the first-run guide, the
 * recommended feed's refresh and paging, and a classification list. Fragments are reached by
 * walking every fragment manager, nested ones included, and picking one by type. A list's moment
 * ids are read straight from its adapter. Expected feed contents are fetched from the server as a
 * second client in the same page sizes, so assertions compare whole id lists in order.
 */
package com.zenrinex.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.activity.DetailActivity
import com.zenrinex.android.activity.LoginActivity
import com.zenrinex.android.activity.TabHomeActivity
import com.zenrinex.android.bean.HomeMomentBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.fragment.ClassificationPinterestFragment
import com.zenrinex.android.fragment.IndexTabFragment
import com.zenrinex.android.fragment.MeTabFragment
import com.zenrinex.android.fragment.RecommendMomentPinterestFragment
import com.zenrinex.android.fragment.SubscribeListFragment
import com.zenrinex.base.fragment.BaseListFragment
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.model.PageBean
import com.zenrinex.base.view.recycler.HeaderFooterAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Every fragment of the activity, nested ones included. */
fun Activity.fragments(): List<Fragment> {
    // Each fragment comes before its children, so results keep the order in which the managers
    // list them.
    fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    // The cast throws for an activity that is not a FragmentActivity.
    return all((this as FragmentActivity).supportFragmentManager)
}

/**
 * Returns the first match, and throws NoSuchElementException when no fragment of type T is
 * attached.
 */
inline fun <reified T : Fragment> Activity.fragment(): T = fragments().filterIsInstance<T>().first()

/** The view showing [text] under this one, or null. */
fun View.withText(text: String): View? = when {
    // The text must match exactly, and visibility is not checked, so a hidden view can match.
    this is TextView && this.text.toString() == text -> this
    // Children are searched in order, so the first hit in depth-first order wins.
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}

/** The moment ids a list shows, in order. */
@Suppress("UNCHECKED_CAST")
fun BaseListFragment<*>.ids(): List<Long> =
    (recyclerView.adapter as HeaderFooterAdapter<Model<HomeMomentBean>>).data.map { it.content.moment.id }

/** Turns the device's network on or off, as NetworkUtil sees it. */
fun network(connected: Boolean) {
    val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Null active network info reads as offline; otherwise a connected Wi-Fi network is reported.
    shadowOf(cm).setActiveNetworkInfo(if (!connected) null else ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
}

/** A finger pulling the list down from its top and letting go. */
fun pull(list: BaseListFragment<*>) {
    val view = list.requireView().findViewById<View>(R.id.xrefresh_view)
    val t = SystemClock.uptimeMillis()
    // Every event shares the down time t, and the finger starts at y 20.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 20f, 0))
    // Seven moves reach y 120 through 720, each 100 ms after the last, which makes a 700-pixel
    // drag downward.
    for (y in 100..700 step 100) view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50f, 20f + y, 0))
    // The finger lifts at 800 ms at the last y, ending the pull.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 50f, 720f, 0))
}

class HomeTest : AppTest() {
    private fun home(): TabHomeActivity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("zsb://home/index")))

    /** The moments the stand-in serves on [path] (as a second client). */
    private fun moments(path: String, form: String): List<HomeMomentBean> =
        Gson().fromJson<ContentModel<PageBean<HomeMomentBean>>>(call(path, form),
            object : TypeToken<ContentModel<PageBean<HomeMomentBean>>>() {}.type).data.list

    /**
     * Fetches pages of ten without a token.
     */
    private fun recommended(page: Int) = moments("anon/feed/article/recommendMomentList", "page=$page&size=10")

    @Test
    fun tabsLoginGatePublishMenuAndBackTwice() {
        val home = home()
        val tab = { id: Int -> home.findViewById<View>(id) }
        assertTrue(tab(R.id.tab_index).isSelected)
        // When logged out, the message and me tabs open login, and the index tab stays selected.
        for (gated in listOf(R.id.tab_message, R.id.tab_me)) {
            tab(gated).performClick()
            assertEquals(LoginActivity::class.java, follow<Activity>(home).javaClass)
            assertTrue(tab(R.id.tab_index).isSelected)
        }
        tab(R.id.tab_subscribe).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(tab(R.id.tab_subscribe).isSelected && !tab(R.id.tab_index).isSelected)
        assertTrue(home.fragment<SubscribeListFragment>().isVisible && home.fragment<IndexTabFragment>().isHidden)

        // The publish button shows a shadow overlay; an entry on it opens login, and tapping the
        // shadow hides the overlay again.
        tab(R.id.publish_button).performClick()
        assertEquals(View.VISIBLE, tab(R.id.shadow).visibility)
        tab(R.id.identify_button).performClick()
        assertEquals(LoginActivity::class.java, follow<Activity>(home).javaClass)
        tab(R.id.shadow).performClick()
        assertEquals(View.GONE, tab(R.id.shadow).visibility)

        login()
        tab(R.id.tab_me).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(tab(R.id.tab_me).isSelected && home.fragment<MeTabFragment>().isVisible)

        // The first back only shows a toast, and the second finishes the activity.
        home.onBackPressed()
        assertEquals(home.getString(R.string.toast_back_twice), ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun firstRunGuideShowsOnceAfterTheFeedLoads() {
        val home = home()
        val guide = home.findViewById<View>(R.id.guide)
        waitFor("the guide") { guide.visibility == View.VISIBLE }
        val steps = listOf(R.id.img_guide_step_1, R.id.img_guide_step_2, R.id.img_guide_step_3).map { home.findViewById<View>(it) }
        // Each tap moves to the next step image: after the first tap only step 2 is visible, after
        // the second only step 3, and the rest are INVISIBLE.
        for (step in 1..2) {
            guide.performClick()
            assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE).toMutableList().also { it[step] = View.VISIBLE },
                steps.map { it.visibility })
        }
        // The third tap closes the guide and clears the first-run flag, so a second launch keeps
        // the guide hidden.
        guide.performClick()
        assertEquals(View.GONE, guide.visibility)
        assertFalse(UserConfig.isFirstRun())

        val again = home()
        waitFor("the feed") { again.fragment<RecommendMomentPinterestFragment>().ids().isNotEmpty() }
        assertEquals(View.GONE, again.findViewById<View>(R.id.guide).visibility)
    }

    @Test
    fun recommendedFeedRefreshesOnTopLoadsMoreAndOpensAMoment() {
        // The total of 25 gives pages 0, 1 and 2 holding 10, 10 and 5 moments.
        server.addMoments(19) // 25 moments: pages of 10, 10 and 5
        val pages = (0..2).map { page -> recommended(page).map { it.moment.id } }
        val home = home()
        val feed = home.fragment<RecommendMomentPinterestFragment>()
        waitFor("the first page") { feed.ids() == pages[0] }

        pull(feed)
        // Pulling loads the next page and places it ahead of the current one, which gives page 1
        // followed by page 0.
        waitFor("the refresh") { feed.ids() == pages[1] + pages[0] }

        val list = feed.recyclerView
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        // Scrolling to the end appends page 2, so all 25 moments are listed.
        waitFor("the next page") { feed.ids() == pages[1] + pages[0] + pages[2] }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val footer = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
        // With the last page in, the footer shows its no-more panel.
        assertEquals(View.VISIBLE, footer.findViewById<View>(R.id.no_more_panel).visibility)

        list.scrollToPosition(0)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        pull(feed)
        // A further pull finds nothing new: a toast says so, and the list keeps all 25.
        waitFor("the empty refresh") { ShadowToast.getTextOfLatestToast() == home.getString(R.string.no_more_content) }
        assertEquals(25, feed.ids().size)

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card).performClick()
        val open = shadowOf(home).nextStartedActivity
        // Row 0 holds the first moment of page 1, because the refresh put that page on top.
        val first = recommended(1)[0].moment
        assertEquals(DetailActivity::class.java.name, home.packageManager.resolveActivity(open, 0)!!.activityInfo.name)
        assertEquals(first.articleId.toString(), open.getStringExtra("extra_article_id"))
        // The moment extra carries realAudioStart when it is positive and moment otherwise; for
        // example, realAudioStart 0 with moment 3000 sends 3000.
        assertEquals((if (first.realAudioStart > 0) first.realAudioStart else first.moment).toLong(), open.getLongExtra("extra_moment", -1))
        assertEquals(first.blockId, open.getLongExtra("extra_block_id", -1))
    }

    @Test
    fun classificationTabShowsItsMoments() {
        val home = home()
        val index = home.fragment<IndexTabFragment>()
        waitFor("the classifications") { index.requireView().withText("Science") != null }
        index.requireView().withText("Science")!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The classification's fragment is told apart by its "id" argument.
        val science = home.fragments().filterIsInstance<ClassificationPinterestFragment>()
            .first { it.requireArguments().getString("id") == "502" }
        val expected = moments("anon/moment/getMomentFromByClassificationId", "classificationId=502&page=0&size=10").map { it.moment.id }
        // The Science classification, id 502, holds three moments, and the list must show them in
        // the server's order.
        assertEquals(3, expected.size)
        waitFor("the Science moments") { science.ids() == expected }
    }
}
