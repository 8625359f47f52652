/*
 * Formats yyyy-MM-dd HH:mm:ss strings, epoch timestamps and millisecond durations for display.
 * Most date methods compare the date's calendar year with the current time and drop the year for
 * dates in the current year; the feed format also checks month and day. In the methods with a try
 * block, any exception is printed and yields an empty string instead of propagating. Formatters
 * and calendars are created per call, so calls share no state.
 */
package com.zenrinex.android.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtil {


    fun formatCurrentDate(): String {
        val date = Date()
        // Neither a locale nor a time zone is passed here or elsewhere, so the device defaults
        // decide the output.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
    }

    /**
     * 作品的发表日期
     */
    fun formatCompilationDate(dateStr: String?): String {
        val currentCalendar = Calendar.getInstance()
        var result = ""
        try {
            // Input that does not match the pattern makes parse throw, and the catch below then
            // returns the empty result.
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr)
            val targetCalendar = Calendar.getInstance()
            targetCalendar.time = date

            // Only the year is compared: 2023-12-31 shown during 2024 stays 2023-12-31, while
            // 2024-03-05 becomes 03-05.
            if (currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                result = SimpleDateFormat("MM-dd").format(date)
            } else {
                result = SimpleDateFormat("yyyy-MM-dd").format(date)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result

    }

    /**
     * Uses the same year test but keeps hours and minutes, as in 03-05 14:18 or 2023-03-05 14:18;
     * seconds are dropped.
     */
    fun formatDate(dateStr: String): String {
        val currentCalendar = Calendar.getInstance()
        var result = ""
        try {
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr)
            val targetCalendar = Calendar.getInstance()
            targetCalendar.time = date

            if (currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                result = SimpleDateFormat("MM-dd HH:mm").format(date)
            } else {
                result = SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Gives the same output as formatCompilationDate but takes a non-null string.
     */
    fun formatArticleDate(dateStr: String): String {
        val currentCalendar = Calendar.getInstance()
        var result = ""
        try {
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr)
            val targetCalendar = Calendar.getInstance()
            targetCalendar.time = date

            if (currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                result = SimpleDateFormat("MM-dd").format(date)
            } else {
                result = SimpleDateFormat("yyyy-MM-dd").format(date)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }
    /**
     * Overload taking epoch milliseconds, so nothing is parsed; it makes the same MM-dd or
     * yyyy-MM-dd choice.
     */
    fun formatArticleDate(timestamp: Long): String {
        val currentCalendar = Calendar.getInstance()
        var result = ""
        try {
            val targetCalendar = Calendar.getInstance()
            targetCalendar.timeInMillis = timestamp

            if (currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                result = SimpleDateFormat("MM-dd").format(Date(timestamp))
            } else {
                result = SimpleDateFormat("yyyy-MM-dd").format(Date(timestamp))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * 今天：  今天 14:18
     */
    fun formatFeedArticleDate(dateStr: String): String {
        val currentCalendar = Calendar.getInstance()
        var result = ""
        try {
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr)
            val targetCalendar = Calendar.getInstance()
            targetCalendar.time = date

            when {
                // This branch needs year, month and day of month to match. Characters outside A-Z
                // and a-z in the pattern are copied into the output unchanged.
                currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR) && currentCalendar.get(Calendar.MONTH) == targetCalendar.get(Calendar.MONTH) && currentCalendar.get(Calendar.DAY_OF_MONTH) == targetCalendar.get(Calendar.DAY_OF_MONTH) -> result = SimpleDateFormat("今天 HH:mm").format(date)
                // The second branch matches only a day-of-year difference of exactly 1 within one
                // year, so a post from Dec 31 seen on Jan 1 fails the year test and falls to
                // yyyy-MM-dd.
                currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR) && currentCalendar.get(Calendar.DAY_OF_YEAR) - targetCalendar.get(Calendar.DAY_OF_YEAR) == 1 -> result = SimpleDateFormat("昨天 HH:mm").format(date)
                // Any other date in the current year, including one later than today, shows only
                // month and day.
                currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR) -> result = SimpleDateFormat("MM-dd").format(date)
                else -> result = SimpleDateFormat("yyyy-MM-dd").format(date)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    fun formatCommentDate(dateStr: String): String {
        // Comments use the same today, yesterday, month-day or full-date format as feed articles.
        return formatFeedArticleDate(dateStr)
    }

    /**
     * Turns a millisecond count into H:MM:SS, or MM:SS under an hour; hours are never padded.
     */
    fun formatMoment(moment: Int): String {
        val hour = moment / (1000 * 60 * 60)
        val minute = moment % (1000 * 60 * 60) / (1000 * 60)
        // For example, 3725000 ms gives hour 1, minute 2 and second 5, printed as 1:02:05, while
        // 65000 ms gives 01:05.
        val second = moment % (1000 * 60) / 1000

        val builder = StringBuilder()
        // Hours appear only when nonzero, so 3599000 ms prints 59:59 and 3600000 ms prints
        // 1:00:00.
        if (hour > 0) {
            builder.append(hour).append(":")
        }

        builder.append(if (minute < 10) "0" else "")
                .append(minute)
                .append(':')
                .append(if (second < 10) "0$second" else "$second")

        return builder.toString()
    }
}
