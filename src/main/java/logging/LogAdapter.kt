package logging

/**
 * A log destination with its format; isLoggable decides which messages it writes.
 */
open class LogAdapter(private val format: LogFormat) {

    open fun isLoggable(level: Int, message: String?): Boolean = true

    open fun log(level: Int, tag: String?, message: String) {
        format.log(level, tag, message)
    }
}
