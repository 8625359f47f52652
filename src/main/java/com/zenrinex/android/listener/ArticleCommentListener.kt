/*
 * Callback that delivers an article's comment count, like count and liked flag.
 */
package com.zenrinex.android.listener

interface ArticleCommentListener {
    fun onArticleCommentResult(commentCount: Int, likeCount: Int, isLiked: Boolean)
}
