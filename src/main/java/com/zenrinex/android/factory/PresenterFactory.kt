/*
 * Builds one CardPresenter for each kind of card from the card's root ViewGroup and registers a
 * presenter per child view ID through chained add calls. Every function here is expression-bodied:
 * the result of each add feeds the next, and the function returns the final add's result. Nothing
 * is cached or shared, so every call makes a new CardPresenter and a new presenter object for each
 * ID, even when one presenter class covers the whole card. Cards that use the same presenter class
 * differ only in which IDs they pass.
 */
package com.zenrinex.android.factory

import android.view.ViewGroup

import com.zenrinex.android.R
import com.zenrinex.android.presenter.ArticleBlockHeadingPresenter
import com.zenrinex.android.presenter.ArticleBlockImagePresenter
import com.zenrinex.android.presenter.ArticleCataloguePresenter
import com.zenrinex.android.presenter.ArticleHeaderPresenter
import com.zenrinex.android.presenter.ArticleParagraphPresenter
import com.zenrinex.android.presenter.ChooseArticlePresenter
import com.zenrinex.android.presenter.CommentPresenter
import com.zenrinex.android.presenter.CompilationArticlePresenter
import com.zenrinex.android.presenter.CompilationMetaItemPresenter
import com.zenrinex.android.presenter.CompilationPresenter
import com.zenrinex.android.presenter.FollowedArticleItemPresenter
import com.zenrinex.android.presenter.LikedArticlePresenter
import com.zenrinex.android.presenter.MomentItemPresenter
import com.zenrinex.android.presenter.MyArticlePresenter
import com.zenrinex.android.presenter.PersonArticlePresenter
import com.zenrinex.android.presenter.PersonItemPresenter
import com.zenrinex.android.presenter.SearchResultPresenter
import com.zenrinex.android.presenter.UploadTaskPresenter
import com.zenrinex.base.presenter.CardPresenter

/**
 * 为各类卡片创建CardPresenter, 把卡片中每个子view的ID绑定到对应的presenter.
 */
