/*
 * Converts between millisecond durations, date strings, Date objects and epoch timestamps. Parsing
 * and formatting reuse one SimpleDateFormat per thread, re-patterned on each call. Failures come
 * back as 0, null or an empty string instead of exceptions.
 */
package com.garsalix.djiremotecontrol.utils

import com.garsalix.fslog.FsLog

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateTimeUtils {
    private val dateFormatThreadLocal = ThreadLocal<SimpleDateFormat?>()

    @JvmStatic
    fun formatMinutesSeconds(time: Long): String {
        // Minutes are taken within the hour, so whole hours are dropped. For 3 725 000 ms: 3725 s
        // gives 2 min 5 s, so "02分05秒".
        var minute: String = (time / 1000 % 3600 / 60).toString() + ""
        var second: String = (time / 1000 % 3600 % 60).toString() + ""

        if (minute.length < 2) {
            minute = "0$minute"
        }
        if (second.length < 2) {
            second = "0$second"
        }

        val minuteInt = minute.toInt()
        // Minutes drop out when they are zero, so 5 000 ms gives 05秒.
        return (if (minuteInt != 0) minute + "分" else "") + second + "秒"
    }

    @JvmStatic
    fun formatHoursMinutesSeconds(time: Long): String {
        // Hours are not wrapped. 3 725 000 ms gives 01时02分05秒, while 65 000 ms gives 01分05秒: zero
        // hours and minutes are left out, but seconds always appear.
        var hour: String = (time / 1000 / 3600).toString() + ""
        var minute: String = (time / 1000 % 3600 / 60).toString() + ""
        var second: String = (time / 1000 % 3600 % 60).toString() + ""

        if (hour.length < 2) {
            hour = "0$hour"
        }
        if (minute.length < 2) {
            minute = "0$minute"
        }
        if (second.length < 2) {
            second = "0$second"
        }

        return (if (hour != "00") "${hour}时" else "") +
            (if (minute != "00") "${minute}分" else "") +
            second + "秒"
    }


    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance. applyPattern
     * swaps in the requested pattern, letting one cached object serve every format on that thread.
     * The default locale is captured the first time a thread calls this.
     */
    private fun getSimpleDateFormat(format: String?): SimpleDateFormat {
        var simpleDateFormat = dateFormatThreadLocal.get()
        if (simpleDateFormat == null) {
            simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
            dateFormatThreadLocal.set(simpleDateFormat)
        }
        simpleDateFormat!!.applyPattern(format)
        return simpleDateFormat
    }

    private fun timeToDate(format: String?, time: String): Date? {
        return try {
            getSimpleDateFormat(format).parse(time)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun timeToStamp(format: String, time: String): Long {
        try {
            val date: Date? = timeToDate(format, time)
            // A failed parse gives null and therefore 0, the same value as the epoch itself.
            return date?.time ?: 0
        } catch (e: Exception) {
        }
        return 0
    }

    @JvmStatic
    fun dateToTime(format: String, date: Date): String {
        return try {
            getSimpleDateFormat(format).format(date)
        } catch (e: java.lang.Exception) {
            ""
        }
    }

    @JvmStatic
    fun getDaysAgo(amount: Int): Date {
        val instance: Calendar = Calendar.getInstance()
        instance.setTime(Date())
        instance.add(Calendar.DATE, -amount)
        return instance.getTime()
    }

    /**
     * Creates fresh formatters on each call rather than using the cached ones. Only ParseException
     * is caught; it is logged and mapped to an empty string.
     */
    fun format2format(time: String?, fromPattern: String?, toPattern: String?): String {
        val fromFormat = SimpleDateFormat(fromPattern)
        val toFormat = SimpleDateFormat(toPattern)
        return try {
            toFormat.format(fromFormat.parse(time))
        } catch (e: ParseException) {
            FsLog.e(e.toString())
            ""
        }
    }


    /**
     * Pattern constants for the format arguments above. kk counts hours 1 to 24, and E prints the
     * weekday name in the locale.
     */
    const val FORMAT_CHINESE_DATE_WEEKDAY_TIME = "yyyy年MM月dd日 E kk点mm分"
    const val FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss"
    const val FORMAT_DATE_TIME_COMPACT = "yyyyMMddHHmmss"
    const val FORMAT_DATE_TIME_SLASHED = "yyyy/MM/dd HH:mm:ss"
    const val FORMAT_DATE_TIME_MILLIS = "yyyy-MM-dd HH:mm:ss.SSS"
}
