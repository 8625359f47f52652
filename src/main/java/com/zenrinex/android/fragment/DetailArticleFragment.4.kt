package com.zenrinex.android.fragment

import android.view.View
import android.widget.SeekBar
import com.android.volley.Request
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.R
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.ArticleBean
import com.zenrinex.android.bean.ArticleCatalogueBean
import com.zenrinex.android.bean.ArticleSpeakerBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.databinding.FragmentDetailArticleBinding
import com.zenrinex.android.listener.ArticleCommentListener
import com.zenrinex.android.listener.CompilationManageListener
import com.zenrinex.android.model.TemplateType
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.android.view.MyJzvdStd
import com.zenrinex.base.fragment.BaseFragment
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.ListModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.request.PageListData
import com.zenrinex.base.request.RequestBuilder
import com.zenrinex.base.util.NetworkUtil
import com.zenrinex.base.view.recycler.HeaderFooterAdapter

class DetailArticleFragment : BaseFragment(), View.OnClickListener, PageListData.ParamBuilder, PageListData.PageListDataListener, ArticleCommentListener ,
    CompilationManageListener,View.OnTouchListener, MyJzvdStd.VideoControlListener ,SeekBar.OnSeekBarChangeListener
{

    private var articleId: String? = null
    private var articleCatalogueBean: List<ArticleCatalogueBean>? = null
    private var articleBean : ArticleBean? = null
    private var docDuration : Long = 0
    private var headerViewData: HeaderFooterAdapter.ViewData? = null
    private val speakerMap = HashMap<Int,ArticleSpeakerBean>()
    private var articleBinding: FragmentDetailArticleBinding? = null

	protected var catalogueAdapter: GlobalListAdapter<ArticleCatalogueBean>? = null
        private set

    private fun onArticleCatalogueLoaded(fragment: DetailArticleFragment, data: ListModel<ArticleCatalogueBean>?) {
        // Network results can arrive after the fragment has been detached. Returning here keeps a
        // stale response from touching the binding or starting toasts. The request callbacks below
        // apply the same isAdded check.
        if (!fragment.isAdded) {
            return
        }
        // The catalogue is replaced only on a successful reply with data. Otherwise the catalogue
        // already held stays as it is.
        if (data != null && data.code == 0 && data.data != null) {
            fragment.articleCatalogueBean = data.data
            fragment.bindArticleCatalogue()
        }
    }

    private fun onArticleCatalogueError(fragment: DetailArticleFragment, error: VolleyError?) {
        if (!fragment.isAdded) {
            return
        }
    }


    /**
     * 关注
     */
    private fun requestFollowPerson() {
        // Guests are sent to the login screen, and no local state is changed.
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        if (!NetworkUtil.isNetworkConnected()) {
            toastNoNetwork()
            // Besides the toast, the no-network view is shown. The request is not sent, and the
            // follow state stays unchanged.
            articleBinding!!.noNetwork.visibility = View.VISIBLE
            return
        }

        val fragment = this
        val articleData = articleBean
        if (articleData != null) {
            // The follow flag and button are changed before the request is sent. The response
            // handlers only report failures and leave the local state as set, so the screen shows
            // the new state even when the server rejects it.
            articleData.isFollow = 1
            articleBinding!!.followButton.visibility = View.GONE

            RequestBuilder<Any>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.API_AUTHOR_FOLLOW)
                .param("userType", "0")
                .param("userId", articleData.userId.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { response ->
                    if (fragment.isAdded) {
                        val model = response as BaseModel?
                        if (model == null || model.code != 0) {
                            fragment.toast(model!!.message, true)
                        }
                    }

                }
                .errorListener { error ->
                    if (fragment.isAdded) {
                        fragment.toastNetworkError()
                    }
                }
                .submit()
        }
    }

    /**
     * 取消关注
     */
    fun requestUnfollowPerson() {
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        if (!NetworkUtil.isNetworkConnected()) {
            toastNoNetwork()
            articleBinding!!.noNetwork.visibility = View.VISIBLE
            return
        }

        val fragment = this
        val articleData = articleBean
        if (articleData != null) {
            articleData.isFollow = 0
            // The button reappears at once so the user can follow again. The server result only
            // adds a toast on failure.
            articleBinding!!.followButton.visibility = View.VISIBLE

            RequestBuilder<Any>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.API_AUTHOR_CANCEL_FOLLOW)
                .param("userId", articleData.userId.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { response ->
                    if (fragment.isAdded) {
                        val model = response as BaseModel?
                        if (model == null || model.code != 0) {
                            fragment.toast(model!!.message, true)
                        }
                    }
                }
                .errorListener { error ->
                    if (fragment.isAdded) {
                        fragment.toastNetworkError()
                    }
                }
                .submit()
        }
    }


    // Unlike the follow and like requests, this one does not check the network first. Connection
    // failures arrive through the error handler.
    fun requestReportContent() {
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        val fragment = this
        val articleData = articleBean
        if (articleData != null) {
            // Every progressSubmit here is matched by done() in both the success and the error
            // handler, so the progress state always ends.
            progressSubmit()
            RequestBuilder<Any>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.API_TIP_OFF_CONTENT_SAVE)
                .param("type", "0")
                .param("subject", articleData.id.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { response ->
                    if (fragment.isAdded) {
                        fragment.done()

                        val model = response as BaseModel?
                        if (model != null && model.code == 0) {
                            fragment.toast(R.string.toast_report_success, true)
                        } else {
                            fragment.toast(model!!.message, true)
                        }
                    }
                }
                .errorListener { error ->
                    if (fragment.isAdded) {
                        fragment.done()
                        fragment.toastNetworkError()
                    }
                }
                .submit()
        }
    }

    /**
     * 赞
     */
    private fun requestLikeArticle() {
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        if (!NetworkUtil.isNetworkConnected()) {
            toastNoNetwork()
            articleBinding!!.noNetwork.visibility = View.VISIBLE
            return
        }

        val fragment = this
        val articleData = articleBean

        if (articleData != null) {
            // The button stays disabled until a response or error arrives, which keeps repeated
            // taps from sending several like requests and adding to the count more than once. Both
            // handlers re-enable it.
            articleBinding!!.likeButton.isEnabled = false
            articleData.isLike = 1
            articleData.likeCount = articleData.likeCount + 1
            articleBinding!!.likeButton.isSelected = true
            articleBinding!!.likeCount.text = articleData.likeCount.toString()
            RequestBuilder<Any>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.LIKE_LIKESUBJECT)
                .param("type", "0")
                .param("subject", articleData.id.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { response ->
                    if (fragment.isAdded) {
                        fragment.articleBinding!!.likeButton.isEnabled = true

                        val model = response as BaseModel?
                        if (model == null || model.code != 0) {
                            fragment.toast(model!!.message, true)
                        }
                    }

                }
                .errorListener { error ->
                    if (fragment.isAdded) {
                        fragment.articleBinding!!.likeButton.isEnabled = true
                        fragment.toastNetworkError()
                    }
                }
                .submit()
        }
    }

    /**
     * 取消赞
     */
    private fun requestUnlikeArticle() {
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        if (!NetworkUtil.isNetworkConnected()) {
            toastNoNetwork()
            articleBinding!!.noNetwork.visibility = View.VISIBLE
            return
        }

        val fragment = this
        val articleData = articleBean
        if (articleData != null) {
            articleBinding!!.likeButton.isEnabled = false
            articleData.isLike = 0
            // Floors the count at zero. For example, a count of 0 becomes -1 and is raised back to
            // 0.
            articleData.likeCount = (articleData.likeCount - 1).coerceAtLeast(0)
            articleBinding!!.likeButton.isSelected = false
            // Zero is shown as empty text, matching bindArticleInfo, so an unliked article with no
            // likes shows no number.
            articleBinding!!.likeCount.text = if (articleData.likeCount > 0) articleData.likeCount.toString() else ""

            RequestBuilder<Any>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.LIKE_DISLIKE)
                .param("subject", articleData.id.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { response ->
                    if (fragment.isAdded) {
                        fragment.articleBinding!!.likeButton.isEnabled = true

                        val model = response as BaseModel?
                        if (model == null || model.code != 0) {
                            fragment.toast(model!!.message, true)
                        }
                    }
                }
                .errorListener { error ->
                    if (fragment.isAdded) {
                        fragment.articleBinding!!.likeButton.isEnabled = true
                        fragment.toastNetworkError()
                    }
                }
                .submit()
        }
    }
    /**
     * 绑定文章基本信息
     */
    private fun bindArticleInfo(){
        val article = articleBean
        if(article != null){
            // The header receives the whole article, and the views below are filled from the same
            // object.
            headerViewData?.setData(Model(article))
            val avatar = articleBinding!!.avatar
            GlideUtil.loadAvatar(avatar, article.portrait)

            articleBinding!!.name.text = article.userName
            articleBinding!!.commentCount.text = if (article.commentCount > 0) article.commentCount.toString() else ""
            articleBinding!!.likeCount.text = if (article.likeCount > 0) article.likeCount.toString() else ""
            articleBinding!!.catalogueTitle.text = getString(R.string.catalogue_title_format, article.title)
            // The current user's own article never shows the follow button, whatever isFollow
            // holds.
            if(UserConfig.isCurrentUser(article.userId)){
                articleBinding!!.followButton.visibility = View.GONE
            }else{
                articleBinding!!.followButton.visibility =  if (article.isFollow == 1) {View.GONE }else{View.VISIBLE}
            }

            articleBinding!!.likeButton.isSelected = article.isLike == 1
            // The media is initialised before preloading starts, so playback begins on the URL
            // just set.
            articleBinding!!.videoPlayer.initMedia(article.mediaUrl, article.coverUrl)
            articleBinding!!.videoPlayer.startVideoAfterPreloading()

            // Speakers are keyed by index. A later entry with the same index replaces an earlier
            // one.
            for(speaker in article.speakerRoles){
                speakerMap[speaker.index] = speaker
            }
            // A duration already stored in docDuration takes precedence. The article's duration is
            // used only while docDuration is still 0.
            if(docDuration == 0L) docDuration = article.duration
            // Resets the player's displayed position to 0 against the chosen total duration.
            articleBinding!!.videoPlayer.updateVideoInfo(0,docDuration)
        }
    }

    /**
     * 绑定文章目录
     */
    private fun bindArticleCatalogue() {
        val data = articleCatalogueBean ?: return
        val list = ArrayList<Model<ArticleCatalogueBean>>()
        for (catalogue in data) {
            val createModel = Model(catalogue)
            // Only h1, h2 and h3 get a heading template. Other types keep the Model's default
            // templateType.
            when (catalogue.type) {
                "h1" -> createModel.templateType = TemplateType.CATALOGUE_H1.ordinal
                "h2" -> createModel.templateType = TemplateType.CATALOGUE_H2.ordinal
                "h3" -> createModel.templateType = TemplateType.CATALOGUE_H3.ordinal
                else -> {
                }
            }
            list.add(createModel)
        }
        // If the adapter has not been created yet, the built list is dropped and nothing is shown.
        val adapter = catalogueAdapter
        adapter?.setData(list)
    }


    /////////插入到合集
    override fun onCompilationResult(type: Int, success: Boolean, id: Long) {
        // Only a successful result of type 2 triggers an insert. Here id is used as the
        // compilation id.
        if (type == 2 && success) {
            requestInsertArticleToCompilation(id)
        }
    }

    private fun requestInsertArticleToCompilation(compilationId: Long) {
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        val fragment = this
        val articleData = articleBean
        if (articleData != null) {
            progressSubmit()

            // The article is sent by the articleId field, not articleData.id. articleBean must
            // still be non-null for the request to go out.
            RequestBuilder<Any>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.API_COMPILATION_INSERTSELFARTICLE)
                .param("userId", UserConfig.getUid().toString())
                .param("compilationId", compilationId.toString())
                .param("articleId", articleId)
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { response ->
                    if (fragment.isAdded) {
                        fragment.done()
                        val model = response as BaseModel?
                        if (model != null && model.code == 0) {
                            fragment.toast(R.string.toast_insert_success, true)
                        } else {
                            fragment.toast(model!!.message, true)
                        }
                    }
                }
                .errorListener { error ->
                    if (fragment.isAdded) {
                        fragment.done()
                        fragment.toastNetworkError()
                    }
                }
                .submit()
        }
    }

}