object PresenterFactory {
    /**
     * Registers nine IDs, each with its own MomentItemPresenter instance. cover_card and cover are
     * registered separately, as are compilation and compilation_name. Removing or reordering an
     * add changes only that ID's entry in the chain.
     */
    fun createMomentItemPresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.cover_card, MomentItemPresenter())
            .add(R.id.cover, MomentItemPresenter())
            .add(R.id.time, MomentItemPresenter())
            .add(R.id.title, MomentItemPresenter())
            .add(R.id.avatar, MomentItemPresenter())
            .add(R.id.name, MomentItemPresenter())
            .add(R.id.compilation, MomentItemPresenter())
            .add(R.id.compilation_name, MomentItemPresenter())
            .add(R.id.card, MomentItemPresenter())


    /**
     * This is the largest chain, with sixteen IDs. It covers the author row (avatar, more, name,
     * time), the video_container and moments area, and three action pairs: share_button,
     * comment_button with comment_count, and like_button with like_count. Each ID gets its own
     * FollowedArticleItemPresenter.
     */
    fun createFollowedArticlePresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.card, FollowedArticleItemPresenter())
            .add(R.id.avatar, FollowedArticleItemPresenter())
            .add(R.id.more, FollowedArticleItemPresenter())
            .add(R.id.name, FollowedArticleItemPresenter())
            .add(R.id.time, FollowedArticleItemPresenter())
            .add(R.id.video_container, FollowedArticleItemPresenter())
            .add(R.id.title, FollowedArticleItemPresenter())
            .add(R.id.moment_count, FollowedArticleItemPresenter())
            .add(R.id.moments, FollowedArticleItemPresenter())
            .add(R.id.compilation, FollowedArticleItemPresenter())
            .add(R.id.compilation_name, FollowedArticleItemPresenter())
            .add(R.id.share_button, FollowedArticleItemPresenter())
            .add(R.id.comment_button, FollowedArticleItemPresenter())
            .add(R.id.comment_count, FollowedArticleItemPresenter())
            .add(R.id.like_button, FollowedArticleItemPresenter())
            .add(R.id.like_count, FollowedArticleItemPresenter())

    /**
     * Shares CompilationPresenter with createPersonCompilationItemPresenter, but its set of twelve
     * IDs includes more_button_subscribe, avatar, name and scroll_container. Those four IDs are
     * absent from the person variant, so the presenter class has to handle both ID sets.
     */
    fun createCompilationItemPresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.card, CompilationPresenter())
            .add(R.id.title, CompilationPresenter())
            .add(R.id.more_button_subscribe, CompilationPresenter())
            .add(R.id.avatar, CompilationPresenter())
            .add(R.id.name, CompilationPresenter())
            .add(R.id.article_count, CompilationPresenter())
            .add(R.id.up_count, CompilationPresenter())
            .add(R.id.scroll_container, CompilationPresenter())
            .add(R.id.article_1, CompilationPresenter())
            .add(R.id.article_1_cover, CompilationPresenter())
            .add(R.id.article_1_title, CompilationPresenter())
            .add(R.id.article_content, CompilationPresenter())


    /**
     * Ten IDs, using the same CompilationPresenter class as createCompilationItemPresenter. This
     * variant swaps more_button_subscribe for more_button_person and adds time. It drops avatar,
     * name and scroll_container, and keeps the shared article_count, up_count and article_1 group.
     */
    fun createPersonCompilationItemPresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.card, CompilationPresenter())
            .add(R.id.title, CompilationPresenter())
            .add(R.id.more_button_person, CompilationPresenter())
            .add(R.id.time, CompilationPresenter())
            .add(R.id.article_count, CompilationPresenter())
            .add(R.id.up_count, CompilationPresenter())
            .add(R.id.article_1, CompilationPresenter())
            .add(R.id.article_1_cover, CompilationPresenter())
            .add(R.id.article_1_title, CompilationPresenter())
            .add(R.id.article_content, CompilationPresenter())


    /**
     * Four IDs for the article's top section: the video_placeholder, title, date and duration,
     * each bound to a separate ArticleHeaderPresenter.
     */
    fun createArticleHeaderPresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.video_placeholder, ArticleHeaderPresenter())
            .add(R.id.title, ArticleHeaderPresenter())
            .add(R.id.date, ArticleHeaderPresenter())
            .add(R.id.duration, ArticleHeaderPresenter())

    /**
     * The heading card binds a single ID, title, to ArticleBlockHeadingPresenter.
     */
    fun createArticleHeadingPresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.title, ArticleBlockHeadingPresenter())

    /**
     * The image block binds only the image ID.
     */
    fun createArticleImagePresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.image, ArticleBlockImagePresenter())

    /**
     * Speaker information takes three IDs (speaker_line, speaker_name, speaker_desc), with the
     * body under text. createSearchResultPresenter registers the same three speaker IDs with a
     * different presenter class.
     */
    fun createArticleParagraphPresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.speaker_line, ArticleParagraphPresenter())
            .add(R.id.speaker_name, ArticleParagraphPresenter())
            .add(R.id.speaker_desc, ArticleParagraphPresenter())
            .add(R.id.text, ArticleParagraphPresenter())

    /**
     * The function name says outline, but it binds ArticleCataloguePresenter to the shared text
     * ID. That is the same ID the paragraph card uses, paired with a different presenter class.
     */
    fun createArticleOutlinePresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.text, ArticleCataloguePresenter())

    /**
     * Five IDs, including check_button, which createChooseArticlePresenter also registers under
     * its own presenter class.
     */
    fun createCompilationMetaItemPresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.cover, CompilationMetaItemPresenter())
            .add(R.id.check_button, CompilationMetaItemPresenter())
            .add(R.id.name, CompilationMetaItemPresenter())
            .add(R.id.description, CompilationMetaItemPresenter())
            .add(R.id.privacy, CompilationMetaItemPresenter())

    /**
     * Four IDs: avatar, name, description and the card root.
     */
    fun createPersonItemPresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.avatar, PersonItemPresenter())
            .add(R.id.name, PersonItemPresenter())
            .add(R.id.description, PersonItemPresenter())
            .add(R.id.card, PersonItemPresenter())


    /**
     * Six IDs. createLikedArticlePresenter registers these same six plus avatar and name.
     */
    fun createPersonArticlePresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.cover, PersonArticlePresenter())
            .add(R.id.title, PersonArticlePresenter())
            .add(R.id.compilation, PersonArticlePresenter())
            .add(R.id.compilation_name, PersonArticlePresenter())
            .add(R.id.card, PersonArticlePresenter())
            .add(R.id.video_tip, PersonArticlePresenter())

    /**
     * Eight IDs. The first seven are exactly the set that createUploadTaskPresenter registers. The
     * only addition here is more_button.
     */
    fun createMyArticlePresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.cover, MyArticlePresenter())
            .add(R.id.title, MyArticlePresenter())
            .add(R.id.card, MyArticlePresenter())
            .add(R.id.video_tip, MyArticlePresenter())
            .add(R.id.cover_shadow, MyArticlePresenter())
            .add(R.id.status, MyArticlePresenter())
            .add(R.id.date, MyArticlePresenter())
            .add(R.id.more_button, MyArticlePresenter())

    /**
     * The six IDs of createPersonArticlePresenter, followed by avatar and name. That makes eight,
     * each with its own LikedArticlePresenter.
     */
    fun createLikedArticlePresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.cover, LikedArticlePresenter())
            .add(R.id.title, LikedArticlePresenter())
            .add(R.id.compilation, LikedArticlePresenter())
            .add(R.id.compilation_name, LikedArticlePresenter())
            .add(R.id.card, LikedArticlePresenter())
            .add(R.id.video_tip, LikedArticlePresenter())
            .add(R.id.avatar, LikedArticlePresenter())
            .add(R.id.name, LikedArticlePresenter())

    /**
     * Eight IDs. Besides the usual cover, title, author and card IDs, this card adds arrow and
     * checkbox.
     */
    fun createCompilationArticlePresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.cover, CompilationArticlePresenter())
            .add(R.id.title, CompilationArticlePresenter())
            .add(R.id.avatar, CompilationArticlePresenter())
            .add(R.id.name, CompilationArticlePresenter())
            .add(R.id.time, CompilationArticlePresenter())
            .add(R.id.card, CompilationArticlePresenter())
            .add(R.id.arrow, CompilationArticlePresenter())
            .add(R.id.checkbox, CompilationArticlePresenter())

    /**
     * Four IDs: cover, check_button, title and card.
     */
    fun createChooseArticlePresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.cover, ChooseArticlePresenter())
            .add(R.id.check_button, ChooseArticlePresenter())
            .add(R.id.title, ChooseArticlePresenter())
            .add(R.id.card, ChooseArticlePresenter())

    /**
     * Nine IDs, with no card entry. The author row and like pair come first, then content_text,
     * the quote_content/quote_text pair, and the reply_content area with more_reply_button.
     */
    fun createCommentPresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.avatar, CommentPresenter())
            .add(R.id.name, CommentPresenter())
            .add(R.id.like_button, CommentPresenter())
            .add(R.id.like_count, CommentPresenter())
            .add(R.id.content_text, CommentPresenter())
            .add(R.id.quote_content, CommentPresenter())
            .add(R.id.quote_text, CommentPresenter())
            .add(R.id.reply_content, CommentPresenter())
            .add(R.id.more_reply_button, CommentPresenter())

    /**
     * Ten IDs from several card shapes: block_title, the speaker trio, cover/description,
     * avatar/name and title. All of them go to separate SearchResultPresenter instances.
     */
    fun createSearchResultPresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.card, SearchResultPresenter())
            .add(R.id.block_title, SearchResultPresenter())
            .add(R.id.speaker_line, SearchResultPresenter())
            .add(R.id.speaker_name, SearchResultPresenter())
            .add(R.id.speaker_desc, SearchResultPresenter())
            .add(R.id.cover, SearchResultPresenter())
            .add(R.id.description, SearchResultPresenter())
            .add(R.id.avatar, SearchResultPresenter())
            .add(R.id.name, SearchResultPresenter())
            .add(R.id.title, SearchResultPresenter())

    /**
     * Seven IDs, identical to createMyArticlePresenter's list except that more_button is not
     * registered.
     */
    fun createUploadTaskPresenter(view: ViewGroup) = CardPresenter(view)
            .add(R.id.cover, UploadTaskPresenter())
            .add(R.id.title, UploadTaskPresenter())
            .add(R.id.card, UploadTaskPresenter())
            .add(R.id.video_tip, UploadTaskPresenter())
            .add(R.id.cover_shadow, UploadTaskPresenter())
            .add(R.id.status, UploadTaskPresenter())
            .add(R.id.date, UploadTaskPresenter())
}
