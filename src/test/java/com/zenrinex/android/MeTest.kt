/*
 * One test of the Me tab for the signed-in user: its header with nickname, counts and new-fan
 * arrow, its liked tab, its reloads on a ProfileChangedEvent and on a second tap of the tab, and
 * the screens its buttons open. Server state is prepared first through call with two accounts'
 * tokens, so the counts and the liked list are known before the app loads.
 */
package com.zenrinex.android

import android.view.View
import com.zenrinex.android.activity.TabHomeActivity
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.event.ProfileChangedEvent
import com.zenrinex.android.fragment.LikedArticlePinterestFragment
import com.zenrinex.android.fragment.MeTabFragment
import com.zenrinex.android.fragment.TabHomeFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MeTest : AppTest() {
    @Test
    fun meTabShowsOwnProfileAndReloads() {
        // Another account's token follows user 1 before the app starts.
        call("api/author/follow", "token=${token("13800000009")}&userId=1") // a new fan
        val mine = token("13800000001")
        call("like/likeSubject", "token=$mine&subject=103&type=0")
        login("13800000001")
        val home = launch<TabHomeActivity>(route("zsb://home/index"))
        home.findViewById<View>(R.id.tab_me).performClick()
        waitFor { home.fragment<TabHomeFragment>().childFragmentManager.fragments.any { it is MeTabFragment } }
        val me = home.fragment<TabHomeFragment>().child<MeTabFragment>()
        val view = me.requireView()
        // The arrow shows while the follow from the other account is still new.
        waitFor { texts(view, R.id.nickname) == listOf("Lin Mei") && view.findViewById<View>(R.id.up_arrow).isShown }
        assertEquals(listOf("1", "3"), texts(view, R.id.following_count) + texts(view, R.id.follower_count))
        // Page 1 of the pager is the liked list, filled by the like made through the API.
        view.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem = 1
        waitFor { me.child<LikedArticlePinterestFragment>().titles() == listOf("Why the Sky Is Blue") }

        // The profile changes elsewhere: the event reloads the header and the cached name.
        call("user/modify", "token=$mine&nickname=Mei")
        EventBus.getDefault().post(ProfileChangedEvent())
        waitFor { texts(view, R.id.nickname) == listOf("Mei") }
        assertEquals("Mei", UserConfig.userName)
        // A second tap on the tab refreshes: the new fan was counted once, so the arrow goes.
        home.findViewById<View>(R.id.tab_me).performClick()
        waitFor { !view.findViewById<View>(R.id.up_arrow).isShown }

        // Clicks each button in turn and takes the activity it started, giving four intents in
        // button order; the follower panel passes the user's own id, 1.
        val started = listOf(R.id.setting_button, R.id.edit_profile_button, R.id.following_panel, R.id.follower_panel).map {
            view.findViewById<View>(it).performClick()
            shadowOf(home).nextStartedActivity
        }
        assertEquals(listOf("zsb://setting/index", "zsb://edit_profile", "zsb://list/following_person", "zsb://list/followers"),
            started.map { it.data.toString() })
        assertEquals("1", started[3].getStringExtra("extra_person_id"))
    }
}
