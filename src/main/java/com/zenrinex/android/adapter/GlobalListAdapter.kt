/*
 * Builds list-row presenters for Model items, choosing one PresenterFactory method and one layout
 * per template type. getDataItemViewType exposes each item's templateType as its view type, and
 * onCreateDataViewPresenter hands that same integer to createDataViewPresenter, which inflates the
 * matching layout into parent and wraps it. Type codes are matched against TemplateType ordinals,
 * so item templateType values and the enum's declaration order must stay in step: reordering the
 * enum changes every code. Header and footer handling comes from HeaderFooterAdapter; this class
 * only supplies the data rows.
 */
package com.zenrinex.android.adapter

import android.view.ViewGroup
import com.zenrinex.android.R
import com.zenrinex.android.factory.PresenterFactory
import com.zenrinex.android.model.TemplateType
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.CardPresenter
import com.zenrinex.base.util.ViewUtil
import com.zenrinex.base.view.recycler.HeaderFooterAdapter
import java.io.Serializable

/**
 * T is the payload carried by each Model and only has to be Serializable; the adapter never reads
 * it, only the model's templateType.
 */
class GlobalListAdapter<T : Serializable> : HeaderFooterAdapter<Model<T>>() {
    override fun onCreateDataViewPresenter(parent: ViewGroup, viewType: Int): CardPresenter {
        return createDataViewPresenter(parent, viewType)
    }

    /**
     * The returned value is what createDataViewPresenter switches on; for example, an item whose
     * templateType equals TemplateType.COMMENT_ITEM.ordinal gets a comment row.
     */
    override fun getDataItemViewType(position: Int): Int {
        return getDataItem(position).templateType
    }

