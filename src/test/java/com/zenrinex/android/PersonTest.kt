/*
 * Shared helpers for the UI tests, plus tests of a person page. texts walks a view tree depth
 * first and collects shown TextViews with a given id, so every check by text is also a check of
 * visibility. token signs an account in through the API alone, and child, titles and route build
 * on fragment managers, texts and intents. PersonTest opens a person page by route with
 * extra_person_id, and covers following and unfollowing against the server's fan list, the
 * signed-out follow, one's own page, the follow lists and the full screen avatar.
 */
package com.zenrinex.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.alexvasilkov.gestures.views.GestureImageView
import com.zenrinex.android.fragment.ArticlePinterestFragment
import com.zenrinex.android.fragment.DetailPersonFragment
import com.zenrinex.android.fragment.FollowerListFragment
import com.zenrinex.android.fragment.FollowingPersonListFragment
import com.zenrinex.android.fragment.LikedArticlePinterestFragment
import com.zenrinex.android.fragment.ScreenMediaFragment
import com.zenrinex.base.fragment.BaseListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Finds the texts of the views with [id] under [root], in layout order. */
fun texts(root: View, id: Int): List<String> = when {
    // A match is not searched further; any other ViewGroup is searched through its children in
    // index order.
    root.id == id && root is TextView && root.isShown -> listOf(root.text.toString())
    root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it), id) }
    else -> emptyList()
}

/**
 * Takes the first child fragment of type T and throws NoSuchElementException if none is added yet,
 * which is why callers wait first.
 */
inline fun <reified T : Fragment> Fragment.child(): T = childFragmentManager.fragments.filterIsInstance<T>().first()

/** The titles of the cards a list fragment shows. */
fun BaseListFragment<*>.titles(): List<String> = texts(recyclerView, R.id.title)

/**
 * Each pair becomes a String extra on a VIEW intent for uri.
 */
fun route(uri: String, vararg extras: Pair<String, String>): Intent =
    Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply { extras.forEach { putExtra(it.first, it.second) } }

/** Logs [mobile] in as a second client and returns its token. */
fun AppTest.token(mobile: String): String {
    // Requests an SMS code, reads it back from the test server and logs in with it; the token is
    // the first token string of word characters in the reply.
    call("anon/sms/send/only/mobile", "mobile=$mobile")
    val json = call("user/login/mobile", "mobile=$mobile&smsCode=${server.lastSmsCode(mobile)}")
    return Regex("\"token\":\"(\\w+)\"").find(json)!!.groupValues[1]
}

class PersonTest : AppTest() {
    private fun openPerson(id: Long): Activity = launch(route("zsb://detail/person", "extra_person_id" to "$id"))

    @Test
    fun personPageFollowsUnfollowsAndShowsTabs() {
        login("13800000003")
        val page = openPerson(2)
        val view = page.window.decorView
        waitFor { texts(view, R.id.nickname) == listOf("Zhou Tao") }
        assertEquals(listOf("Science talks, transcribed."), texts(view, R.id.description))
        assertEquals(listOf("1"), texts(view, R.id.following_count))
        assertEquals(listOf("1"), texts(view, R.id.follower_count))
        val person = page.fragment<DetailPersonFragment>()
        // The articles tab is the first child list, and its titles come in server order.
        waitFor { person.child<ArticlePinterestFragment>().titles() == listOf("Listening to Coral Reefs", "Why the Sky Is Blue") }

        val follow = view.findViewById<View>(R.id.follow_button)
        val followed = view.findViewById<View>(R.id.followed_button)
        assertTrue(follow.isShown)
        follow.performClick()
        waitFor { followed.isShown && !follow.isShown }
        // Checked on the server: user 3 now appears in user 2's fan list.
        assertTrue(call("api/author/fans/list", "userId=2").contains("\"userId\":3"))

        // Tapping followed asks for confirmation before unfollowing.
        followed.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.confirm_button).performClick()
        waitFor { follow.isShown && !followed.isShown }
        assertFalse(call("api/author/fans/list", "userId=2").contains("\"userId\":3"))

        view.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        waitFor { person.child<LikedArticlePinterestFragment>().titles() == listOf("How Small Towns Keep Their Markets") }
    }

    @Test
    fun ownProfileHidesFollowAndAnonymousFollowAsksLogin() {
        val page = openPerson(3)
        val anon = page.window.decorView
        waitFor { texts(anon, R.id.nickname) == listOf("用户0003") }
        assertEquals(listOf("这个人很懒，什么都没写"), texts(anon, R.id.description))
        // Signed out, follow starts the login route instead.
        anon.findViewById<View>(R.id.follow_button).performClick()
        assertEquals("zsb://login", shadowOf(page).nextStartedActivity.data.toString())

        login("13800000001")
        val own = openPerson(1).window.decorView
        waitFor { texts(own, R.id.nickname) == listOf("Lin Mei") }
        // On one's own page neither follow button shows.
        assertFalse(own.findViewById<View>(R.id.follow_button).isShown || own.findViewById<View>(R.id.followed_button).isShown)
    }

    @Test
    fun followListsFromPersonPageOpenPeople() {
        login("13800000003")
        val page = openPerson(1)
        waitFor { texts(page.window.decorView, R.id.nickname) == listOf("Lin Mei") }
        page.findViewById<View>(R.id.follower_panel).performClick()
        val fans = follow<Activity>(page).fragment<FollowerListFragment>()
        waitFor { texts(fans.recyclerView, R.id.name) == listOf("", "Zhou Tao") }
        page.findViewById<View>(R.id.following_panel).performClick()
        val list = follow<Activity>(page)
        val following = list.fragment<FollowingPersonListFragment>()
        waitFor { texts(following.recyclerView, R.id.name) == listOf("Zhou Tao") }
        // Tapping the first card opens that person's page with the id as a string extra.
        following.recyclerView.findViewById<View>(R.id.card).performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals("zsb://detail/person" to "2", next.data.toString() to next.getStringExtra("extra_person_id"))
    }

    @Test
    fun avatarOpensFullScreenImageThatClosesOnTap() {
        val page = openPerson(2)
        waitFor { texts(page.window.decorView, R.id.nickname) == listOf("Zhou Tao") }
        page.findViewById<View>(R.id.avatar).performClick()
        // The zoomable image reads the display of its activity, which Robolectric gives only on request.
        System.setProperty("robolectric.createActivityContexts", "true")
        // Cleared in finally, so later activities are built without it even if follow throws.
        val screen = try { follow<Activity>(page) } finally { System.clearProperty("robolectric.createActivityContexts") }
        val image = screen.fragment<ScreenMediaFragment>().requireView().findViewById<GestureImageView>(R.id.cover)
        // Two seconds of main-looper time pass before each check, so work posted after opening and
        // after the tap has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(image.isShown && !screen.isFinishing)
        image.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(screen.isFinishing)
    }
}
