/*
 * Tests whether a character is a comma, period or question mark, in ASCII or full-width form.
 */
package com.zenrinex.android.util

object TextUtil {

    fun isSeperator(c: Char): Boolean{
        //中英文的逗号、句号、问号
        if(c == ',' || c == '.' || c == '?' || c == '，' || c == '。' || c == '？'){
            return true
        }
        return false
    }
}