    /**
     * Each branch inflates a layout under parent and passes the root, cast to ViewGroup, to one
     * PresenterFactory method. A code matching no branch leaves presenter null, and the !! at the
     * end then throws NullPointerException, so every template type that reaches the adapter needs
     * a branch here.
     */
    private fun createDataViewPresenter(parent: ViewGroup, templateType: Int): CardPresenter {
        var presenter: CardPresenter? = null
        when {
            templateType == TemplateType.MOMENT_ITEM.ordinal -> {
                // The as ViewGroup cast throws ClassCastException if the layout's root view is not
                // a ViewGroup; the same holds for every branch below.
                presenter = PresenterFactory.createMomentItemPresenter(
                        ViewUtil.inflate(parent, R.layout.card_item_moment) as ViewGroup)
            }
            templateType == TemplateType.FOLLOWED_ARTICLE_ITEM.ordinal -> {
                presenter = PresenterFactory.createFollowedArticlePresenter(
                        ViewUtil.inflate(parent, R.layout.card_item_followed_article) as ViewGroup)
            }
            templateType == TemplateType.COMPILATION_ITEM.ordinal -> {
                presenter = PresenterFactory.createCompilationItemPresenter(
                        ViewUtil.inflate(parent, R.layout.card_item_compilation) as ViewGroup)
            }
            // Shares card_item_compilation with COMPILATION_ITEM; only the presenter differs.
            templateType == TemplateType.PERSON_COMPILATION_ITEM.ordinal -> {
                presenter = PresenterFactory.createPersonCompilationItemPresenter(
                        ViewUtil.inflate(parent, R.layout.card_item_compilation) as ViewGroup)
            }
            templateType == TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal -> {
                presenter = PresenterFactory.createArticleParagraphPresenter(
                        ViewUtil.inflate(parent, R.layout.list_item_article_paragraph) as ViewGroup)
            }
            // H1, H2 and H3 blocks all inflate list_item_article_h1 and use the same heading
            // presenter, so any visual difference between levels has to come from the presenter or
            // the bound data.
            templateType == TemplateType.ARTICLE_BLOCK_H1.ordinal -> {
                presenter = PresenterFactory.createArticleHeadingPresenter(
                        ViewUtil.inflate(parent, R.layout.list_item_article_h1) as ViewGroup)
            }
            templateType == TemplateType.ARTICLE_BLOCK_H2.ordinal -> {
                presenter = PresenterFactory.createArticleHeadingPresenter(
                        ViewUtil.inflate(parent, R.layout.list_item_article_h1) as ViewGroup)
            }
            templateType == TemplateType.ARTICLE_BLOCK_H3.ordinal -> {
                presenter = PresenterFactory.createArticleHeadingPresenter(
                        ViewUtil.inflate(parent, R.layout.list_item_article_h1) as ViewGroup)
            }
            templateType == TemplateType.ARTICLE_BLOCK_IMAGE.ordinal -> {
                presenter = PresenterFactory.createArticleImagePresenter(
                        ViewUtil.inflate(parent, R.layout.list_item_article_image) as ViewGroup)
            }
            templateType == TemplateType.COMPILATION_META_ITEM.ordinal -> {
                presenter = PresenterFactory.createCompilationMetaItemPresenter(
                        ViewUtil.inflate(parent, R.layout.card_item_compilation_meta) as ViewGroup)
            }
            // The three catalogue levels share one outline presenter but each has its own layout,
            // list_item_outline_h1 to list_item_outline_h3.
            templateType == TemplateType.CATALOGUE_H1.ordinal -> {
                presenter = PresenterFactory.createArticleOutlinePresenter(
                        ViewUtil.inflate(parent, R.layout.list_item_outline_h1) as ViewGroup)
            }
            templateType == TemplateType.CATALOGUE_H2.ordinal -> {
                presenter = PresenterFactory.createArticleOutlinePresenter(
                        ViewUtil.inflate(parent, R.layout.list_item_outline_h2) as ViewGroup)
            }
            templateType == TemplateType.CATALOGUE_H3.ordinal -> {
                presenter = PresenterFactory.createArticleOutlinePresenter(
                        ViewUtil.inflate(parent, R.layout.list_item_outline_h3) as ViewGroup)
            }
            templateType == TemplateType.PERSON_ITEM.ordinal -> {
                presenter = PresenterFactory.createPersonItemPresenter(
                        ViewUtil.inflate(parent, R.layout.card_item_person) as ViewGroup)
            }
            // card_item_person_article backs this branch and the MY_ARTICLE, LIKED_ARTICLE and
            // CHOOSE_ARTICLE branches; each pairs it with a different presenter.
            templateType == TemplateType.PERSON_ARTICLE_ITEM.ordinal -> {
                presenter = PresenterFactory.createPersonArticlePresenter(
                        ViewUtil.inflate(parent, R.layout.card_item_person_article) as ViewGroup)
            }
            templateType == TemplateType.MY_ARTICLE_ITEM.ordinal -> {
                presenter = PresenterFactory.createMyArticlePresenter(
                        ViewUtil.inflate(parent, R.layout.card_item_person_article) as ViewGroup)
            }
            templateType == TemplateType.LIKED_ARTICLE_ITEM.ordinal -> {
                presenter = PresenterFactory.createLikedArticlePresenter(
                        ViewUtil.inflate(parent, R.layout.card_item_person_article) as ViewGroup)
            }
            templateType == TemplateType.COMPILATION_ARTICLE_ITEM.ordinal -> {
                presenter = PresenterFactory.createCompilationArticlePresenter(
                        ViewUtil.inflate(parent, R.layout.card_item_compilation_article) as ViewGroup)
            }
            templateType == TemplateType.COMMENT_ITEM.ordinal -> {
                presenter = PresenterFactory.createCommentPresenter(
                        ViewUtil.inflate(parent, R.layout.list_item_comment) as ViewGroup)
            }
            templateType == TemplateType.SEARCH_RESULT_ITEM.ordinal -> {
                presenter = PresenterFactory.createSearchResultPresenter(
                        ViewUtil.inflate(parent, R.layout.card_item_search_result) as ViewGroup)
            }
            templateType == TemplateType.CHOOSE_ARTICLE_ITEM.ordinal -> {
                presenter = PresenterFactory.createChooseArticlePresenter(
                        ViewUtil.inflate(parent, R.layout.card_item_person_article) as ViewGroup)
            }
        }
        // Non-null whenever a branch matched, since every branch assigns presenter.
        return presenter!!
    }
}
