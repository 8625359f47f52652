/*
 * Declares an empty class with no members, constructor parameters or behavior.
 */
package com.zenrinex.android.bean

class ArticleBeanExternalSyntheticBackport0
