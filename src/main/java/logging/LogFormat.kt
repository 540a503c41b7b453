/*
 * Builds a message and writes it to logcat. The tag joins the format's own tag with the caller's,
 * and an optional thread name and stack frames go above the message. Settings are fixed at build
 * time through Builder.
 */
package logging

import android.util.Log

/**
 * How a log line is written: tag, optional thread name and the calling methods.
 */
class LogFormat private constructor(builder: Builder) {

    private val showThreadInfo = builder.showThreadInfo
    private val methodCount = builder.methodCount
    private val methodOffset = builder.methodOffset
    private val tag = builder.tag

    /** Writes the message to logcat under "<format tag>-<tag>". */
    fun log(priority: Int, tag: String?, message: String) {
        // A null, empty or matching tag keeps the format tag alone; otherwise both are joined. For
        // example, format tag PRETTY_LOGGER and tag Reader give PRETTY_LOGGER-Reader.
        val fullTag = if (tag.isNullOrEmpty() || tag == this.tag) this.tag else "${this.tag}-$tag"
        val text = StringBuilder()
        if (showThreadInfo) text.append("Thread: ").append(Thread.currentThread().name).append('\n')
        if (methodCount > 0) {
            val trace = Thread.currentThread().stackTrace
            // Skips the first methodOffset + 4 frames of the current trace, capped at its length.
            // With offset 0 and count 2, at most frames 4 and 5 are printed.
            val start = (methodOffset + 4).coerceAtMost(trace.size)
            trace.drop(start).take(methodCount).forEach {
                text.append(it.className).append('.').append(it.methodName)
                    .append(" (").append(it.fileName).append(':').append(it.lineNumber).append(")\n")
            }
        }
        text.append(message)
        Log.println(priority, fullTag, text.toString())
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }

    /** Builds a LogFormat. */
    class Builder {
        internal var showThreadInfo = true
        internal var methodCount = 2
        internal var methodOffset = 0
        internal var tag = "PRETTY_LOGGER"

        fun showThreadInfo(show: Boolean) = apply { showThreadInfo = show }

        fun methodCount(count: Int) = apply { methodCount = count }

        fun methodOffset(offset: Int) = apply { methodOffset = offset }

        fun tag(tag: String) = apply { this.tag = tag }

        fun build() = LogFormat(this)
    }
}
