package formatter

import java.util.Locale

/**
 * Turns a byte count into a short text such as "512 B", "1.50 KB" or "2.25 MB".
 */
open class FileSizeFormatter {

    companion object {
        private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

        @JvmStatic
        fun format(size: Long): String {
            if (size < 1024) return "${size.coerceAtLeast(0)} B"
            var value = size.toDouble()
            var unit = 0
            while (value >= 1024 && unit < UNITS.size - 1) {
                value /= 1024
                unit++
            }
            return String.format(Locale.US, "%.2f %s", value, UNITS[unit])
        }
    }
}
