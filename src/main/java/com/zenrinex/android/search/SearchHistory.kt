/*
 * Keeps the user's recent search words as one JSON array of strings in the default shared
 * preferences. Reads parse that array with Gson. addHistoryWord rebuilds the list with the new
 * word first, without duplicates and capped at ten, then writes it back.
 */
package com.zenrinex.android.search

import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenrinex.base.config.GlobalConfig

/**
 * 搜索历史查询记录存储管理类
 */

object SearchHistory {

    /**
     * Preference key under which the whole JSON array is stored.
     */
    val KEY_HISTORY_WORDS = "KEY_HISTORY_WORDS"

    /**
     * 获得所有搜索记录 按时间倒序
     *
     * @return 历史记录集合
     */
    fun getHistoryWords(): ArrayList<String> {
        // getHistoryJson falls back to "[]" when nothing is stored, so a first read yields an
        // empty list.
        val jsonData = getHistoryJson()
        if (jsonData != null) {
            try {
                val gson = Gson()
                return gson.fromJson(jsonData, object : TypeToken<ArrayList<String>>() {

                }.type)
            } catch (e: Exception) {
                // Stored text that is not a valid string array ends up as an empty list rather
                // than an error.
                e.printStackTrace()
            }

        }
        return ArrayList()
    }

    /**
     * 增加搜索记录
     *
     * @param word 搜索词
     * @return 历史记录集合
     */
    fun addHistoryWord(word: String): ArrayList<String> {
        val historyWords = getHistoryWords()
        // An empty word changes nothing; the current list is returned unsaved.
        if (word.isEmpty()) {
            return historyWords
        }
        // The new word goes first and any older copy of it is skipped, so a repeat moves to the
        // front: adding "b" to [a, b, c] gives [b, a, c].
        var removeTheSame = ArrayList<String>()
        removeTheSame.add(word)

        for (oldWord in historyWords) {
            // Once ten entries are collected, the remaining older words are dropped.
            if (removeTheSame.size >= 10) {
                //max saving 10 words
                continue
            }
            if (word != oldWord) {
                removeTheSame.add(oldWord)
            }
        }

        val jsonData = Gson().toJson(removeTheSame)
        setHistoryJson(jsonData)
        return removeTheSame
    }

    fun clearHistoryWords() {
        val emptyData: ArrayList<String> = ArrayList()
        val jsonData = Gson().toJson(emptyData)
        // Clearing stores an empty array instead of removing the key.
        setHistoryJson(jsonData)
    }

    private fun getHistoryJson(): String? {
        return PreferenceManager.getDefaultSharedPreferences(GlobalConfig.appContext).getString(KEY_HISTORY_WORDS, "[]")
    }

    private fun setHistoryJson(value: String) {
        PreferenceManager.getDefaultSharedPreferences(GlobalConfig.appContext).edit().putString(KEY_HISTORY_WORDS, value).apply()
    }
}
