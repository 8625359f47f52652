/*
 * Exercises compilations across the home tabs, the compilation detail screen, the article chooser
 * and the person screen, and checks each change both on screen and on the server. Views are found
 * by walking the view tree: views yields every descendant depth-first, text picks a shown TextView
 * by its exact text, and card climbs from that text to its enclosing R.id.card row. Menus,
 * confirmations and bottom sheets are reached through the latest shown dialog, and menu entries
 * are told apart by integer tags. compilation, articles and mine read the server's JSON directly,
 * and compilation yields null once data is no longer a JSON object, which is how a deletion shows.
 */
package com.zenrinex.android

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrinex.android.activity.DetailActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenrinex.android.fragment.CompilationManageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Compilations: the subscribe tab, detail, its articles, my list, adding an article. */
class CompilationTest : AppTest() {
    private fun route(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    /**
     * The search is depth-first and lazy: a view comes before its children, and a search stops at
     * the first match without walking the rest of the tree.
     */
    private fun views(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    /** The shown text view reading [text] under [root], or null. */
    private fun text(root: View, text: String) = views(root).firstOrNull { it is TextView && it.text.toString() == text && it.isShown }

    /** The card (list row) that shows [title]. */
    private fun card(root: View, title: String): View {
        // Climbs parent by parent to the view whose id is R.id.card; the title must sit inside
        // such a row, or the climb reaches a parent that is not a View and the cast throws.
        var v: View = text(root, title)!!
        while (v.id != R.id.card) v = v.parent as View
        return v
    }

    private fun root(a: Activity) = a.window.decorView

    private fun dialog() = ShadowDialog.getLatestDialog()

    /** The entry ids the menu dialog on screen offers. */
    private fun menuIds() = views(dialog().window!!.decorView).mapNotNull { it.tag as? Int }.toList()

    /**
     * Menu entries are found by tag, the same Int tags that menuIds collects in tree order.
     */
    private fun menu(id: Int) = dialog().window!!.decorView.findViewWithTag<View>(id).performClick()

    private fun confirm() = dialog().findViewById<View>(R.id.confirm_button).performClick()

    /** The sheet of the CompilationManageFragment that [a] shows last (other than [after]). */
    private fun sheet(a: FragmentActivity, after: Dialog? = null): Dialog {
        // Child fragment managers are included, so a sheet shown from a nested fragment is found
        // as well.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        var found: Dialog? = null
        waitFor("the compilation sheet") {
            // Of the CompilationManageFragment dialogs that are showing, the last one wins; after
            // skips a sheet that is already open, for example the chooser under a create sheet.
            found = all(a.supportFragmentManager).filterIsInstance<CompilationManageFragment>().lastOrNull { it.dialog?.isShowing == true }?.dialog
            found != null && found !== after
        }
        // found is set inside the polling lambda, so it holds the dialog from the check that
        // passed.
        return found!!
    }

    private fun fill(sheet: Dialog, title: String) {
        sheet.findViewById<EditText>(R.id.title).setText(title)
        // Every sheet here is submitted by setting the title and tapping finish, including with an
        // empty title.
        sheet.findViewById<View>(R.id.finish_button).performClick()
    }

    private fun json(s: String): JsonObject = JsonParser.parseString(s).asJsonObject

    /** The compilation as the server holds it for the caller with [token] (null once deleted). */
    private fun compilation(id: Long, token: String): JsonObject? =
        json(call("api/compilation/getCompilationById", "token=$token&compilationId=$id"))["data"].takeIf { it.isJsonObject }?.asJsonObject

    /**
     * Called without a token to read the public list; each element's articleId gives the order the
     * server keeps.
     */
    private fun articles(id: Long) = json(call("anon/compilation/getCompilationList", "compilationId=$id"))["data"].asJsonArray.map { it.asJsonObject["articleId"].asLong }

    private fun mine(token: String) = json(call("api/compilation/getCompilationByUser", "token=$token"))["data"].asJsonArray.map { it.asJsonObject }

    /**
     * Compares the toast with the app's own string resource, so the check does not hard-code the
     * text.
     */
    private fun toast(id: Int) = waitFor("toast $id") { ShadowToast.getTextOfLatestToast() == RuntimeEnvironment.getApplication().getString(id) }

    private fun <T : Activity> open(uri: String): T = launch(route(uri))

    /** The home screen, switched by a tap to the tab [id]. */
    private fun home(id: Int) = open<FragmentActivity>("zsb://home/index").also {
        it.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks the tab titled [title] in the shown sliding tab strip. */
    private fun tab(a: Activity, title: String) =
        text(views(root(a)).first { it.id == R.id.sliding_tab && it.isShown }, title)!!.performClick()

    @Test
    fun subscribeTabShowsSubscriptionsReportsAndCancels() {
        val me = login()
        val home = home(R.id.tab_subscribe)
        // The card must be loaded before card() can find it.
        waitFor { text(root(home), "Curious Science") != null }
        val card = card(root(home), "Curious Science")
        assertEquals("Why the Sky Is Blue", card.findViewById<TextView>(R.id.article_1_title).text.toString())
        assertTrue(text(card, "Listening to Coral Reefs") != null)

        card.findViewById<View>(R.id.more_button_subscribe).performClick()
        // Someone else's subscribed compilation offers cancel and then report, in that order.
        assertEquals(listOf(R.id.menu_cancel_subscribe, R.id.menu_report_content), menuIds())
        menu(R.id.menu_report_content)
        confirm()
        toast(R.string.toast_report_success)
        // Exactly one report must exist, with type 2 and subject 602; 602 is compared as a Long.
        assertEquals(listOf<Any>(2, 602L), server.reports().map { listOf(it["type"], it["subject"]) }.single())

        card.findViewById<View>(R.id.more_button_subscribe).performClick()
        menu(R.id.menu_cancel_subscribe)
        confirm()
        // After cancel is confirmed, the row leaves the subscribe tab and the server records
        // isSubscribe 0.
        waitFor("the row to go") { text(root(home), "Curious Science") == null }
        assertEquals(0, compilation(602, me.token)!!["isSubscribe"].asInt)
    }

    @Test
    fun readerSubscribesUnsubscribesAndReports() {
        val me = login("13800000003")
        // This user is not the author, so there is no manage button, and subscribe is offered
        // until it is used.
        val detail = open<Activity>("zsb://detail/compilation?compilation_id=601")
        waitFor { text(root(detail), "How Small Towns Keep Their Markets") != null && text(root(detail), "Town Life") != null }
        assertTrue(text(root(detail), "城市里的夜班公交") != null)
        val subscribe = detail.findViewById<View>(R.id.subscribe_button)
        assertFalse(detail.findViewById<View>(R.id.manage_button).isShown)

        subscribe.performClick()
        waitFor("subscribed") { !subscribe.isShown }
        assertEquals(1, compilation(601, me.token)!!["isSubscribe"].asInt)
        // Opened again, a subscribed compilation does not offer subscribing.
        val again = open<Activity>("zsb://detail/compilation?compilation_id=601")
        waitFor { text(root(again), "Town Life") != null }
        assertFalse(again.findViewById<View>(R.id.subscribe_button).isShown)

        detail.findViewById<View>(R.id.more_button).performClick()
        assertEquals(listOf(R.id.menu_cancel_subscribe, R.id.menu_report_content), menuIds())
        menu(R.id.menu_cancel_subscribe)
        confirm()
        waitFor("unsubscribed") { subscribe.isShown }
        assertEquals(0, compilation(601, me.token)!!["isSubscribe"].asInt)

        detail.findViewById<View>(R.id.more_button).performClick()
        // Once unsubscribed, the menu holds only report.
        assertEquals(listOf(R.id.menu_report_content), menuIds())
        menu(R.id.menu_report_content)
        confirm()
        toast(R.string.toast_report_success)
        assertEquals(601L, server.reports().single()["subject"])
    }

    @Test
    fun authorEditsAndDeletesFromTheDetail() {
        val me = login()
        val detail = open<FragmentActivity>("zsb://detail/compilation?compilation_id=601")
        waitFor { text(root(detail), "Town Life") != null }
        assertTrue(detail.findViewById<View>(R.id.manage_button).isShown)

        detail.findViewById<View>(R.id.more_button).performClick()
        // The author's menu adds edit and delete ahead of report.
        assertEquals(listOf(R.id.menu_edit_compilation, R.id.menu_delete_compilation, R.id.menu_report_content), menuIds())
        menu(R.id.menu_edit_compilation)
        val sheet = sheet(detail)
        // The sheet fills its form asynchronously, so the test waits for the title before
        // replacing it.
        waitFor("the form filled") { sheet.findViewById<EditText>(R.id.title).text.toString() == "Town Life" }
        fill(sheet, "Town Life Now")
        waitFor("the header reloaded") { text(root(detail), "Town Life Now") != null }
        assertEquals("Town Life Now", compilation(601, me.token)!!["name"].asString)
        // Editing renames the compilation rather than creating another, so the author still owns
        // one.
        assertEquals(1, mine(me.token).size)

        detail.findViewById<View>(R.id.more_button).performClick()
        menu(R.id.menu_delete_compilation)
        confirm()
        // Deleting from the detail screen closes it, and the server then returns no compilation.
        waitFor("the screen to close") { detail.isFinishing }
        assertNull(compilation(601, me.token))
    }

    @Test
    fun authorRemovesAddsAndMovesArticles() {
        val me = login()
        call("api/compilation/createCompilation", "token=${me.token}&name=Spare&describe=&public=0")
        val spare = mine(me.token).first { it["name"].asString == "Spare" }["id"].asLong
        // The screen is built through a controller rather than launch, so the test can later drive
        // it through pause, stop, restart and resume.
        val screen = Robolectric.buildActivity(DetailActivity::class.java, route("zsb://detail/compilation?compilation_id=601")).setup()
        val detail = screen.get()
        val root = root(detail)
        waitFor { text(root, "How Small Towns Keep Their Markets") != null }

        detail.findViewById<View>(R.id.manage_button).performClick()
        assertTrue(detail.findViewById<View>(R.id.action_panel).isShown)
        card(root, "How Small Towns Keep Their Markets").findViewById<View>(R.id.checkbox).performClick()
        // Selecting one card updates the chosen count; removing it leaves only article 102 in
        // compilation 601.
        assertEquals("已选 1 篇", detail.findViewById<TextView>(R.id.chosen_count).text.toString())
        detail.findViewById<View>(R.id.remove_button).performClick()
        confirm()
        waitFor("the row removed") { text(root, "How Small Towns Keep Their Markets") == null }
        assertEquals(listOf(102L), articles(601))

        // Add through the chooser: both articles chosen, the one already listed is not sent again.
        detail.findViewById<View>(R.id.add_button).performClick()
        // The chooser is started for a result, so the test launches that intent itself and later
        // hands the chooser's result code and intent back with receiveResult.
        val request = shadowOf(detail).nextStartedActivityForResult
        val choose = launch<Activity>(Intent(request.intent))
        waitFor("my articles") { text(root(choose), "城市里的夜班公交") != null }
        card(root(choose), "How Small Towns Keep Their Markets").performClick()
        card(root(choose), "城市里的夜班公交").performClick()
        assertEquals("已选 2 篇", choose.findViewById<TextView>(R.id.chosen_count).text.toString())
        choose.findViewById<View>(R.id.confirm_button).performClick()
        assertTrue(choose.isFinishing)
        shadowOf(detail).receiveResult(request.intent, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)
        waitFor("the article added") { text(root, "How Small Towns Keep Their Markets") != null }
        // Only 101 is added: 102 was already in the compilation, so it is not sent again and its
        // title shows once.
        assertEquals(listOf(102L, 101L), articles(601))
        assertEquals(1, views(root).count { it is TextView && it.text.toString() == "城市里的夜班公交" && it.isShown })

        card(root, "城市里的夜班公交").findViewById<View>(R.id.checkbox).performClick()
        detail.findViewById<View>(R.id.move_button).performClick()
        // Move opens the compilation chooser sheet, and finishing it moves 102 from 601 to the
        // compilation named Spare.
        val chooser = sheet(detail)
        waitFor("my compilations") { text(chooser.window!!.decorView, "Spare") != null }
        // Back from the background, the chooser keeps its list as it was.
        screen.pause().stop().restart().resume()
        // A single item decoration after the lifecycle round trip means resuming did not add a
        // second one.
        assertEquals(1, chooser.findViewById<RecyclerView>(R.id.recycler_view).itemDecorationCount)
        chooser.findViewById<View>(R.id.finish_button).performClick()
        waitFor("the row moved") { text(root, "城市里的夜班公交") == null }
        assertEquals(listOf(101L), articles(601))
        assertEquals(listOf(102L), articles(spare))

        // Back leaves edit mode before it leaves the screen.
        detail.findViewById<View>(R.id.back_button).performClick()
        assertFalse(detail.isFinishing)
        assertTrue(detail.findViewById<View>(R.id.manage_button).isShown)
    }

    @Test
    fun myCompilationsTabCreatesEditsAndDeletes() {
        val me = login()
        val home = home(R.id.tab_me)
        tab(home, "合集")
        waitFor { text(root(home), "Town Life") != null }
        home.findViewById<View>(R.id.create_button).performClick()
        var sheet = sheet(home)
        // The description is sent along with the title, and the server returns it under the key
        // details.
        sheet.findViewById<EditText>(R.id.description).setText("Away from home")
        fill(sheet, "Trips")
        waitFor("the new row") { text(root(home), "Trips") != null }
        val trips = mine(me.token).first { it["name"].asString == "Trips" }
        assertEquals("Away from home", trips["details"].asString)

        card(root(home), "Trips").findViewById<View>(R.id.more_button_person).performClick()
        menu(R.id.menu_edit_compilation)
        // A new lookup is needed to find the edit sheet that is showing now.
        sheet = sheet(home)
        waitFor("the form filled") { sheet.findViewById<EditText>(R.id.title).text.toString() == "Trips" }
        fill(sheet, "Long Trips")
        waitFor("the renamed row") { text(root(home), "Long Trips") != null }
        assertEquals("Long Trips", compilation(trips["id"].asLong, me.token)!!["name"].asString)

        card(root(home), "Long Trips").findViewById<View>(R.id.more_button_person).performClick()
        menu(R.id.menu_delete_compilation)
        confirm()
        waitFor("the row removed") { text(root(home), "Long Trips") == null }
        // After the delete, only the seeded compilation is left for this user.
        assertEquals(listOf("Town Life"), mine(me.token).map { it["name"].asString })
    }

    @Test
    fun personScreenListsOnlyTheirPublicCompilationsWithoutCreating() {
        login()
        val person = open<Activity>("zsb://detail/person?person_id=2")
        tab(person, "合集")
        waitFor { text(root(person), "Curious Science") != null }
        // On another user's screen their compilations are listed, but the create panel stays
        // hidden.
        assertFalse(person.findViewById<View>(R.id.create_panel).isShown)
    }

    @Test
    fun articleJoinsANewCompilationOfMine() {
        val me = login()
        val article = open<FragmentActivity>("zsb://detail/article?article_id=103")
        waitFor("the article") { text(root(article), "Why the Sky Is Blue") != null }
        article.findViewById<View>(R.id.more_button).performClick()
        menu(R.id.menu_join_my_compilation)
        val chooser = sheet(article)
        waitFor("my compilations") { text(chooser.window!!.decorView, "Town Life") != null }

        chooser.findViewById<View>(R.id.create_button).performClick()
        // Create opens a second sheet over the chooser, so passing the chooser as after makes sure
        // the new sheet is the one returned.
        val create = sheet(article, chooser)
        fill(create, "Science I Like")
        // The new compilation comes first in the refreshed list and is chosen.
        waitFor("the list refreshed") { text(chooser.window!!.decorView, "Science I Like") != null }
        chooser.findViewById<View>(R.id.finish_button).performClick()
        toast(R.string.toast_insert_success)
        val id = mine(me.token).first { it["name"].asString == "Science I Like" }["id"].asLong
        // The article goes only into the new compilation, and 601 keeps its articles 101 and 102.
        assertEquals(listOf(103L), articles(id))
        assertEquals(listOf(101L, 102L), articles(601))
    }

    @Test
    fun refusalsAndMissingLoginLeaveThingsAsTheyWere() {
        // Anonymous: subscribing and joining lead to the login screen; a card offers only report.
        val detail = open<Activity>("zsb://detail/compilation?compilation_id=602")
        waitFor { text(root(detail), "Curious Science") != null }
        detail.findViewById<View>(R.id.subscribe_button).performClick()
        // When logged out, subscribing starts the login route instead of calling the server.
        assertEquals("zsb://login", shadowOf(detail).nextStartedActivity.data.toString())
        val home = home(R.id.tab_subscribe)
        waitFor { text(root(home), "Town Life") != null }
        card(root(home), "Town Life").findViewById<View>(R.id.more_button_subscribe).performClick()
        // When logged out, a card's menu offers only report.
        assertEquals(listOf(R.id.menu_report_content), menuIds())

        // The server refuses a nameless compilation: its message shows and the form stays open.
        val me = login()
        val meTab = home(R.id.tab_me)
        tab(meTab, "合集")
        waitFor { text(root(meTab), "Town Life") != null }
        meTab.findViewById<View>(R.id.create_button).performClick()
        val sheet = sheet(meTab)
        // An empty title still goes to the server, whose refusal shows as a toast; the sheet stays
        // open and no compilation is added.
        fill(sheet, "")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "please name the compilation" }
        assertTrue(sheet.isShowing)
        assertEquals(1, mine(me.token).size)
    }
}
