/*
 * Lists the kinds of item templates, each paired with an integer code. Related items share a
 * range: feed items in the 10s, article blocks 20–31, compilation and choose-article items in the
 * 40s and 80s, person lists in the 50s, then comments, search, messages and catalogue headings.
 * NOT_SUPPORT alone is negative.
 */
package com.zenrinex.android.model

enum class TemplateType(value: Int) {
    NOT_SUPPORT(-1),

    MOMENT_ITEM(10),
    FOLLOWED_ARTICLE_ITEM(11),
    PERSON_ITEM(13),

    ARTICLE_BLOCK_PARAGRAPH(20),
    ARTICLE_BLOCK_H1(21),
    ARTICLE_BLOCK_H2(22),
    ARTICLE_BLOCK_H3(23),
    ARTICLE_BLOCK_IMAGE(31),

    COMPILATION_META_ITEM(41),
    CHOOSE_ARTICLE_ITEM(42),

    PERSON_ARTICLE_ITEM(51),
    LIKED_ARTICLE_ITEM(52),
    MY_ARTICLE_ITEM(53),

    // Comment
    COMMENT_ITEM(61),

    // Search
    SEARCH_RESULT_ITEM(71),

    COMPILATION_ITEM(81),
    COMPILATION_ARTICLE_ITEM(82),

    PERSON_COMPILATION_ITEM(83),

    MESSAGE_ITEM(91),

    // Article Catalogue Item
    CATALOGUE_H1(101),
    CATALOGUE_H2(102),
    CATALOGUE_H3(103)
}
