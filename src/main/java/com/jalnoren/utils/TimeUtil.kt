/*
 * Returns the current calendar year in the default time zone.
 */
package com.jalnoren.utils

import java.util.Calendar

object TimeUtil {

    fun getNowYear(): Int = Calendar.getInstance().get(Calendar.YEAR)
}
