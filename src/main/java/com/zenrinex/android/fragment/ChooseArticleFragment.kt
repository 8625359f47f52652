/*
 * Lets the user pick articles from the feed filtered by the current uid and hands them back to the
 * calling activity. Each loaded item is wrapped as a choose-article model. A chosen-count label is
 * recomputed whenever a ChooseArticleCheckChangedEvent arrives on the main thread. Selection state
 * lives in each model's MODEL_EXTRA_SELECTED extra, and both the count and the confirm path read
 * it by walking the adapter. Confirming with at least one pick returns the picks as JSON with
 * RESULT_OK and closes the activity.
 */
package com.zenrinex.android.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.R
import com.zenrinex.android.bean.ChosenArticleBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.databinding.FragmentListChooseArticleBinding
import com.zenrinex.android.event.ChooseArticleCheckChangedEvent
import com.zenrinex.android.model.TemplateType
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.model.PageBean
import com.zenrinex.base.view.recycler.PinterestItemDecoration
import java.lang.reflect.Type
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChooseArticleFragment : ToolbarListFragment<ChosenArticleBean>(), View.OnClickListener {

    private var chooseBinding: FragmentListChooseArticleBinding? = null

    /**
     * This layout provides its own back and confirm buttons, and both share this fragment's
     * onClick.
     */
    override fun getLayoutView(inflater: LayoutInflater?): View {
        chooseBinding = FragmentListChooseArticleBinding.inflate(inflater!!)
        chooseBinding!!.backButton.setOnClickListener(this)
        chooseBinding!!.confirmButton.setOnClickListener(this)
        chooseBinding!!.title.setText(R.string.title_choose_article)
        return chooseBinding!!.root
    }

    override fun getRequestMethod(): Int {
        return Request.Method.GET
    }

    override fun getTitle(): String {
        return getString(R.string.title_choose_article)
    }

    override fun buildParams(append: Boolean): MutableMap<String, String> {
        val params = super.buildParams(append)
        // The uid is always sent, converted to a string, so the list is scoped to the current user
        // rather than to an argument.
        params["userId"] = UserConfig.getUid().toString()
        return params
    }

    override fun getPageUrl(): String {
        // Only the logged-in feed endpoint is used here, with no anonymous fallback.
        return ZenrinexApi.API_FEED_ARTICLE_LIST
    }

    override fun getServerModelType(): Type {
        return object : TypeToken<ContentModel<PageBean<ChosenArticleBean>>>() {}.getType()
    }

    override fun convert(serverModel: ChosenArticleBean): Model<*>? {
        val model = Model<ChosenArticleBean?>(serverModel)
        model.setTemplateType(TemplateType.CHOOSE_ARTICLE_ITEM.ordinal)
        return model
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Half the normal grid margin is used as side padding; for example, 16 px becomes 8 px on
        // the left and on the right.
        val margin = resources.getDimensionPixelOffset(R.dimen.pinterest_normal_margin) / 2
        recyclerView.setPadding(margin, 0, margin, 0)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return PinterestItemDecoration()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChooseArticleCheckChangedEvent) {
        // The count is rebuilt from every adapter item on each event rather than kept as a running
        // total, so repeated or out-of-order events cannot skew it.
        val chosenCount = this.selectedDataCount
        chooseBinding!!.chosenCount.setText(getString(R.string.chosen_article_format, chosenCount))
    }

    private val selectedDataCount: Int
        get() {
            var index = 0
            val dataCount = adapter.getDataCount()
            // The guard is needed because a do-while runs its body once even when the adapter is
            // empty, which would read index 0. With three items flagged true, false and true, the
            // loop returns 2.
            if (dataCount > 0) {
                var selectedCount = 0
                do {
                    val model = adapter.getDataItem(index++)
                    // MODEL_EXTRA_SELECTED holds the check state; selectedData reads the same key.
                    val selected: Boolean = model.getBooleanExtra(Model.MODEL_EXTRA_SELECTED)
                    if (selected) {
                        selectedCount++
                    }
                } while (index < dataCount)
                return selectedCount
            }
            return 0
        }
    private val selectedData: ArrayList<ChosenArticleBean>
        get() {
            val result = ArrayList<ChosenArticleBean>()
            var index = 0
            val dataCount = adapter.getDataCount()
            // This is the same walk as the count, but it collects the content of each flagged
            // model in adapter order.
            if (dataCount > 0) {
                do {
                    val model = adapter.getDataItem(index++)
                    val selected: Boolean = model.getBooleanExtra(Model.MODEL_EXTRA_SELECTED)
                    if (selected) {
                        result.add(model.getContent())
                    }
                } while (index < dataCount)
            }
            return result
        }

    override fun onClick(v: View?) {
        if (v == chooseBinding!!.backButton) {
            activity?.finish()
        } else if (v == chooseBinding!!.confirmButton) {
            val data = this.selectedData
            val chosenCount = data.size
            // With nothing selected, the tap is ignored and the screen stays open.
            if (chosenCount > 0) {
                val intent = Intent()
                // The list is serialized with Gson under extra_chosen_articles, so the receiver
                // must parse that same JSON shape.
                intent.putExtra("extra_chosen_articles", Gson().toJson(data))
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        }
    }

    override fun enableStatusBarPadding(): Boolean {
        return true
    }
}
