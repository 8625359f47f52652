/*
 * Empty singleton object with no members and no state.
 */
package com.zenrinex.android.util

object ModelUtil
