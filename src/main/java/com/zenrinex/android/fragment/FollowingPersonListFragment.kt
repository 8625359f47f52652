/*
 * Shows a paged toolbar list of the PersonBean users being followed, built the same way as the
 * follower list but loaded from the follow-list URL and shown under the follow title. Each person
 * is wrapped in a Model with the PERSON_ITEM template, and ContentListData is created with the
 * URL, the parse type and this fragment passed twice.
 */
package com.zenrinex.android.fragment

import com.google.gson.reflect.TypeToken
import com.zenrinex.android.R
import com.zenrinex.android.bean.PersonBean
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.model.TemplateType
import com.zenrinex.base.model.ContentBean
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.request.ContentListData
import com.zenrinex.base.request.PageListData

import java.lang.reflect.Type

class FollowingPersonListFragment : ToolbarListFragment<PersonBean>() {
    override fun getTitle(): String = getString(R.string.title_follow)

    /**
     * The userId parameter comes from the extra_person_id argument when it is present. Without
     * that argument only the base parameters are sent.
     */
    override fun buildParams(append: Boolean): Map<String, String> {
        val params = super.buildParams(append)
        if (hasArgument("extra_person_id")) {
            params["userId"] = getStringArgument("extra_person_id")
        }
        return params
    }

    override fun getPageUrl(): String = ZenrinexApi.API_AUTHOR_FOLLOW_LIST

    override fun getServerModelType(): Type =
        object : TypeToken<ContentModel<ContentBean<PersonBean>>?>() {}.type

    /**
     * The template type is stored as the enum's ordinal, so reordering TemplateType changes the
     * value this sets.
     */
    override fun convert(serverModel: PersonBean?): Model<*> {
        val model = Model(serverModel)
        model.templateType = TemplateType.PERSON_ITEM.ordinal
        return model
    }

    override fun createPageListData(): PageListData<*> {
        return ContentListData<PersonBean>(
            pageUrl,
            serverModelType,
            this,
            this
        )
    }
}
