/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a French "time ago" phrase. The phrase names only
 * the largest non-zero unit between that time and now, from years down to minutes.
 */
package fr.melteza.plusoumoins.feature

import timber.log.Timber
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.PeriodFormatterBuilder

class TimeAgoFormatter {

    companion object {
        fun format(date: String): String? {
            try {
                val dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")

                val start = DateTime.parse(date, dtf)
                // Standard period fields carry over into larger units, so 10 days since the date
                // give 1 week and 3 days, printed as "1 semaine".
                val period = Period(start, DateTime())
                var formatter: PeriodFormatterBuilder = PeriodFormatterBuilder()

                // Less than one minute, or a future date where every field is negative, falls
                // through to null.
                when {
                    period.years > 0 -> formatter = formatter.appendYears().appendSuffix(" an", " ans")
                    period.months > 0 -> formatter = formatter.appendMonths().appendSuffix(" mois", " mois")
                    period.weeks > 0 -> formatter = formatter.appendWeeks().appendSuffix(" semaine", " semaines")
                    period.days > 0 -> formatter = formatter.appendDays().appendSuffix(" jour", " jours")
                    period.hours > 0 -> formatter = formatter.appendHours().appendSuffix(" heure", " heures")
                    period.minutes > 0 -> formatter = formatter.appendMinutes().appendSuffix(" minute", " minutes")
                    else -> return null
                }

                return formatter.printZeroNever().toFormatter().print(period)
            } catch (e: IllegalArgumentException) {
                // An unparseable string is logged and yields null.
                Timber.e(e)
                return null
            }
        }
    }

}
