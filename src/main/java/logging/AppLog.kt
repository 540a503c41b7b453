package logging

import android.util.Log

/**
 * The app's logger: messages go to every added adapter that accepts them.
 * Use `AppLog.withTag(tag).log(message)` (debug) or `.e(message)` (error).
 */
object AppLog {

    private val adapters = ArrayList<LogAdapter>()

    @JvmStatic
    fun addAdapter(adapter: LogAdapter) {
        synchronized(adapters) { adapters.add(adapter) }
    }

    @JvmStatic
    fun clearAdapters() {
        synchronized(adapters) { adapters.clear() }
    }

    @JvmStatic
    fun withTag(tag: String?): Printer = Printer(tag)

    @JvmStatic
    fun tag(tag: String?): Printer = Printer(tag)

    internal fun dispatch(level: Int, tag: String?, message: String) {
        val targets = synchronized(adapters) { adapters.toList() }
        targets.filter { it.isLoggable(level, message) }.forEach { it.log(level, tag, message) }
    }

    /** Logs under one tag. */
    class Printer(private val tag: String?) {
        fun log(message: String) = dispatch(Log.DEBUG, tag, message)

        fun print(message: String) = dispatch(Log.DEBUG, tag, message)

        fun e(message: String) = dispatch(Log.ERROR, tag, message)
    }
}
