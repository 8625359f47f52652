/*
 * Declares BaseModel as the Gson target type; the response is parsed without any content type.
 */
package com.zenrinex.android.fragment

import com.google.gson.reflect.TypeToken
import com.zenrinex.base.model.BaseModel

internal class LikeArticleToken : TypeToken<BaseModel>()
