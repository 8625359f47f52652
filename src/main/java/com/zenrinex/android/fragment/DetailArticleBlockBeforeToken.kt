/*
 * Captures ContentModel<PageBean<ArticleBlockBean>> at runtime so Gson can parse a page of article
 * blocks.
 */
package com.zenrinex.android.fragment

import com.google.gson.reflect.TypeToken
import com.zenrinex.android.bean.ArticleBlockBean
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.PageBean

internal class DetailArticleBlockBeforeToken : TypeToken<ContentModel<PageBean<ArticleBlockBean>>>()
