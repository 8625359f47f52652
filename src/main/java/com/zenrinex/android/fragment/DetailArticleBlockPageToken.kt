/*
 * Declares the same generic type, ContentModel<PageBean<ArticleBlockBean>>, as
 * DetailArticleBlockBeforeToken, for parsing a page of article blocks.
 */
package com.zenrinex.android.fragment

import com.google.gson.reflect.TypeToken
import com.zenrinex.android.bean.ArticleBlockBean
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.PageBean

internal class DetailArticleBlockPageToken : TypeToken<ContentModel<PageBean<ArticleBlockBean>>>()
