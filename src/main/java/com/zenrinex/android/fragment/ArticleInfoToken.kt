/*
 * Captures ContentModel<ArticleBean> at runtime so Gson can parse a single article response.
 */
package com.zenrinex.android.fragment

import com.google.gson.reflect.TypeToken
import com.zenrinex.android.bean.ArticleBean
import com.zenrinex.base.model.ContentModel

internal class ArticleInfoToken : TypeToken<ContentModel<ArticleBean>>()
