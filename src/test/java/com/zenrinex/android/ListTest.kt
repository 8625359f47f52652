/*
 * Tests of the shared list code: how the moment feed switches between its list, failed panel and
 * no-network panel, how PageListData orders refresh and load-more requests, and how
 * HeaderFooterAdapter maps positions around header and footer rows. The first test stops and
 * restarts the test server and toggles the network, and it restarts the server before it ends. The
 * second drives PageListData directly with a listener that records each outcome in order. The
 * third builds a bare RecyclerView in a plain activity and lays it out by hand after each change.
 */
package com.zenrinex.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.bean.HomeMomentBean
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.fragment.RecommendMomentPinterestFragment
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.ListModel
import com.zenrinex.base.model.PageBean
import com.zenrinex.base.request.PageListData
import com.zenrinex.base.presenter.CardPresenter
import com.zenrinex.base.presenter.Presenter
import com.zenrinex.base.view.recycler.HeaderFooterAdapter
import com.zenrinex.stubs.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class ListTest : AppTest() {

    @Test
    fun failedLoadsShowTheFailedOrNoNetworkPanelAndAPullRetries() {
        // Stopped before launch, so the first load fails with no moments to fall back on.
        server.stop()
        val home: Activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("zsb://home/index")))
        val feed = home.fragment<RecommendMomentPinterestFragment>()
        val status = feed.requireView().findViewById<TextView>(R.id.list_status)
        // Visibilities of the list, the failed panel and the no-network panel, in that order,
        // compared after each step.
        val panels = { listOf(feed.recyclerView, feed.listStatusPanel, feed.noNetwork).map { it.visibility } }
        waitFor("the failed panel") { feed.listStatusPanel.visibility == View.VISIBLE }
        assertEquals(home.getString(R.string.list_failed_code), status.text.toString())
        // The list is INVISIBLE rather than GONE while a panel covers it.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.INVISIBLE), panels())

        // With the network reported off, a pull fails as no-network and the panels swap.
        network(false)
        pull(feed)
        waitFor("the no-network panel") { feed.noNetwork.visibility == View.VISIBLE }
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), panels())

        // The no-network panel takes the touches; tapping the tab again reloads.
        network(true)
        // The new server is assigned back to server so later steps stop the running one.
        server = ApiServer.start()
        home.findViewById<View>(R.id.tab_index).performClick()
        // Six moments come from the seeded server on its first page; the next test adds 19 to
        // these to get 25.
        waitFor("the list") { feed.ids().size == 6 }
        // 200 ms of main-looper time lets the panels settle before their visibilities are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE), panels())

        // With moments shown, a failure only says so.
        server.stop()
        pull(feed)
        // The toast is waited on, because the panels do not change here.
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == home.getString(R.string.list_failed_code) }
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE), panels())
        assertEquals(6, feed.ids().size)
        // Restarted so the test ends with a server running, as it began.
        server = ApiServer.start()
    }

    @Test
    fun aRefreshWhileMoreIsLoadingIsRefusedAndThePagesStayInOrder() {
        server.addMoments(19) // 25 moments: pages of 10, 10 and 5
        val path = ZenrinexApi.ANON_FEED_ARTICLE_RECOMMENDMOMENTLIST
        // Each page adds its Boolean isLoadMore and each error adds its Int code, in arrival
        // order.
        val results = mutableListOf<Any>()
        val pages = PageListData<HomeMomentBean>(path, object : TypeToken<ContentModel<PageBean<HomeMomentBean>>>() {}.type,
            object : PageListData.ParamBuilder {
                // No params of its own; the page number is still sent, as the last check shows.
                override fun buildParams(isLoadMore: Boolean) = HashMap<String, String>()
                override fun getRequestMethod() = Request.Method.GET
            },
            object : PageListData.PageListDataListener {
                override fun onDataReady(list: ListModel<*>, isLoadMore: Boolean) { results += isLoadMore }
                override fun onError(errorCode: Int) { results += errorCode }
            })
        pages.refresh()
        waitFor("page 0") { results.size == 1 }
        // loadMore then refresh at once: the refresh is refused with CODE_LOADING while page 1 is
        // loading, and page 1 still arrives, making three results.
        pages.loadMore()
        pages.refresh()
        waitFor("page 1") { results.size == 3 }
        pages.loadMore()
        // A further loadMore fetches the last page, the 5 remaining moments.
        waitFor("page 2") { results.size == 4 }
        assertEquals(listOf<Any>(false, BaseModel.CODE_LOADING, true, true), results)
        // The last request asked for page 2, so the three loads were pages 0, 1 and 2.
        assertEquals("2", server.lastParams(path)!!["page"])
    }

    @Test
    fun headerAndFooterRowsKeepDataPositions() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        // Every row is a TextView whose presenter writes model.toString() into it, so a row's text
        // tells which data, header or footer it shows.
        fun row(parent: ViewGroup) = CardPresenter(TextView(parent.context)).add(object : Presenter() {
            override fun bind(model: Any?) {
                textView().text = model.toString()
            }
        })
        val clicked = mutableListOf<String>()
        val adapter = object : HeaderFooterAdapter<String>() {
            override fun onCreateDataViewPresenter(parent: ViewGroup, viewType: Int) = row(parent)
        }
        adapter.setOnItemClickListener(object : HeaderFooterAdapter.OnItemClickListener {
            override fun onClick(position: Int) { clicked += "click $position" }
            override fun onLongClick(position: Int) { clicked += "long $position" }
        })
        // Builds a header or footer row, visible or not; a hidden one takes no adapter position.
        val rowData = { visible: Boolean -> object : HeaderFooterAdapter.ViewData(visible) {
            override fun createPresenter(parent: ViewGroup) = row(parent)
        } }
        val hidden = rowData(false)
        val header = rowData(true).apply { setData("header") }
        // The hidden header comes first and only takes a position once it is shown.
        adapter.addHeader(hidden)
        adapter.addHeader(header)
        adapter.addFooter(rowData(true).apply { setData("footer") })
        adapter.setData(listOf("a", "b"))
        list.adapter = adapter
        // Idles the looper, then measures and lays out at 480 by 800 so every row has a view
        // holder, then reads each position's text; !! fails if a row was not laid out.
        val rows = {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 800)
            (0 until adapter.itemCount).map { (list.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() }
        }
        assertEquals(listOf("header", "a", "b", "footer"), rows())
        // Position 2 is data b, reported as click 1, the data index; the footer at position 3
        // records nothing.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()

        // Showing the hidden header and prepending z puts z at position 2, data index 0, hence
        // long 0.
        hidden.setData("shown")
        adapter.appendData(0, listOf("z"))
        assertEquals(listOf("shown", "header", "z", "a", "b", "footer"), rows())
        list.findViewHolderForAdapterPosition(2)!!.itemView.performLongClick()
        // With header hidden and c appended, position 4 is c, data index 3, and position 5 is the
        // footer, so only click 3 is added.
        header.setVisible(false)
        adapter.appendData(listOf("c"))
        assertEquals(listOf("shown", "z", "a", "b", "c", "footer"), rows())
        list.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals(listOf("click 1", "long 0", "click 3"), clicked)
    }
}
