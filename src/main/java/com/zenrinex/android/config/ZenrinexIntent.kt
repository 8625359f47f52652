/*
 * Central table of route strings and intent extra keys shared across screens. Each route is a
 * compile-time constant built by joining HOST, a group prefix such as HOME or DETAIL, and a leaf
 * name, so the nested objects like Home or Detail reuse their parent's prefix. The EXTRA_ keys
 * name values put into and read from intents, so the sender and the receiver must use the same
 * constant. UIType and the request code are plain integers for callers to pass along.
 */
package com.zenrinex.android.config

object ZenrinexIntent {
    private const val HOST = "zsb://"
    /**
     * Group prefixes end in a slash, so Home.INDEX becomes HOST + "home/" + "index", giving
     * "home/index" after the scheme.
     */
    const val HOME = "${HOST}home/"

    object Home {
        const val INDEX = "${HOME}index"
        const val MESSAGE = "${HOME}message"
        const val SUBSCRIBE = "${HOME}subscribe"
        const val ME = "${HOME}me"
    }

    const val SETTING = "${HOST}setting/"

    object Setting {
        const val INDEX = "${SETTING}index"
        const val FEEDBACK = "${SETTING}feedback"
        const val ABOUT = "${SETTING}about"
    }

    const val LIST = "${HOST}list/"

    object List {
        const val LIKE_MESSAGE = "${LIST}like_message"
        const val COMMENT_MESSAGE = "${LIST}comment_message"
        const val FOLLOW_MESSAGE = "${LIST}follow_message"
        const val FOLLOWERS = "${LIST}followers"
        const val FOLLOWING_PERSON = "${LIST}following_person"
    }

    const val EDIT_PROFILE = HOST + "edit_profile"
    const val SEARCH = HOST + "search"
    const val LOGIN = "${HOST}login"

    const val RATE_APP = "market://details?id=$"

    /**
     * Format pattern: String.format fills %1$s with its first argument, so formatting with a page
     * address yields HOST + "web?url=" followed by that address as given, without encoding.
     */
    const val WEB_URL = HOST + "web?url=%1\$s"


    const val DETAIL = HOST + "detail/"

    object Detail {
        const val ARTICLE = DETAIL + "article"
        const val PERSON = DETAIL + "person"
        const val COMPILATION = DETAIL + "compilation"
    }

    const val CHOOSE = HOST + "choose/"

    object Choose {
        const val ARTICLE = CHOOSE + "article"
    }

    const val SCREEN = HOST + "screen/"

    object Screen {
        const val MEDIAS = "${SCREEN}medias"
        const val IDENTIFY = "${SCREEN}identify"
    }

    object UIType {
        const val CREATE = 0
        const val EDIT = 1
        const val CHOOSE = 2
    }

    const val EXTRA_TYPE = "extra_type"
    const val EXTRA_MOMENT = "extra_moment"
    const val EXTRA_EDITABLE = "extra_editable"
    const val EXTRA_COMPILATION_ID = "extra_compilation_id"

    const val EXTRA_PERSON_ID = "extra_person_id"
    const val EXTRA_SELECTED = "extra_selected"
    const val EXTRA_CHOSEN_ARTICLES = "extra_chosen_articles"
    const val EXTRA_POSITIONS = "extra_positions"
    const val REQUEST_CHOOSE_ARTICLES: Int = 1

    const val EXTRA_TAB = "extra_tab"
    const val EXTRA_URL = "extra_url"
    const val EXTRA_IS_LIKED = "extra_is_liked"
    const val EXTRA_COMMENT_COUNT = "extra_comment_count"
    const val EXTRA_LIKE_COUNT = "extra_like_count"
    const val EXTRA_ARTICLE_ID = "extra_article_id"

    const val EXTRA_BLOCK_ID = "extra_block_id"
    const val EXTRA_INDEX = "extra_index"
    const val EXTRA_MEDIAS = "extra_medias"
    const val EXTRA_PATH = "extra_path"
}
