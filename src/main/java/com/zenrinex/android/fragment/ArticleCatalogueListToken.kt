/*
 * Captures the generic type ListModel<ArticleCatalogueBean> at runtime so Gson can parse a list
 * response.
 */
package com.zenrinex.android.fragment

import com.google.gson.reflect.TypeToken
import com.zenrinex.android.bean.ArticleCatalogueBean
import com.zenrinex.base.model.ListModel

internal class ArticleCatalogueListToken: TypeToken<ListModel<ArticleCatalogueBean>>()
